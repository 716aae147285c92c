/*
 * Contract for injecting members into a GameActivity through a component implementing it.
 */
package app.game;

import tw.com.weltedor.invoice.ui.game.GameActivity;

public interface GameActivityInjector {
    void injectGameActivity(GameActivity activity);
}
