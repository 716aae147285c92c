package app.donate.state;

/**
 * Injects the screen's fields; the app's DI component implements it (cast in the screen's base).
 */
public interface DonationOrganizationsInjector {
    void inject(tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity activity);
}
