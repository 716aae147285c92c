/*
 * Its one inject method takes an EmailLoginFragment, and GeneratedFragmentBase casts its component
 * to this type.
 */
package app.login;

public interface FragmentInjector {
   void inject(EmailLoginFragment fragment);
}
