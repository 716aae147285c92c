package app.resources2;

/**
 * Strings read by name, set from R.
 */
public abstract class StringResources {
    public static int faq_title = R.string.faq_title;
    public static int policyLoadFailedLabel = R.string.policyLoadFailedLabel;
    public static int policyLoadedLabel = R.string.policyLoadedLabel;
}
