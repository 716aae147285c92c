/*
 * Contract the component is cast to in HiltGameFragmentA.injectFragment() to inject a
 * GameTabsFragment.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.GameTabsFragment;

public interface GameFragmentAInjector {
    void injectGameTabsFragment(GameTabsFragment fragment);
}
