/*
 * Defers a call to TabsKt.scrollToTabSection. The constructor captures six values, and invoke()
 * adds its single argument as the seventh, so the call happens only when that argument arrives.
 */
package app.compose.sheet;

import G7.L_2;

import T0.n0_2;
import T0.p0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import y0.A_2;

/**
 * Passes the captured values together with the given {@link TextProvider} to
 * {@link TabsKt#scrollToTabSection}.
 */
public final class ItemsSheetInvoker implements Function1 {

    public final List items;
    public final Function1 onSelect;
    public final L_2 stateProvider;
    public final p0_2 theme;
    public final A_2 modifierState;
    public final n0_2 layoutState;

    public ItemsSheetInvoker(List items, Function1 onSelect, L_2 stateProvider, p0_2 theme, A_2 modifierState, n0_2 layoutState) {
        this.items = items;
        this.onSelect = onSelect;
        this.stateProvider = stateProvider;
        this.theme = theme;
        this.modifierState = modifierState;
        this.layoutState = layoutState;
    }

    /**
     * The argument is cast to TextProvider before the call. Any other type throws
     * ClassCastException, while null passes the cast and is forwarded as is.
     */
    @Override
    public final Object invoke(Object provider) {
        return TabsKt.scrollToTabSection(items, onSelect, stateProvider, theme, modifierState, layoutState, (TextProvider) provider);
    }
}
