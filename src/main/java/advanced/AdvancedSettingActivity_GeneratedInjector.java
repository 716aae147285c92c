package advanced;

/** The app's component implements this; AdvancedSettingActivity's Hilt base casts to it and injects through it. */
public interface AdvancedSettingActivity_GeneratedInjector {
    void injectAdvancedSettingActivity(tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingActivity target);
}
