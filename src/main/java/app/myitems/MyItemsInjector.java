package app.myitems;

import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity;

/**
 * Members-injection entry point that lets the app's component fill a MyItemsActivity.
 */
public interface MyItemsInjector {
    void injectMyItemsActivity(MyItemsActivity activity);
}
