/*
 * Holds string resource ids copied from the app's R class into public static fields when the class
 * is first loaded, so other code reads an id through a field here instead of through R. The fields
 * are not final, so an assignment anywhere replaces the id for every later reader.
 */
package app.resources;

import tw.com.weltedor.invoice.R;

/**
 * Strings read by name, set from R.
 */
public abstract class StringIds {
    public static int coinRewardFormat = R.string.coinRewardFormat;
    public static int dialogCancel = R.string.dialogCancel;
    public static int appInfoSubtitle = R.string.appInfoSubtitle;
    public static int appInfoTitle = R.string.appInfoTitle;
    public static int appearanceSettingTitle = R.string.appearanceSettingTitle;
    public static int darkModeTitle = R.string.darkModeTitle;
    public static int emptyFaqAction = R.string.emptyFaqAction;
    public static int emptyFaqSubtitle = R.string.emptyFaqSubtitle;
    public static int emptyFaqTitle = R.string.emptyFaqTitle;
    public static int permissionDenied = R.string.permissionDenied;
    public static int settingButtonText = R.string.settingButtonText;
    public static int shareText = R.string.shareText;
    public static int startPageTitle = R.string.startPageTitle;
    public static int syncFinishedMessage = R.string.syncFinishedMessage;
}
