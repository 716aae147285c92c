package tw.com.weltedor.invoice.ui.sortvipcard;

/** Injects SortVipCardActivity; the app's DI component implements it. */
public interface SortVipCardActivityInjector {
    void injectSortVipCardActivity(SortVipCardActivity activity);
}
