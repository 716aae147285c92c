package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget;

/** Injects WidgetTourActivity; the app's DI component implements it. */
public interface WidgetTourActivityInjector {
    void injectWidgetTourActivity(WidgetTourActivity activity);
}
