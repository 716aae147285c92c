package animation;

/**
 * Reference to a resource.
 */
public interface ResourceRef {

    /**
     * Wrapper for raw integer resources.
     */
    final class RawRes implements ResourceRef {
        /**
         * Final and set once, so equality and hash never change after boxing.
         */
        private final int resId;

        // Private constructor used by the box function
        private RawRes(int resRaw) {
            this.resId = resRaw;
        }

        /**
         * Boxes an integer into a RawRes instance.
         */
        public static final ResourceRef.RawRes box(int resourceId) {
            // Allocates each time, so boxes of the same ID are equal but not identical.
            return new ResourceRef.RawRes(resourceId);
        }

        /**
         * Returns the given value unchanged.
         */
        public static int constructorImpl(int value) {
            // Accepts any int unchecked, including zero and negatives.
            return value;
        }

        /**
         * Returns true if the other object is a RawRes wrapper with the same underlying value.
         */
        public static boolean equalsImpl(int thisVal, Object other) {
            // Null and other ResourceRef kinds compare unequal; only the wrapped ints matter.
            if (!(other instanceof ResourceRef.RawRes)) {
                return false;
            }
            int otherVal = ((ResourceRef.RawRes) other).getResId();
            return thisVal == otherVal;
        }

        /**
         * Returns the hash code of the underlying integer.
         */
        public static int hashCodeImpl(int value) {
            // Matches equalsImpl: equal IDs hash alike, e.g. 5 hashes to 5.
            return Integer.hashCode(value);
        }

        /**
         * Returns a string representation of the object.
         */
        public static String toStringImpl(int value) {
            // For example, 42 renders as RawRes(resId=42).
            return "RawRes(resId=" + value + ")";
        }

        @Override
        public boolean equals(Object other) {
            return equalsImpl(this.resId, other);
        }

        /**
         * Returns the underlying resource ID.
         */
        public final int getResId() {
            return resId;
        }

        @Override
        public int hashCode() {
            return hashCodeImpl(this.resId);
        }

        @Override
        public String toString() {
            return toStringImpl(this.resId);
        }
    }
}
