/*
 * Contract the component is cast to in HiltGameFragmentC.injectFragment() to inject a
 * GameItemFragment.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.GameItemFragment;

public interface GameFragmentCInjector {
    void injectGameItemFragment(GameItemFragment fragment);
}
