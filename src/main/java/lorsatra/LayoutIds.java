/*
 * Gives layout resource ids the names the wallet screens use, as static int constants. A screen
 * reads one of these and inflates the layout it points to. The class only holds constants and has
 * no methods.
 */
package lorsatra;

import tw.com.weltedor.invoice.R;

/**
 * Layouts of the Pi SDK, by the names its screens use.
 */
public abstract class LayoutIds {
    public static final int D = R.layout.pi_layout_d;
    public static final int E = R.layout.pi_layout_e;
    public static final int F = R.layout.pi_layout_f;
    /**
     * The four upper-case constants here and SMS_VERIFY follow a different naming style from the
     * rest, so callers must use them exactly as written.
     */
    public static final int LINK_IDNO = R.layout.pi_link_idno;
    public static final int LINK_MOBILE_NUMBER = R.layout.pi_link_mobile_number;
    public static final int LINK_NAME = R.layout.pi_link_name;
    public static final int SMS_VERIFY = R.layout.pi_sms_verify;
    /**
     * Renaming a layout file means changing only the right-hand side here, while renaming a
     * constant means changing every caller.
     */
    public static final int activityBase = R.layout.pi_activity_base;
    public static final int activityNewCreditCard = R.layout.pi_activity_new_credit_card;
    public static final int activityPaymentCodeSetting = R.layout.pi_activity_payment_code_setting;
    public static final int activityPaymentMode = R.layout.pi_activity_payment_mode;
    public static final int activityQueryOrder = R.layout.pi_activity_query_order;
    public static final int activityScanner = R.layout.pi_activity_scanner;
    public static final int activitySuccess = R.layout.pi_activity_success;
    public static final int activityWebView = R.layout.pi_activity_web_view;
    public static final int barcodeLayout = R.layout.pi_barcode_layout;
    /**
     * Each of the dialog layouts has its own id, so editing one does not change the others.
     */
    public static final int dialogAlert = R.layout.pi_dialog_alert;
    public static final int dialogButtons = R.layout.pi_dialog_buttons;
    public static final int dialogDetail = R.layout.pi_dialog_detail;
    public static final int dialogMessage = R.layout.pi_dialog_message;
    public static final int emailSetting = R.layout.pi_email_setting;
    public static final int emailVerify = R.layout.pi_email_verify;
    public static final int failure = R.layout.pi_failure;
    public static final int groupHeader = R.layout.pi_group_header;
    public static final int home = R.layout.pi_home;
    public static final int inputMoney = R.layout.pi_input_money;
    public static final int linkPasswdLayout = R.layout.pi_link_passwd_layout;
    public static final int loginLayout = R.layout.pi_login_layout;
    public static final int numericKeyboard = R.layout.pi_numeric_keyboard;
    public static final int progress = R.layout.pi_progress;
    /**
     * The two sheet layouts are separate resources.
     */
    public static final int sheetPaymentCode = R.layout.pi_sheet_payment_code;
    public static final int sheetPaymentMethod = R.layout.pi_sheet_payment_method;
    public static final int walletItem = R.layout.pi_wallet_item;
}
