/*
 * BaseFragmentP casts its component to this to inject a LoginFragment.
 */
package app.login.screen;

public interface FragmentInjector {

    void inject(LoginFragment t);
}
