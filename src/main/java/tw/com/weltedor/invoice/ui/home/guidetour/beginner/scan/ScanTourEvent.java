/*
 * Declares one stateless event, EnterScannerPage, a final class with a single INSTANCE whose
 * equality holds for any object of the class.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan;

public interface ScanTourEvent {
    final class EnterScannerPage implements ScanTourEvent {
        public static final EnterScannerPage INSTANCE = new EnterScannerPage();

        private EnterScannerPage() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EnterScannerPage)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value that keeps hashing consistent with equals.
            return -1687550854;
        }

        @Override
        public String toString() {
            return "EnterScannerPage";
        }
    }
}
