// Stand-in for androidx.ads.identifier.AdvertisingIdInfo (androidx.ads:ads-identifier is not served here).
package androidx.ads.identifier;

public final class AdvertisingIdInfo {
    private final String id;
    private final String providerPackageName;
    private final boolean limitAdTrackingEnabled;

    AdvertisingIdInfo(String id, String providerPackageName, boolean limitAdTrackingEnabled) {
        this.id = id;
        this.providerPackageName = providerPackageName;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() { return id; }

    public String getProviderPackageName() { return providerPackageName; }

    public boolean isLimitAdTrackingEnabled() { return limitAdTrackingEnabled; }
}
