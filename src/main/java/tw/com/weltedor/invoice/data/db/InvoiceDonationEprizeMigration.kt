package tw.com.weltedor.invoice.data.db

import I4.b_2
import M4.g_2

/**
 * Handles the 13→14 upgrade only.
 */
class InvoiceDonationEprizeMigration internal constructor() : b_2(13, 14) {

    override fun a(database: g_2) {
        // SQLite needs the default for NOT NULL; existing rows get 'N'.
        database.s(
            "ALTER TABLE ScannerLogTable ADD COLUMN invo_is_donated TEXT " +
                    "NOT NULL DEFAULT 'N'"
        )
        database.s(
            "ALTER TABLE ScannerLogTable ADD COLUMN eprize_checked TEXT " +
                    "NOT NULL DEFAULT 'N'"
        )
    }

}
