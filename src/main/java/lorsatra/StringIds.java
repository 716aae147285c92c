/*
 * Gives string resource ids the names the wallet screens use, as static int constants. Screens
 * look up their texts through these names. Some names look alike but point at different strings,
 * and two names point at the same one, so check the right-hand side before editing a text.
 */
package lorsatra;

import tw.com.weltedor.invoice.R;

/**
 * Texts of the Pi SDK, by the names its screens use.
 */
public abstract class StringIds {
    /**
     * GENERAL_ERROR is pi_general_error, while errorGeneral further down is pi_error_general.
     * These are two separate strings.
     */
    public static final int GENERAL_ERROR = R.string.pi_general_error;
    /**
     * GENERIC_ERROR and genericError are the same id, pi_generic_error, so editing that text
     * changes both. errorGeneric is a separate string.
     */
    public static final int GENERIC_ERROR = R.string.pi_generic_error;
    public static final int INVALID_CAPTCHA = R.string.pi_invalid_captcha;
    public static final int INVALID_IDNO = R.string.pi_invalid_idno;
    public static final int INVALID_NAME = R.string.pi_invalid_name;
    public static final int INVALID_PHONE = R.string.pi_invalid_phone;
    public static final int accountLinksHeader = R.string.pi_account_links_header;
    public static final int addNewCard = R.string.pi_add_new_card;
    /**
     * The five backDialog strings are the title, message, confirm, primary and secondary texts of
     * one dialog, so changing one wording may call for checking the other four.
     */
    public static final int backDialogConfirm = R.string.pi_back_dialog_confirm;
    public static final int backDialogMessage = R.string.pi_back_dialog_message;
    public static final int backDialogPrimary = R.string.pi_back_dialog_primary;
    public static final int backDialogSecondary = R.string.pi_back_dialog_secondary;
    public static final int backDialogTitle = R.string.pi_back_dialog_title;
    /**
     * The bindCard strings are the title, message, confirm and cancel texts of one prompt.
     */
    public static final int bindCardCancel = R.string.pi_bind_card_cancel;
    public static final int bindCardConfirm = R.string.pi_bind_card_confirm;
    public static final int bindCardMessage = R.string.pi_bind_card_message;
    public static final int bindCardTitle = R.string.pi_bind_card_title;
    public static final int bindingButton = R.string.pi_binding_button;
    public static final int bindingMessage = R.string.pi_binding_message;
    public static final int cameraMessage = R.string.pi_camera_message;
    public static final int cameraTitle = R.string.pi_camera_title;
    /**
     * cancel and cancelButton are separate resources, and so are negativeButton and
     * negativeButtonText, and positiveButton and positiveButtonText.
     */
    public static final int cancel = R.string.pi_cancel;
    public static final int cancelButton = R.string.pi_cancel_button;
    public static final int cardLast4Format = R.string.pi_card_last4_format;
    /**
     * The closeConfirm strings go together in one confirmation, as do confirmExit and the exit
     * strings, but each is its own resource.
     */
    public static final int closeConfirmCancel = R.string.pi_close_confirm_cancel;
    public static final int closeConfirmMessage = R.string.pi_close_confirm_message;
    public static final int closeConfirmOk = R.string.pi_close_confirm_ok;
    public static final int confirm = R.string.pi_confirm;
    public static final int confirmExit = R.string.pi_confirm_exit;
    public static final int confirmTitle = R.string.pi_confirm_title;
    public static final int countdownFormat = R.string.pi_countdown_format;
    public static final int creditCardHeader = R.string.pi_credit_card_header;
    public static final int deniedMessage = R.string.pi_denied_message;
    public static final int errorGeneral = R.string.pi_error_general;
    public static final int errorGeneric = R.string.pi_error_generic;
    public static final int exitButton = R.string.pi_exit_button;
    public static final int exitConfirmMessage = R.string.pi_exit_confirm_message;
    public static final int exitMessage = R.string.pi_exit_message;
    public static final int expiredText = R.string.pi_expired_text;
    public static final int furtherActionsMessage = R.string.pi_further_actions_message;
    /**
     * Same id as GENERIC_ERROR, so a change to either resource reaches both names.
     */
    public static final int genericError = R.string.pi_generic_error;
    public static final int helpDialogTitle = R.string.pi_help_dialog_title;
    public static final int invalidEmail = R.string.pi_invalid_email;
    public static final int leaveSettingConfirm = R.string.pi_leave_setting_confirm;
    public static final int loginFailed = R.string.pi_login_failed;
    public static final int negativeButton = R.string.pi_negative_button;
    public static final int negativeButtonText = R.string.pi_negative_button_text;
    public static final int networkError = R.string.pi_network_error;
    public static final int noCardMessage = R.string.pi_no_card_message;
    public static final int passwordRule = R.string.pi_password_rule;
    public static final int paymentCodeFormatError = R.string.pi_payment_code_format_error;
    public static final int paymentCodeMismatch = R.string.pi_payment_code_mismatch;
    public static final int permissionMessage = R.string.pi_permission_message;
    public static final int permissionTitle = R.string.pi_permission_title;
    public static final int positiveButton = R.string.pi_positive_button;
    public static final int positiveButtonText = R.string.pi_positive_button_text;
    public static final int primaryButtonText = R.string.pi_primary_button_text;
    public static final int scanFailed = R.string.pi_scan_failed;
    public static final int secondaryButtonText = R.string.pi_secondary_button_text;
    /**
     * The five storagePermission strings make up one permission prompt, kept apart from
     * permissionTitle and permissionMessage.
     */
    public static final int storagePermissionMessage = R.string.pi_storage_permission_message;
    public static final int storagePermissionNegative = R.string.pi_storage_permission_negative;
    public static final int storagePermissionPositive = R.string.pi_storage_permission_positive;
    public static final int storagePermissionRationale = R.string.pi_storage_permission_rationale;
    public static final int storagePermissionTitle = R.string.pi_storage_permission_title;
}
