/*
 * Injects FAQWebViewActivity through Hilt once a context is available. The constructor registers a
 * listener that calls inject(), which passes the concrete activity to
 * FAQWebViewActivity_GeneratedInjector.
 */
package tw.com.weltedor.invoice.ui.home.setting;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import setting.FAQWebViewActivity_GeneratedInjector;

import android.content.Context;

import tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity;

/**
 * Keeps no component manager or saved-state holder. The component is taken from UnsafeCasts.unsafeCast(this)
 * cast to GeneratedComponentManagerHolder.
 */
public abstract class FaqWebActivityBase extends WebWithJavascriptActivity {

    private boolean injected2 = false;

    FaqWebActivityBase() {
        registerInjectListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Overrides the superclass inject(), so every call to it, from the listener or elsewhere, ends
     * here, and the injected2 flag makes each call after the first do nothing.
     */
    @Override
    protected void inject() {
        if (!injected2) {
            injected2 = true;
            // Throws ClassCastException unless the runtime object implements
            // GeneratedComponentManagerHolder and its component implements
            // FAQWebViewActivity_GeneratedInjector.
            FAQWebViewActivity_GeneratedInjector injector =
                    ((FAQWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder)
                            UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.injectFAQWebViewActivity((FAQWebViewActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
