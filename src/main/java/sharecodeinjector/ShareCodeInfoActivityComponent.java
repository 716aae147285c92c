package sharecodeinjector;

import tw.com.weltedor.invoice.ui.sharecode.ShareCodeInfoActivity;

/**
 * Members-injection entry point that lets the app's component fill a ShareCodeInfoActivity.
 */
public interface ShareCodeInfoActivityComponent {
    void inject(ShareCodeInfoActivity activity);
}
