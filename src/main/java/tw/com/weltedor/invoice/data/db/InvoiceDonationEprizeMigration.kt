/*
 * Performs step 13→14 of the invoice database upgrade: it adds invo_is_donated and eprize_checked
 * to ScannerLogTable as NOT NULL text columns, so every existing invoice starts with 'N' in both.
 */
package tw.com.weltedor.invoice.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class InvoiceDonationEprizeMigration internal constructor() : Migration(13, 14) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE ScannerLogTable ADD COLUMN invo_is_donated TEXT " +
                    "NOT NULL DEFAULT 'N'"
        )
        database.execSQL(
            "ALTER TABLE ScannerLogTable ADD COLUMN eprize_checked TEXT " +
                    "NOT NULL DEFAULT 'N'"
        )
    }

}
