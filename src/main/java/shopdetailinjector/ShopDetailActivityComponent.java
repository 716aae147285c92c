package shopdetailinjector;

import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity;

/**
 * Members-injection entry point that lets the app's component fill a ShopDetailActivity.
 */
public interface ShopDetailActivityComponent {
    void inject(ShopDetailActivity activity);
}
