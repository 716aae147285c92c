/*
 * Injection contract that BaseFragmentY casts its component to, for a LoginMethodFragment.
 */
package app.login.screen;

public interface ActivityInjector {

    void inject(LoginMethodFragment t);
}
