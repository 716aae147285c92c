/*
 * BaseFragmentV casts its component to this to inject a ViewComponent.
 */
package app.login.screen;

public interface ViewInjector {

    void inject(ViewComponent t);
}
