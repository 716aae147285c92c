/*
 * Checks InvoiceDatabase's Room setup. A new database opens at schema version 23, and its DAO
 * replaces a row when the invoice number repeats. A file built by hand with the version-21 tables
 * and rows, then opened through getDatabase, comes out migrated with its invoice row kept and
 * donation_table gone. After each test, forgetInstance closes and clears the static instance and
 * deletes the file, so every test starts with no database. DAO calls run inside runBlocking.
 */
package tw.com.weltedor.invoice.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.invoice.entity.Invoice
import app.member.InvoiceResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** getDatabase keeps one open instance per process: close it so the next test opens the file anew. */
    @After
    fun forgetInstance() {
        // The instance is kept in a private static field, so it is reached through reflection.
        val field = InvoiceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as InvoiceDatabase?)?.close()
        // Clearing the field makes the next getDatabase build a new instance instead of returning
        // a closed one.
        field.set(null, null)
        // The migration test writes its own file at this path, so it relies on no earlier file
        // being left here.
        context.deleteDatabase("invoice.db")
    }

    @Test
    fun opensAtVersion23AndKeepsAnInvoice() = runBlocking {
        val db = InvoiceDatabase.getDatabase(context)
        // The version is read from the open SQLite file, so it shows the schema version Room
        // opened the file at.
        assertEquals(23, db.openHelper.writableDatabase.version)

        val dao = db.getProductDataPlanDao()
        // The first row has winningAmount -1 and no winning status. The second insert changes the
        // seller, amount and status.
        dao.insertEntity(
            Invoice(invoNo = "AB12345678", syncStatus = 0, invoTerm = 11406, invoDate = 1140612,
                invoSellerName = "Store", winningAmount = -1, invoPrice = 120, invoQr = "")
        )
        // Same invo_no again replaces the row (unique index), it does not add one.
        dao.insertEntity(
            Invoice(invoNo = "AB12345678", syncStatus = 0, invoTerm = 11406, invoDate = 1140612,
                invoSellerName = "Store 2", winningAmount = 200, invoPrice = 120, invoQr = "",
                winningStatus = InvoiceResponse.WinningStatus.WINNING)
        )

        // Only one row comes back, holding the second insert's values. Neither insert sets
        // detailSyncStatus, and it reads back as PENDING.
        val rows = dao.getAllRecords()
        assertEquals(1, rows.size)
        assertEquals("Store 2", rows[0].invoSellerName)
        assertEquals(InvoiceResponse.WinningStatus.WINNING, rows[0].winningStatus)
        assertEquals(Invoice.DetailSyncStatus.PENDING, rows[0].detailSyncStatus)
    }

    @Test
    fun migrationFromVersion21KeepsRows() = runBlocking {
        // getDatabasePath gives the file that getDatabase opens. Its parent folder is created
        // first so openOrCreateDatabase can make the file there.
        val file = context.getDatabasePath("invoice.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            VERSION_21_TABLES.forEach { old.execSQL(it) }
            // detail_syncstatus and winning_status are stored as text, as 'completed' and
            // 'not_winning', and the migrated row must read them back as enum values.
            old.execSQL(
                "INSERT INTO ScannerLogTable (invo_no, syncstatus, invo_term, invo_date, invo_sellername, buildtime, " +
                    "winning_amount, invo_price, invo_qr, invo_update_tag, invo_has_detail, invo_is_donated, eprize_checked, " +
                    "price_twd, invo_is_eprize, detail_syncstatus, needs_display_time, winning_status) " +
                    "VALUES ('CD87654321', 0, 11404, 1140405, 'Bakery', 0, 0, 85, '', 'Y', 'N', 'Y', 'N', 85, 0, " +
                    "'completed', 1, 'not_winning')"
            )
            // donation_table is given a row, so the test checks that the table is dropped even
            // with data in it.
            old.execSQL("INSERT INTO donation_table VALUES ('25885', 'Food bank')")
            // The version is set before use closes the file. When getDatabase opens it, Room sees
            // 21, below 23, and migrates.
            old.version = 21
        }

        val db = InvoiceDatabase.getDatabase(context)
        val rows = db.getProductDataPlanDao().getAllRecords()
        assertEquals(listOf("CD87654321"), rows.map { it.invoNo })
        // The stored text 'completed' reads back as COMPLETED.
        assertEquals(Invoice.DetailSyncStatus.COMPLETED, rows[0].detailSyncStatus)
        // The migrated row reads back with isDonatable false.
        assertFalse(rows[0].isDonatable)
        // This looks the table up by name in sqlite_master. A count of 0 means the migration
        // dropped it.
        db.openHelper.writableDatabase.query("SELECT name FROM sqlite_master WHERE name = 'donation_table'").use {
            assertEquals(0, it.count)
        }
    }

    /**
     * These statements run in list order against the empty file to rebuild the version-21 schema.
     */
    private companion object {
        /** The tables as schema version 21 left them (before is_donatable, with donation_table). */
        val VERSION_21_TABLES = listOf(
            "CREATE TABLE `PrizeTable` (`itemId` INTEGER PRIMARY KEY AUTOINCREMENT, `invo_no` TEXT NOT NULL, `invo_term` INTEGER NOT NULL, `prize_type` INTEGER NOT NULL)",
            "CREATE TABLE `ScannerLogTable` (`itemId` INTEGER PRIMARY KEY AUTOINCREMENT, `invo_no` TEXT NOT NULL, `syncstatus` INTEGER NOT NULL, `invo_term` INTEGER NOT NULL, `invo_date` INTEGER NOT NULL, `invo_sellername` TEXT NOT NULL, `buildtime` INTEGER NOT NULL, `winning_amount` INTEGER NOT NULL, `invo_price` INTEGER NOT NULL, `invo_qr` TEXT NOT NULL, `invo_type` INTEGER, `carrier_type_id` TEXT, `carrier_card_id` TEXT, `cateid` INTEGER, `invo_time` INTEGER, `carrier_card_name` TEXT, `invo_update_tag` TEXT NOT NULL, `seller_id` TEXT, `memo` TEXT, `invo_has_detail` TEXT NOT NULL, `invo_is_donated` TEXT NOT NULL, `eprize_checked` TEXT NOT NULL, `parent_name` TEXT, `currency` TEXT, `price_twd` INTEGER NOT NULL, `invo_is_eprize` INTEGER NOT NULL, `detail_syncstatus` TEXT NOT NULL, `invoice_carrier_id` INTEGER, `needs_display_time` INTEGER NOT NULL, `winning_status` TEXT NOT NULL, `random_code` TEXT)",
            "CREATE UNIQUE INDEX `index_ScannerLogTable_invo_no` ON `ScannerLogTable` (`invo_no`)",
            "CREATE TABLE `VipCard_table` (`ci` INTEGER, `card_type` TEXT NOT NULL, `card_name` TEXT NOT NULL, `card_no` TEXT NOT NULL, `customer_name` TEXT, `customer_phone` TEXT, `customer_description` TEXT, `hexcode` TEXT NOT NULL, `card_image` TEXT NOT NULL, `barcode_type` TEXT NOT NULL, `cate_name` TEXT NOT NULL, `list_num` INTEGER NOT NULL, `dpage` INTEGER NOT NULL, PRIMARY KEY(`ci`))",
            "CREATE TABLE `invoice_detail_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `invo_no` TEXT NOT NULL, `detail_name` TEXT NOT NULL, `quantity` REAL NOT NULL, `unit_price` REAL NOT NULL, `total_price` REAL NOT NULL, FOREIGN KEY(`invo_no`) REFERENCES `ScannerLogTable`(`invo_no`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_invoice_detail_table_invo_no` ON `invoice_detail_table` (`invo_no`)",
            "CREATE TABLE `event_table` (`tid` INTEGER NOT NULL, `event_title` TEXT, `event_seller_id` TEXT, `event_status` TEXT, `event_target` TEXT, `invo_no` TEXT, `listNum` INTEGER NOT NULL, PRIMARY KEY(`tid`))",
            "CREATE INDEX `index_event_table_event_seller_id_invo_no` ON `event_table` (`event_seller_id`, `invo_no`)",
            "CREATE TABLE `banner_table` (`id` INTEGER NOT NULL, `banner_title` TEXT, `banner_desc` TEXT, `banner_image` TEXT, `banner_begin` INTEGER NOT NULL, `banner_end` INTEGER NOT NULL, `banner_action` TEXT, `banner_show` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `logging_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app` TEXT NOT NULL, `exchange` TEXT NOT NULL, `supply` TEXT NOT NULL, `webview` TEXT NOT NULL)",
            "CREATE TABLE `invoice_carrier_table` (`id` INTEGER NOT NULL, `barcode` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE donation_table (donation_no TEXT PRIMARY KEY NOT NULL, donation_name TEXT NOT NULL)",
        )
    }
}
