/*
 * Holds one reassignable layout resource id, which starts as the default container layout.
 */
package app.widget;

import tw.com.weltedor.invoice.R;

public abstract class LayoutIds {
    public static int layoutId = R.layout.default_container;

}
