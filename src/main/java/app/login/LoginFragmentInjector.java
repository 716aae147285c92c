/*
 * Its one inject method takes a VerifyOtpFragment, and LoginFragmentBase casts its component to
 * this type.
 */
package app.login;

import tw.com.weltedor.invoice.ui.login.VerifyOtpFragment;

public interface LoginFragmentInjector {
   void inject(VerifyOtpFragment fragment);
}
