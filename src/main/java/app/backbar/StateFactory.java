/*
 * Compose helper that remembers a CollapseExpandConnection per height and recreates it only on a
 * height change or an empty slot. Two nested replace groups bracket the remember slot and are
 * closed in reverse order before returning.
 */
package app.backbar;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class StateFactory {

	private static final Unit defaultAction() {
		return Unit.INSTANCE;
	}

	private static final Unit defaultAlternateAction() {
		return Unit.INSTANCE;
	}

	public static final CollapseExpandConnection rememberState(int height, Function0 action, Function0 alternateAction, Composer composer, int changed, int flags) {
		
		composer.startReplaceGroup(-1659120067);
		// Bits 2 and 4 of flags mark omitted arguments that fall back to no-op actions.
		if ((flags & 2) != 0) action = () -> defaultAction();
		if ((flags & 4) != 0) alternateAction = () -> defaultAlternateAction();
		
		composer.startReplaceGroup(812236234);
		// Rebuild when the height changed or was not remembered yet.
		boolean rebuild = (changed & 14 ^ 6) > 4 && composer.changed(height) || (changed & 6) == 4;
		Object obtained = composer.rememberedValue();
		
		// Actions are captured only at creation, so new lambdas with an unchanged height keep the
		// old connection.
		if (rebuild || obtained == Composer.Companion.getEmpty()) {
			obtained = new CollapseExpandConnection(height, action, alternateAction);
			composer.updateRememberedValue(obtained);
		}
		
		CollapseExpandConnection connection = (CollapseExpandConnection) obtained;
		composer.endReplaceGroup();
		composer.endReplaceGroup();
		return connection;
	}
}
