/*
 * Exposes seven integer mode constants, 0 through 6, through companion getters, and compares mode
 * values by plain equality.
 */
package app.modes

abstract class Modes {
    companion object {
        private val modeZero = modeOf(0)
        private val modeOne = modeOf(1)
        private val modeTwo = modeOf(2)
        private val modeThree = modeOf(3)
        private val modeFour = modeOf(4)
        private val modeFive = modeOf(5)
        private val modeSix = modeOf(6)

        val getModeFour: Int
            get() = modeFour

        val getModeFive: Int
            get() = modeFive

        val getModeThree: Int
            get() = modeThree

        val getModeOne: Int
            get() = modeOne

        val getModeTwo: Int
            get() = modeTwo

        val getModeSix: Int
            get() = modeSix

        val getModeZero: Int
            get() = modeZero

        /**
         * Returns its argument unchanged, so each mode equals the number passed in.
         */
        private fun modeOf(mode: Int): Int {
            return mode
        }

        /**
         * sameMode(3, getModeThree) is true; any two equal ints match, whether or not they are
         * listed modes.
         */
        fun sameMode(currentMode: Int, targetMode: Int): Boolean {
            return currentMode == targetMode
        }
    }
}
