/*
 * HiltFragmentBase casts its generated component to this type and calls inject once.
 */
package app.hilt.fragment;

public interface FragmentInjector {
    void inject(VipCardListFragment fragment);
}
