package app.delivery.state;

import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailActivity;

/**
 * Members-injection entry point that lets the app's component fill a TicketDetailActivity.
 */
public interface TicketDetailInjector {
    void injectTicketDetailActivity(TicketDetailActivity activity);
}
