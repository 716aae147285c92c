package tw.com.weltedor.invoice.ui.editvipcard;

/** Injects EditVipCardActivity; the app's DI component implements it. */
public interface EditVipCardInjector {
    void inject(EditVipCardActivity activity);
}
