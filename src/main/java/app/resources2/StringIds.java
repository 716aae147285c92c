/*
 * Copies string resource ids from this package's R into mutable static fields at class load. It
 * shares its simple name with app.resources.StringIds, so a caller's import decides which set it
 * sees.
 */
package app.resources2;

/**
 * Strings read by name, set from R.
 */
public abstract class StringIds {
    public static int confirm = R.string.confirm;
    public static int subjectDialogTitle = R.string.subjectDialogTitle;
    public static int userAgreementAgree = R.string.userAgreementAgree;
    public static int userAgreementDisagree = R.string.userAgreementDisagree;
    public static int userAgreementPrivacyPolicyAnnotation = R.string.userAgreementPrivacyPolicyAnnotation;
    public static int userAgreementText = R.string.userAgreementText;
    public static int userAgreementTitle = R.string.userAgreementTitle;
}
