/*
 * Adapts LoginScreenKt2.dispatchEvent to a Function1, so it can be passed where a one-argument
 * callback is expected. It holds the callbacks, view models and Context that the dispatch needs.
 */
package app.login;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tw.com.weltedor.invoice.ui.base.ApiViewModel;
import tw.com.weltedor.invoice.ui.login.LoginViewModel;

/**
 * Captures seven values and forwards each event, with them, to LoginScreenKt2.dispatchEvent in this
 * argument order.
 */
public final class CarrierSignupLambda implements Function1 {
   public final Function0 onLogin;
   public final Function0 onSignup;
   public final Function0 onBack;
   public final Function0 onClose;
   public final LoginViewModel viewModel;
   public final PasswordSettingViewModel navigator;
   public final Context context;

   /**
    * Each value is stored once here and reused, unchanged, on every later invoke call.
    */
   public CarrierSignupLambda(Function0 onLogin, Function0 onSignup, Function0 onBack, Function0 onClose, LoginViewModel viewModel, PasswordSettingViewModel navigator, Context context) {
      this.onLogin = onLogin;
      this.onSignup = onSignup;
      this.onBack = onBack;
      this.onClose = onClose;
      this.viewModel = viewModel;
      this.navigator = navigator;
      this.context = context;
   }

   @Override
   public final Object invoke(Object event) {
      // A non-ViewEvent argument throws ClassCastException at this cast. Returning
      // kotlin.Unit.INSTANCE lets Kotlin callers treat this as a Unit-returning function.
      LoginScreenKt2.INSTANCE.dispatchEvent(this.onLogin, this.onSignup, this.onBack, this.onClose, this.viewModel, this.navigator, this.context, (ApiViewModel.ViewEvent) event);
      return kotlin.Unit.INSTANCE;
   }
}
