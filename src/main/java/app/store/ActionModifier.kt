package app.store

import modifier.ResourceRefs

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
class ActionModifier(
    val action: Action,
    val rippleOverride: Int = 0
) : ResourceRefs.CarrierAdapter {

    override fun toString(): String = "ActionModifier(action=$action, rippleOverride=$rippleOverride)"
}
