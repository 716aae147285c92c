/*
 * Performs step 9→10 of the invoice database upgrade: it adds nullable seller_id and memo columns
 * to ScannerLogTable and then calls AppPreferences.resetLoadInvoiceListTimestamp after both
 * columns exist.
 */
package tw.com.weltedor.invoice.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.preferences.AppPreferences

class SellerMemoMigration internal constructor() : Migration(9, 10) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN seller_id TEXT")
        database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN memo TEXT")
        AppPreferences.resetLoadInvoiceListTimestamp()
    }

}
