package app.reward.home;

import app.hilt.fragment.HiltFragmentBase;
import dagger.hilt.internal.UnsafeCasts;
import di.AppFragmentComponent;

/**
 * Hilt base for {@link RewardHomeFragment}: the component-aware context, inflater and view-model factory come from
 * {@link HiltFragmentBase}; this base only injects the fragment once through its own entry point.
 */
public abstract class HiltRewardHomeFragment extends HiltFragmentBase {
    private boolean injected = false;

    @Override
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((AppFragmentComponent) generatedComponent()).injectShopFragment(
                    (RewardHomeFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
