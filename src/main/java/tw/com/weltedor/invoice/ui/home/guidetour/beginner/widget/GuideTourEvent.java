/*
 * Defines GuideTourEvent with one member, OnSettingStart, a stateless event whose private
 * constructor leaves INSTANCE as its only instance, while equals still accepts any OnSettingStart
 * so matching by value or by type both work.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget;

public interface GuideTourEvent {
    final class OnSettingStart implements GuideTourEvent {

        public static final OnSettingStart INSTANCE = new OnSettingStart();

        private OnSettingStart() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnSettingStart)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, which is consistent with equals because every OnSettingStart
            // compares equal.
            return -950006762;
        }

        @Override
        public String toString() {
            return "OnSettingStart";
        }
    }
}
