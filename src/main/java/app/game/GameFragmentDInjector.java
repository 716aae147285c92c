/*
 * Contract the component is cast to in HiltGameFragmentD.injectFragment() to inject a
 * GameItemListFragment.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.GameItemListFragment;

public interface GameFragmentDInjector {
    void injectGameItemListFragment(GameItemListFragment fragment);
}
