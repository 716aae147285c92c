package injectors;

import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity;

/**
 * Members-injection entry point that lets the app's component fill a WidgetTutorialActivity.
 */
public interface WidgetTutorialInjector {
    void injectActivity(WidgetTutorialActivity activity);
}
