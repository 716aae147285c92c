/*
 * BaseFragmentK casts its component to this to inject a PhoneLoginFragment.
 */
package app.login.screen;

public interface ServiceInjector {

    void inject(PhoneLoginFragment t);
}
