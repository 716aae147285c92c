/*
 * Defers a call to TabRowContent.onTabClick. The constructor captures five values, and each
 * invoke() forwards them unchanged and returns whatever that call returns.
 */
package app.compose.sheet;

import B0.C_2;

import G7.L_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Passes the captured values to {@link TabRowContent#onTabClick} when invoked.
 */
public final class ContentThunk implements Function0 {

    public final Function2 content;
    public final int key;
    public final boolean enabled;
    public final L_2 owner;
    public final C_2 state;

    public ContentThunk(Function2 content, int key, boolean enabled, L_2 owner, C_2 state) {
        this.content = content;
        this.key = key;
        this.enabled = enabled;
        this.owner = owner;
        this.state = state;
    }

    /**
     * The fields are final, so every invocation passes the same captured arguments.
     */
    @Override
    public final Object invoke() {
        return TabRowContent.onTabClick(content, key, enabled, owner, state);
    }
}
