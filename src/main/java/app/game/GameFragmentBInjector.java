/*
 * Contract the component is cast to in HiltGameFragmentB.injectFragment() to inject a
 * GameHomeFragment.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.GameHomeFragment;

public interface GameFragmentBInjector {
    void injectGameHomeFragment(GameHomeFragment fragment);
}
