package sharecodeinjector;

import tw.com.weltedor.invoice.ui.sharecode.ShareCodeActivity;

/**
 * Members-injection entry point that lets the app's component fill a ShareCodeActivity.
 */
public interface ShareCodeActivityComponent {
    void inject(ShareCodeActivity activity);
}
