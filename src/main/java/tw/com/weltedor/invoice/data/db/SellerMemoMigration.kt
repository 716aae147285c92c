package tw.com.weltedor.invoice.data.db

import I4.b_2
import M4.g_2
import app.preferences.AppPreferences

/**
 * Handles the 9→10 upgrade only.
 */
class SellerMemoMigration internal constructor() : b_2(9, 10) {

    override fun a(database: g_2) {
        database.s("ALTER TABLE ScannerLogTable ADD COLUMN seller_id TEXT")
        database.s("ALTER TABLE ScannerLogTable ADD COLUMN memo TEXT")
        // Besides the schema change, this clears the stored invoice-list load timestamp. It runs
        // only during this upgrade.
        AppPreferences.instance.resetLoadInvoiceListTimestamp()
    }

}
