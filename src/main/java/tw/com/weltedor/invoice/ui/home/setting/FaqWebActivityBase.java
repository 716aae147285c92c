package tw.com.weltedor.invoice.ui.home.setting;

import setting.FAQWebViewActivity_GeneratedInjector;

import android.content.Context;

import tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity;

/**
 * Keeps no component manager or saved-state holder. The component is taken from U6.e_2.a(this)
 * cast to U6.c_2.
 */
public abstract class FaqWebActivityBase extends WebWithJavascriptActivity {

    private boolean injected2 = false;

    FaqWebActivityBase() {
        registerInjectListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectListener() {
        addOnContextAvailableListener(new g.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag limits injection to one run, whichever caller reaches it first.
        if (!injected2) {
            injected2 = true;
            FAQWebViewActivity_GeneratedInjector injector =
                    ((FAQWebViewActivity_GeneratedInjector) ((U6.c_2)
                            U6.e_2.a(this)).e());
            injector.injectFAQWebViewActivity((FAQWebViewActivity) U6.e_2.a(this));
        }
    }
}
