/*
 * Contract the component is cast to in HiltGameFragmentE.injectFragment() to inject a
 * MarketFragment.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.MarketFragment;

public interface GameFragmentEInjector {
    void injectMarketFragment(MarketFragment fragment);
}
