/*
 * A one-argument function object that captures ten values at construction. On each invoke it casts
 * the argument to ApiViewModel.ViewEvent, hands it together with those values to
 * CarrierLoginScreenKt.forwardUiEvent, and then returns Unit.
 */
package app.login;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tw.com.weltedor.invoice.ui.base.ApiViewModel;
import tw.com.weltedor.invoice.ui.login.LoginViewModel;

public final class CarrierScreenLambda implements Function1 {
   public final Function0 onLogin;
   public final Function0 onSignup;
   public final Function0 onBack;
   public final Function0 onClose;
   public final Function0 onRetry;
   public final LoginViewModel viewModel;
   public final CarrierLoginViewModel repository;
   public final Function2 action;
   public final Function0 onRefresh;
   public final Context context;

   /**
    * The parameter order matches the field order and the order forwardUiEvent takes. Swapping two
    * Function0 callbacks still compiles but passes each one into the wrong position.
    */
   public CarrierScreenLambda(Function0 onLogin, Function0 onSignup, Function0 onBack, Function0 onClose, Function0 onRetry, LoginViewModel viewModel, CarrierLoginViewModel repository, Function2 action, Function0 onRefresh, Context context) {
      this.onLogin = onLogin;
      this.onSignup = onSignup;
      this.onBack = onBack;
      this.onClose = onClose;
      this.onRetry = onRetry;
      this.viewModel = viewModel;
      this.repository = repository;
      this.action = action;
      this.onRefresh = onRefresh;
      this.context = context;
   }

   @Override
   public final Object invoke(Object event) {
      // An argument that is not an ApiViewModel.ViewEvent fails this cast with ClassCastException,
      // while null passes through the cast unchanged.
      CarrierLoginScreenKt.forwardUiEvent(this.onLogin, this.onSignup, this.onBack, this.onClose, this.onRetry, this.viewModel, this.repository, this.action, this.onRefresh, this.context, (ApiViewModel.ViewEvent) event);
      return kotlin.Unit.INSTANCE;
   }
}
