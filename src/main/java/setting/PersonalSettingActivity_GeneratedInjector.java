package setting;

/** The app's component implements this; PersonalSettingActivity's Hilt base casts to it and injects through it. */
public interface PersonalSettingActivity_GeneratedInjector {
    void injectPersonalSettingActivity(tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity target);
}
