/*
 * Gives mode numbers named ModeConstants values, of which mode1, mode2 and defaultMode are public.
 */
package app.flow2

// Inline wrapper around an Int mode value.
@JvmInline
value class ModeConstants(val value: Int) {
	companion object {
		val mode1: ModeConstants = ModeConstants(1)
		val mode2: ModeConstants = ModeConstants(2)
		/**
		 * Same value as mode1, so both compare equal.
		 */
		val defaultMode: ModeConstants = mode1
		private val SECOND_MODE: ModeConstants = mode2
		private val FIRST_MODE: ModeConstants = defaultMode
		private val THIRD_MODE: ModeConstants = ModeConstants(3)
	}
}
