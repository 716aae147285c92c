/*
 * Contract the component is cast to in HiltGameFragmentG.injectFragment() to inject a
 * GameRewardFragment.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.GameRewardFragment;

public interface GameFragmentGInjector {
    void injectGameRewardFragment(GameRewardFragment fragment);
}
