// Stand-in for androidx.ads.identifier.AdvertisingIdClient (androidx.ads:ads-identifier is not served here).
// A device service: a provider is an installed service answering the library's intent action. This stand-in
// finds providers as the library does but cannot bind to one, so asking for the id fails.
package androidx.ads.identifier;

import android.content.Context;
import android.content.Intent;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.IOException;

public final class AdvertisingIdClient {
    static final String GET_AD_ID_ACTION = "androidx.ads.identifier.provider.GET_AD_ID";

    private AdvertisingIdClient() {}

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return !context.getPackageManager().queryIntentServices(new Intent(GET_AD_ID_ACTION), 0).isEmpty();
    }

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(new IOException("No advertising id provider can be reached."));
    }
}
