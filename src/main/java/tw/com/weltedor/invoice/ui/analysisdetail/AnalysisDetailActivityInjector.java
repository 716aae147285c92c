package tw.com.weltedor.invoice.ui.analysisdetail;

/** Injects AnalysisDetailActivity; the app's DI component implements it. */
public interface AnalysisDetailActivityInjector {
    void inject(AnalysisDetailActivity activity);
}
