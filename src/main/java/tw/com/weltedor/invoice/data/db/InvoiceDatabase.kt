/*
 * Builds the app's single Room database over the file invoice.db and upgrades older schemas to the
 * current one. The companion object holds one migration object per version step, from 1→2 through
 * 22→23. Two of these steps (9→10 and 13→14) are produced by factory lambdas that return classes
 * from this package, and createInvoiceDatabase registers every step on the builder. Callers get
 * the database through getInstance or getDatabase: the first call builds it under a class lock and
 * stores it in INSTANCE, and later calls return that same object. Most steps add columns or
 * tables, while 20→21 rebuilds ScannerLogTable to move the status values into winning_amount.
 */
package tw.com.weltedor.invoice.data.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import android.content.Context
import app.dao.AppDao
import app.dao.Claimer
import app.dao.InvoiceCarrierDao
import app.dao.LoggingDao
import app.dao.PrizeStore
import app.dao.VipCardDao

abstract class InvoiceDatabase : RoomDatabase() {

    /**
     * The accessor names do not match the DAO types they return, so choose an accessor by its
     * return type, not by its name.
     */
    abstract fun getScannerLogDao(): InvoiceCarrierDao
    abstract fun getVipCardDao(): VipCardDao

    abstract fun getDonationDao(): Claimer
    abstract fun getEventDao(): PrizeStore
    abstract fun getProductDataPlanDao(): AppDao
    abstract fun getLoggingDao(): LoggingDao

    companion object {
        @Volatile
        private var INSTANCE: InvoiceDatabase? = null

        /**
         * Room runs a Migration(from, to) only on a database whose stored version equals from, and
         * it chains the steps, so a version-1 file passes through each later step in turn.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get invo_type 0 from the default, because SQLite's ADD COLUMN can
                // only fill old rows with a constant default.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN invo_type int(3) DEFAULT 0")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // These are three separate statements because SQLite's ALTER TABLE adds one column
                // per statement.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN carrier_type_id TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN carrier_card_id TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN cateid int DEFAULT 0")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS VipCard_table (`ci` INTEGER, `card_type` TEXT NOT NULL, `card_name` TEXT NOT NULL, `card_no` TEXT NOT NULL, `customer_name` TEXT, `customer_phone` TEXT, `customer_description` TEXT, `hexcode` TEXT NOT NULL, `card_image` TEXT NOT NULL, `barcode_type` TEXT NOT NULL, `cate_name` TEXT NOT NULL, PRIMARY KEY(`ci`))"
                )
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            // This step makes no schema change; it exists so Room has a 4→5 step and the chain
            // from version 1 stays unbroken.
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts NOT NULL on an added column only because a default is given, and
                // each existing card gets list_num 0.
                database.execSQL("ALTER TABLE VipCard_table ADD COLUMN list_num INTEGER NOT NULL DEFAULT 0")

            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Keeps one row per invo_no, the one with the smallest itemId, and deletes the
                // rest. For example, rows with itemId 3, 7 and 9 that all share one invo_no leave
                // only itemId 3.
                database.execSQL(
                    "DELETE FROM ScannerLogTable WHERE itemId NOT IN (SELECT MIN(itemId) FROM ScannerLogTable GROUP BY invo_no)"
                )

                // This must run after the delete, since CREATE UNIQUE INDEX fails while any
                // invo_no still appears twice. The unique index also lets invoice_detail_table use
                // invo_no as a foreign-key parent in step 7→8.
                database.execSQL("CREATE UNIQUE INDEX index_ScannerLogTable_invo_no ON ScannerLogTable (invo_no)")
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN invo_time INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN carrier_card_name TEXT")
                // Existing invoices get invo_update_tag 'Y' and invo_time 0, and carrier_card_name
                // stays NULL.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN invo_update_tag TEXT NOT NULL DEFAULT 'Y'")

                // Each detail row points at ScannerLogTable.invo_no with ON DELETE CASCADE, so
                // deleting an invoice removes its details whenever SQLite foreign keys are
                // enabled.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS invoice_detail_table (id INTEGER PRIMARY KEY AUTOINCREMENT, invo_no TEXT NOT NULL, detail_name TEXT NOT NULL, quantity REAL NOT NULL, unit_price REAL NOT NULL, total_price REAL NOT NULL, FOREIGN KEY(invo_no) REFERENCES ScannerLogTable(invo_no) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )

                // SQLite does not index a foreign-key column on its own, so this index serves both
                // the detail lookups by invo_no and the cascade checks.
                database.execSQL("CREATE INDEX index_invoice_detail_table_invo_no ON invoice_detail_table (invo_no)")

            }
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This table is dropped again by step 22→23, so an upgrade that passes through
                // both steps ends without it.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS donation_table (donation_no TEXT PRIMARY KEY NOT NULL, donation_name TEXT NOT NULL)"
                )

                database.execSQL("CREATE INDEX index_donation_table_donation_no ON donation_table (donation_no)")
            }
        }

        /**
         * Unlike the object steps, 9→10 and 13→14 come from lambdas that take a Context, and each
         * call to createInvoiceDatabase invokes them to produce a new Migration.
         */
        private val MIGRATION_9_10_FACTORY: (Context) -> Migration = { context -> SellerMemoMigration() }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS event_table (tid INTEGER PRIMARY KEY NOT NULL, event_title TEXT, event_seller_id TEXT, event_status TEXT, event_target TEXT, invo_no TEXT, listNum INTEGER NOT NULL)"
                )

                // Column order matters here: the index serves filters on event_seller_id alone or
                // on event_seller_id together with invo_no, but not on invo_no alone.
                database.execSQL("CREATE INDEX index_event_table_event_seller_id_invo_no ON event_table (event_seller_id, invo_no)")
            }
        }

        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS banner_table (id INTEGER PRIMARY KEY NOT NULL, banner_title TEXT, banner_desc TEXT, banner_image TEXT, banner_begin INTEGER NOT NULL, banner_end INTEGER NOT NULL, banner_action TEXT, banner_show INTEGER NOT NULL)"
                )
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing invoices start with invo_has_detail 'N'.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN invo_has_detail TEXT NOT NULL DEFAULT 'N'")
            }
        }

        private val MIGRATION_13_14_FACTORY: (Context) -> Migration = { context ->
            InvoiceDonationEprizeMigration()
        }

        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS logging_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `page` TEXT NOT NULL, `feature` TEXT NOT NULL, `action` TEXT NOT NULL, `target_id` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `deviceId` TEXT NOT NULL)"
                )
            }
        }

        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN parent_name TEXT")
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN currency TEXT")
                // Existing invoices get price_twd 0, and parent_name and currency stay NULL.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN price_twd INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The table is dropped and recreated rather than altered because its whole column
                // set changes, so any rows logged under the version-15 layout are discarded.
                database.execSQL("DROP TABLE IF EXISTS logging_table")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS logging_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app` TEXT NOT NULL, `exchange` TEXT NOT NULL, `supply` TEXT NOT NULL, `webview` TEXT NOT NULL)"
                )
            }
        }

        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE VipCard_table ADD COLUMN dpage INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN invo_is_eprize INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing invoices start with detail_syncstatus 'pending' and needs_display_time
                // 1, and invoice_carrier_id stays NULL.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN detail_syncstatus TEXT NOT NULL DEFAULT 'pending'")
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN invoice_carrier_id INTEGER NULL")
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN needs_display_time INTEGER NOT NULL DEFAULT 1")

                database.execSQL("CREATE TABLE invoice_carrier_table ('id' INTEGER PRIMARY KEY NOT NULL, 'barcode' TEXT NOT NULL, 'name' TEXT NOT NULL, 'type' TEXT NOT NULL)")
            }
        }


        /**
         * Rebuilds ScannerLogTable through temp_ScannerLogTable. The INSERT…SELECT copies every
         * column across unchanged except status, which lands in winning_amount, and the final
         * UPDATE then derives winning_status from that value. For example, winning_amount -1 gives
         * 'unchecked', 0 gives 'not_winning' and 150 gives 'winning'. Any other negative value,
         * such as -2, falls to the ELSE branch and gets 'Y'.
         */
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. 新增欄位
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN winning_status TEXT NOT NULL DEFAULT 'unchecked'")
                // Both new columns are added to the old table first so the INSERT…SELECT can name
                // them, and step 5 overwrites winning_status for every row anyway.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN random_code TEXT NULL")

                // 2. 建立暫存表
                database.execSQL(
                    "CREATE TABLE temp_ScannerLogTable (\n" +
                    "    itemId INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "    invo_no TEXT NOT NULL,\n" +
                    "    syncstatus INTEGER NOT NULL,\n" +
                    "    invo_term INTEGER NOT NULL,\n" +
                    "    invo_date INTEGER NOT NULL,\n" +
                    "    invo_sellername TEXT NOT NULL,\n" +
                    "    buildtime INTEGER NOT NULL,\n" +
                    "    winning_amount INTEGER NOT NULL,\n" +
                    "    invo_price INTEGER NOT NULL,\n" +
                    "    invo_qr TEXT NOT NULL,\n" +
                    "    invo_type INTEGER,\n" +
                    "    carrier_type_id TEXT,\n" +
                    "    carrier_card_id TEXT,\n" +
                    "    cateid INTEGER,\n" +
                    "    invo_time INTEGER,\n" +
                    "    carrier_card_name TEXT,\n" +
                    "    invo_update_tag TEXT NOT NULL,\n" +
                    "    seller_id TEXT,\n" +
                    "    memo TEXT,\n" +
                    "    invo_has_detail TEXT NOT NULL,\n" +
                    "    invo_is_donated TEXT NOT NULL,\n" +
                    "    eprize_checked TEXT NOT NULL,\n" +
                    "    parent_name TEXT,\n" +
                    "    currency TEXT,\n" +
                    "    price_twd INTEGER NOT NULL,\n" +
                    "    invo_is_eprize INTEGER NOT NULL,\n" +
                    "    detail_syncstatus TEXT NOT NULL,\n" +
                    "    invoice_carrier_id INTEGER,\n" +
                    "    needs_display_time INTEGER NOT NULL,\n" +
                    "    winning_status TEXT NOT NULL,\n" +
                    "    random_code TEXT NULL\n" +
                    ")"
                )
                // The unique index keeps the one-row-per-invo_no rule from step 6→7. It exists
                // before the copy, so a duplicate invo_no would make the INSERT fail.
                database.execSQL("CREATE UNIQUE INDEX index_temp_ScannerLogTable_invo_no ON temp_ScannerLogTable(invo_no ASC);")


                // 3. 搬資料並轉換 status
                database.execSQL(
                    "INSERT INTO temp_ScannerLogTable (itemId, invo_no, syncstatus, invo_term, invo_date, \n" +
                    "    invo_sellername, buildtime, winning_amount, invo_price, invo_qr, invo_type, \n" +
                    "    carrier_type_id, carrier_card_id, cateid, invo_time, carrier_card_name, \n" +
                    "    invo_update_tag, seller_id, memo, invo_has_detail, invo_is_donated, eprize_checked, \n" +
                    "    parent_name, currency, price_twd, invo_is_eprize, detail_syncstatus, \n" +
                    "    invoice_carrier_id, needs_display_time, winning_status, random_code)\n" +
                    "SELECT itemId, invo_no, syncstatus, invo_term, invo_date, invo_sellername, buildtime, \n" +
                    "    status, invo_price, invo_qr, invo_type, carrier_type_id, carrier_card_id, cateid, \n" +
                    "    invo_time, carrier_card_name, invo_update_tag, seller_id, memo, invo_has_detail, \n" +
                    "    invo_is_donated, eprize_checked, parent_name, currency, price_twd, invo_is_eprize, \n" +
                    "    detail_syncstatus, invoice_carrier_id, needs_display_time, winning_status, random_code\n" +
                    "FROM ScannerLogTable"
                )

                // 4. 刪除舊表、改名
                database.execSQL("DROP TABLE ScannerLogTable")
                // Dropping the old table also drops index_ScannerLogTable_invo_no. The index built
                // on the temp table stays attached to the renamed table under its temp name.
                database.execSQL("ALTER TABLE temp_ScannerLogTable RENAME TO ScannerLogTable")

                // 5. 轉換 status → winning_status
                database.execSQL(
                    "UPDATE ScannerLogTable SET winning_status = CASE WHEN winning_amount = -1 THEN 'unchecked' WHEN winning_amount = 0 THEN 'not_winning' WHEN winning_amount > 0 THEN 'winning' ELSE 'Y' END"
                )
            }
        }

        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing invoices get is_donatable 0.
                database.execSQL("ALTER TABLE ScannerLogTable ADD COLUMN is_donatable INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping the table also removes its rows and index_donation_table_donation_no.
                database.execSQL("DROP TABLE donation_table")
            }
        }

        /**
         * No destructive fallback is configured, so Room fails on opening a file whose version has
         * no migration path instead of wiping it. allowMainThreadQueries turns off Room's check
         * that rejects queries on the main thread.
         */
        private fun createInvoiceDatabase(context : Context) =
            Room.databaseBuilder(context, InvoiceDatabase::class.java, "invoice.db")
                .allowMainThreadQueries()
                .addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10_FACTORY.invoke(context),
                    MIGRATION_10_11,
                    MIGRATION_11_12,
                    MIGRATION_12_13,
                    MIGRATION_13_14_FACTORY.invoke(context),
                    MIGRATION_14_15,
                    MIGRATION_15_16,
                    MIGRATION_16_17,
                    MIGRATION_17_18,
                    MIGRATION_18_19,
                    MIGRATION_19_20,
                    MIGRATION_20_21,
                    MIGRATION_21_22,
                    MIGRATION_22_23
                )

        /**
         * This is an alias for getDatabase, so both return the same shared instance.
         */
        fun getInstance(context: Context): InvoiceDatabase = getDatabase(context)

        /**
         * Only callers that see INSTANCE as null contend for the class lock. The context is used
         * only by the call that builds the database, so later calls ignore the context they pass.
         */
        fun getDatabase(context: Context ): InvoiceDatabase {
            return INSTANCE ?: synchronized(InvoiceDatabase::class.java) {
                // Check again under the lock so concurrent callers share one instance
                val instance = INSTANCE ?: createInvoiceDatabase(context).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
