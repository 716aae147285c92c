/*
 * Copies layout resource ids from this package's R into mutable static fields at class load, so
 * callers can inflate a layout by field name. The progressCard field points to the layout named
 * progress_card_view, not progress_card.
 */
package app.resources2;

/**
 * Layouts of the bindings in app/ui/binding, set from R.
 */
public abstract class ResourceLayouts {
    public static int buttonBar = R.layout.button_bar;
    public static int cameraScan = R.layout.camera_scan;
    public static int cardText = R.layout.card_text;
    public static int checkableCard = R.layout.checkable_card;
    public static int fiveButtonBar = R.layout.five_button_bar;
    public static int iconTextRow = R.layout.icon_text_row;
    public static int invoiceRow = R.layout.invoice_row;
    public static int mainTabs = R.layout.main_tabs;
    public static int progressCard = R.layout.progress_card_view;
    public static int textButtonItem = R.layout.text_button_item;
    public static int twoButtonBar = R.layout.two_button_bar;
    public static int webCompose = R.layout.web_compose;
}
