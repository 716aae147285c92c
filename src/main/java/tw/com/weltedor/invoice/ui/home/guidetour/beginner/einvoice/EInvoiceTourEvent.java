/*
 * Three stateless event types, each a final class with a single shared INSTANCE. Every class
 * follows the same pattern: a private constructor, an equals that accepts any object of the same
 * class, a fixed hash code, and a toString that returns the class's simple name. Callers can
 * therefore compare events with equals or with ==.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice;

/**
 * Marker interface; the three nested classes are its implementations here.
 */
public interface EInvoiceTourEvent {
    final class EnableNotification implements EInvoiceTourEvent {
        /**
         * The only instance, since the private constructor keeps other code from making more.
         */
        public static final EnableNotification INSTANCE = new EnableNotification();

        private EnableNotification() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // With no fields to compare, any EnableNotification equals any other.
            if (!(other instanceof EnableNotification)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant, so equal objects always hash alike, as equals requires.
            return 1765465811;
        }

        @Override
        public String toString() {
            return "EnableNotification";
        }
    }

    /**
     * The same singleton pattern as EnableNotification, with its own constant hash and name.
     */
    final class OnResume implements EInvoiceTourEvent {
        public static final OnResume INSTANCE = new OnResume();

        private OnResume() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnResume)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 781183473;
        }

        @Override
        public String toString() {
            return "OnResume";
        }
    }

    /**
     * The same singleton pattern again; equality holds for any OpenSystemNotificationSetting.
     */
    final class OpenSystemNotificationSetting implements EInvoiceTourEvent {
        public static final OpenSystemNotificationSetting INSTANCE = new OpenSystemNotificationSetting();

        private OpenSystemNotificationSetting() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenSystemNotificationSetting)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -13370585;
        }

        @Override
        public String toString() {
            return "OpenSystemNotificationSetting";
        }
    }
}
