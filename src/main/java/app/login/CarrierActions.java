/*
 * Defines four stateless actions as singleton classes nested in the CarrierActions interface. Each
 * class hides its constructor and exposes its single shared instance as INSTANCE. toString returns
 * the class's simple name, hashCode returns a fixed constant, and equals accepts any object of the
 * same class. Because of this, code that holds a CarrierActions value can identify the action with
 * instanceof or with equals against INSTANCE.
 */
package app.login;

public interface CarrierActions {
    public static final class BindExistingCarrier implements CarrierActions {
        /**
         * The private constructor means this field is the only instance that ordinary code can
         * obtain.
         */
        public static final CarrierActions.BindExistingCarrier INSTANCE = new CarrierActions.BindExistingCarrier();

        private BindExistingCarrier() {
        }

        @Override
        public String toString() {
            return "BindExistingCarrier";
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, because all objects of this
            // class compare equal.
            return -898164803;
        }

        @Override
        public boolean equals(Object other) {
            // The identity check is a shortcut; the instanceof test below still returns true for
            // any other BindExistingCarrier, not only INSTANCE.
            if (this == other) {
                return true;
            } else if (!(other instanceof CarrierActions.BindExistingCarrier)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Follows the same singleton pattern as BindExistingCarrier, with its own name and hashCode
     * constant.
     */
    public static final class Logout implements CarrierActions {
        public static final CarrierActions.Logout INSTANCE = new CarrierActions.Logout();

        private Logout() {
        }

        @Override
        public String toString() {
            return "Logout";
        }

        @Override
        public int hashCode() {
            return -105257571;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CarrierActions.Logout)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Follows the same singleton pattern as BindExistingCarrier. equals is true only against
     * OnResume objects.
     */
    public static final class OnResume implements CarrierActions {
        public static final CarrierActions.OnResume INSTANCE = new CarrierActions.OnResume();

        private OnResume() {
        }

        @Override
        public String toString() {
            return "OnResume";
        }

        @Override
        public int hashCode() {
            return 1362146879;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CarrierActions.OnResume)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Follows the same singleton pattern as BindExistingCarrier, with its own name and fixed hash.
     */
    public static final class RegisterNewCarrier implements CarrierActions {
        public static final CarrierActions.RegisterNewCarrier INSTANCE = new CarrierActions.RegisterNewCarrier();

        private RegisterNewCarrier() {
        }

        @Override
        public String toString() {
            return "RegisterNewCarrier";
        }

        @Override
        public int hashCode() {
            return 1334534094;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CarrierActions.RegisterNewCarrier)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
