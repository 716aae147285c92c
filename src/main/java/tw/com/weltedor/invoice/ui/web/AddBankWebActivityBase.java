/*
 * Adds a member-injection step to a WebWithJavascriptActivity subclass. A context-available
 * listener calls the overriding inject(), which gets the component through the
 * GeneratedComponentManagerHolder view of this activity and injects it once.
 */
package tw.com.weltedor.invoice.ui.web;

import android.content.Context;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import webinjection.AddBankWebActivityComponent;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class AddBankWebActivityBase extends WebWithJavascriptActivity {
  /**
   * Has its own flag, separate from any the parent keeps, so this override injects at most once.
   */
  private boolean injected4 = false;

  AddBankWebActivityBase() {
    this.registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Runs member injection once, when the context first becomes available.
  @Override
  protected void inject() {
    if (!injected4) {
      // Set before the cast and call, so a repeated inject() does nothing. The holder cast throws
      // unless this activity implements GeneratedComponentManagerHolder.
      injected4 = true;
      ((AddBankWebActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAddBankWebActivity(UnsafeCasts.<AddBankWebActivity>unsafeCast(this));
    }
  }
}
