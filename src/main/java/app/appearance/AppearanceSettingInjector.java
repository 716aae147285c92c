/*
 * Declares one inject method that takes an AppearanceSettingActivity.
 */
package app.appearance;

import tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity;

public interface AppearanceSettingInjector {
    void inject(AppearanceSettingActivity activity);
}
