/*
 * Adds a member-injection step to a WebWithJavascriptActivity subclass. A context-available
 * listener calls the overriding inject(), which gets the component through the
 * GeneratedComponentManagerHolder view of this activity and injects it once.
 */
package tw.com.weltedor.invoice.ui.web;

import android.content.Context;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import webinjection.MissionWebActivityComponent;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class MissionWebActivityBase extends WebWithJavascriptActivity {
  /**
   * Has its own flag, separate from any the parent keeps, so this override injects at most once.
   */
  private boolean injected6 = false;

  MissionWebActivityBase() {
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
    if (!injected6) {
      // Set before the cast and call, so a repeated inject() does nothing. The holder cast throws
      // unless this activity implements GeneratedComponentManagerHolder.
      injected6 = true;
      ((MissionWebActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMissionWebActivity(UnsafeCasts.<MissionWebActivity>unsafeCast(this));
    }
  }
}
