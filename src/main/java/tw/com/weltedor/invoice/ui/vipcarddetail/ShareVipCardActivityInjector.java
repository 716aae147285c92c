package tw.com.weltedor.invoice.ui.vipcarddetail;

/** Injects ShareVipCardActivity; the app's DI component implements it. */
public interface ShareVipCardActivityInjector {
    void injectShareVipCardActivity(ShareVipCardActivity activity);
}
