package app.login;

import tw.com.weltedor.invoice.ui.login.LoginContainerActivity;

public interface LoginActivityInjector {
   /**
    * Single-method contract for injecting members into a LoginContainerActivity.
    */
   void inject(LoginContainerActivity activity);
}
