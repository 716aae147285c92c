package tw.com.weltedor.invoice.ui.analysis;

/** Injects AnalysisActivity; the app's DI component implements it. */
public interface AnalysisEntryPoint {
    void injectAnalysisActivity(AnalysisActivity activity);
}
