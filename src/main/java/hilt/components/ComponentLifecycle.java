/*
 * Holds the CreationExtras for a retained component and a lifecycle reference. Extras can be
 * cleared or replaced, but setExtras is ignored once a lifecycle is set. isCleared is true only
 * when both are null, and hasNoExtras records whether extras were null at construction.
 */
package hilt.components;

import androidx.lifecycle.L_2;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ComponentLifecycle {
    private CreationExtras extras;
    private final boolean hasNoExtras;
    private L_2 lifecycle;

    ComponentLifecycle(CreationExtras extras) {
        this.hasNoExtras = extras == null;
        this.extras = extras;
    }

    public void clearExtras() {
        this.extras = null;
    }

    public boolean isCleared() {
        return this.lifecycle == null && this.extras == null;
    }

    public void setExtras(CreationExtras extras) {
        if (this.lifecycle != null) {
            return;
        }
        this.extras = extras;
    }
}
