package tw.com.weltedor.invoice.ui.vipcarddetail;

/** Injects VipCardDetailActivity; the app's DI component implements it. */
public interface VipCardDetailActivityInjector {
    void injectVipCardDetailActivity(VipCardDetailActivity activity);
}
