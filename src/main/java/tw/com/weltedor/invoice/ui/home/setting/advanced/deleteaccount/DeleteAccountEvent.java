/*
 * Defines DeleteAccountEvent with one member, DeleteAccount, a stateless event whose private
 * constructor makes INSTANCE its only instance, while equals accepts any DeleteAccount so value
 * and type matches agree.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount;

public interface DeleteAccountEvent {
    final class DeleteAccount implements DeleteAccountEvent {

        public static final DeleteAccount INSTANCE = new DeleteAccount();

        private DeleteAccount() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DeleteAccount)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, which is consistent with equals since every DeleteAccount compares
            // equal.
            return 1967585761;
        }

        @Override
        public String toString() {
            return "DeleteAccount";
        }
    }
}
