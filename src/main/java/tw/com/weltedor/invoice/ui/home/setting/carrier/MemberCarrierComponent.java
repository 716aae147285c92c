package tw.com.weltedor.invoice.ui.home.setting.carrier;

/** Injects MemberCarrierActivity; the app's DI component implements it. */
public interface MemberCarrierComponent {
    void injectMemberCarrierActivity(MemberCarrierActivity activity);
}
