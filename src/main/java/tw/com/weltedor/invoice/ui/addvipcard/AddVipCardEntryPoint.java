package tw.com.weltedor.invoice.ui.addvipcard;

/** Injects AddVipCardActivity; the app's DI component implements it. */
public interface AddVipCardEntryPoint {
    void injectAddVipCardActivity(AddVipCardActivity activity);
}
