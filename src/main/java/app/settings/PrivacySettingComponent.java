package app.settings;

/** The app's component implements this; PrivacySettingActivity's Hilt base casts to it and injects through it. */
public interface PrivacySettingComponent {
    void injectPrivacySettingActivity(tw.com.weltedor.invoice.ui.home.setting.privacy.PrivacySettingActivity target);
}
