/*
 * Adds a Glance Action to a modifier chain; rippleOverride defaults to zero.
 */
package app.store

import androidx.glance.GlanceModifier
import androidx.glance.action.Action

class ActionModifier(
    val action: Action,
    val rippleOverride: Int = 0
) : GlanceModifier.Element {

    override fun toString(): String = "ActionModifier(action=$action, rippleOverride=$rippleOverride)"
}
