/*
 * Room database class that defines an eight-table SQLite schema, checks an existing file against
 * that schema on open, hands out one cached instance of each DAO, and can empty every table. Room
 * calls createOpenHelper during setup. The delegate built there creates the tables when the file
 * is new and validates them on later opens. In onOpen it stores the connection, turns on foreign
 * keys and prepares invalidation tracking before user callbacks run. createInvalidationTracker
 * lists the same eight tables, and createAllTables, dropAllTables, onValidateSchema and
 * clearAllTables all name them, so a table change must be made in every one of them.
 */
package tw.com.weltedor.invoice.data.db;

import androidx.room.InvalidationTracker;

import app.dao.AppDao;
import app.dao.Claimer;
import app.dao.InvoiceCarrierDao;
import app.dao.InvoiceCarrierDaoBase;
import app.dao.InvoiceCarrierDaoImpl;
import app.dao.InvoiceDetailDaoImpl;
import app.dao.InvoiceScanDaoBase;
import app.dao.CarrierDao;
import app.dao.InvoiceScanDao;
import app.dao.LoggingDao;
import app.dao.LoggingDaoImpl;
import app.dao.PrizeDaoImpl;
import app.dao.PrizeStore;
import app.dao.ScannerLogDaoImpl;
import app.dao.VipCardDao;
import app.dao.VipCardDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InvoiceDatabase_Impl extends InvoiceDatabase {
    /**
     * Each DAO slot is volatile so that a thread taking a getter's unlocked fast path sees a fully
     * built object. Go by the getter that fills each slot: this one holds the InvoiceDetailDaoImpl
     * returned by getDonationDao.
     */
    private volatile Claimer dao;

    /**
     * Filled by getLoggingDao with a LoggingDaoImpl.
     */
    private volatile LoggingDao invoiceCarrierDao;

    /**
     * Filled by getScannerLogDao with an InvoiceCarrierDaoImpl.
     */
    private volatile InvoiceCarrierDao invoiceDetailDao;

    /**
     * Filled by getProductDataPlanDao with a ScannerLogDaoImpl.
     */
    private volatile AppDao invoiceScanDao;

    /**
     * Filled by getEventDao with a PrizeDaoImpl.
     */
    private volatile PrizeStore loggingDao;

    /**
     * Filled by getVipCardDao with a VipCardDaoImpl.
     */
    private volatile VipCardDao scannerLogDao;

    /**
     * No auto-migration specs are needed, so each call returns a new empty set.
     */
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    // DAOs are created lazily with double-checked locking.
    @Override
    public AppDao getProductDataPlanDao() {
        AppDao appDao;
        // Unlocked fast path: nothing in this class clears the slot once it is set, so every later
        // call returns the same ScannerLogDaoImpl.
        if (this.invoiceScanDao != null) {
            return this.invoiceScanDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have filled the slot between
            // the unlocked check and entering the block; without it two instances could be built
            // and callers could hold different objects.
            if (this.invoiceScanDao == null) {
                this.invoiceScanDao = new ScannerLogDaoImpl(this);
            }
            // Read into a local inside the lock, so the value returned is the one this block saw
            // or set.
            appDao = this.invoiceScanDao;
        }
        return appDao;
    }

    @Override
    public PrizeStore getEventDao() {
        PrizeStore prizeDao;
        // Same pattern as getProductDataPlanDao. Every getter locks on this database object, so
        // first-time creation of any DAO waits on the same monitor.
        if (this.loggingDao != null) {
            return this.loggingDao;
        }
        synchronized (this) {
            if (this.loggingDao == null) {
                this.loggingDao = new PrizeDaoImpl(this);
            }
            prizeDao = this.loggingDao;
        }
        return prizeDao;
    }

    @Override
    public Claimer getDonationDao() {
        Claimer dao;
        // Builds an InvoiceDetailDaoImpl bound to this database on first use, under the shared
        // lock.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new InvoiceDetailDaoImpl(this);
            }
            dao = this.dao;
        }
        return dao;
    }

    @Override
    public VipCardDao getVipCardDao() {
        VipCardDao dao;
        // First use builds a VipCardDaoImpl. Later calls return it without locking.
        if (this.scannerLogDao != null) {
            return this.scannerLogDao;
        }
        synchronized (this) {
            if (this.scannerLogDao == null) {
                this.scannerLogDao = new VipCardDaoImpl(this);
            }
            dao = this.scannerLogDao;
        }
        return dao;
    }

    @Override
    public LoggingDao getLoggingDao() {
        LoggingDao loggingDao;
        // First use builds a LoggingDaoImpl bound to this database.
        if (this.invoiceCarrierDao != null) {
            return this.invoiceCarrierDao;
        }
        synchronized (this) {
            if (this.invoiceCarrierDao == null) {
                this.invoiceCarrierDao = new LoggingDaoImpl(this);
            }
            loggingDao = this.invoiceCarrierDao;
        }
        return loggingDao;
    }

    @Override
    public InvoiceCarrierDao getScannerLogDao() {
        InvoiceCarrierDao invoiceCarrierDao;
        // First use builds an InvoiceCarrierDaoImpl. The returned type is InvoiceCarrierDao,
        // although the getter's name differs.
        if (this.invoiceDetailDao != null) {
            return this.invoiceDetailDao;
        }
        synchronized (this) {
            if (this.invoiceDetailDao == null) {
                this.invoiceDetailDao = new InvoiceCarrierDaoImpl(this);
            }
            invoiceCarrierDao = this.invoiceDetailDao;
        }
        return invoiceCarrierDao;
    }

    /**
     * The spec map is ignored and no auto-migrations are supplied, so moving between schema
     * versions depends on migrations supplied elsewhere in the database configuration.
     */
    @Override
    public List getAutoMigrations(Map scTracker) {
        return new ArrayList<>();
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty. The first pairs a table with a shadow table, the second pairs a
        // view with the tables it reads, and this schema uses neither.
        Map<String, String> scTracker = new HashMap<>(0);
        Map<String, Set<String>> appDao = new HashMap<>(0);
        // The eight names are the tables whose writes are tracked for observers. A new table must
        // be listed here before its changes can be tracked.
        return new InvalidationTracker(this, scTracker, appDao, "PrizeTable", "ScannerLogTable", "VipCard_table", "invoice_detail_table", "event_table", "banner_table", "logging_table", "invoice_carrier_table");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration scTracker) {
        // 23 is the schema version this code expects. The first hash passed after the delegate is
        // the same value that createAllTables writes into room_master_table. RoomOpenHelper
        // compares the stored value with it on open to decide whether the file matches this
        // schema. The second hash is the legacy form it also accepts.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(scTracker, new RoomOpenHelper.Delegate(23) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run on a file that already holds some of the tables. It
                // never alters an existing table whose columns differ; onValidateSchema is what
                // catches that.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PrizeTable` (`itemId` INTEGER PRIMARY KEY AUTOINCREMENT, `invo_no` TEXT NOT NULL, `invo_term` INTEGER NOT NULL, `prize_type` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ScannerLogTable` (`itemId` INTEGER PRIMARY KEY AUTOINCREMENT, `invo_no` TEXT NOT NULL, `syncstatus` INTEGER NOT NULL, `invo_term` INTEGER NOT NULL, `invo_date` INTEGER NOT NULL, `invo_sellername` TEXT NOT NULL, `buildtime` INTEGER NOT NULL, `winning_amount` INTEGER NOT NULL, `invo_price` INTEGER NOT NULL, `invo_qr` TEXT NOT NULL, `invo_type` INTEGER, `carrier_type_id` TEXT, `carrier_card_id` TEXT, `cateid` INTEGER, `invo_time` INTEGER, `carrier_card_name` TEXT, `invo_update_tag` TEXT NOT NULL, `seller_id` TEXT, `memo` TEXT, `invo_has_detail` TEXT NOT NULL, `invo_is_donated` TEXT NOT NULL, `eprize_checked` TEXT NOT NULL, `parent_name` TEXT, `currency` TEXT, `price_twd` INTEGER NOT NULL, `invo_is_eprize` INTEGER NOT NULL, `detail_syncstatus` TEXT NOT NULL, `invoice_carrier_id` INTEGER, `needs_display_time` INTEGER NOT NULL, `winning_status` TEXT NOT NULL, `random_code` TEXT, `is_donatable` INTEGER NOT NULL)");
                // This unique index lets invoice_detail_table point its foreign key at invo_no.
                // SQLite requires the parent columns of a foreign key to be a primary key or to
                // carry a unique index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ScannerLogTable_invo_no` ON `ScannerLogTable` (`invo_no`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `VipCard_table` (`ci` INTEGER, `card_type` TEXT NOT NULL, `card_name` TEXT NOT NULL, `card_no` TEXT NOT NULL, `customer_name` TEXT, `customer_phone` TEXT, `customer_description` TEXT, `hexcode` TEXT NOT NULL, `card_image` TEXT NOT NULL, `barcode_type` TEXT NOT NULL, `cate_name` TEXT NOT NULL, `list_num` INTEGER NOT NULL, `dpage` INTEGER NOT NULL, PRIMARY KEY(`ci`))");
                // ON DELETE CASCADE removes an invoice's detail rows when its ScannerLogTable row
                // is deleted. SQLite enforces this only while foreign_keys is on, which onOpen
                // sets on every connection.
                db.execSQL("CREATE TABLE IF NOT EXISTS `invoice_detail_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `invo_no` TEXT NOT NULL, `detail_name` TEXT NOT NULL, `quantity` REAL NOT NULL, `unit_price` REAL NOT NULL, `total_price` REAL NOT NULL, FOREIGN KEY(`invo_no`) REFERENCES `ScannerLogTable`(`invo_no`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_detail_table_invo_no` ON `invoice_detail_table` (`invo_no`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `event_table` (`tid` INTEGER NOT NULL, `event_title` TEXT, `event_seller_id` TEXT, `event_status` TEXT, `event_target` TEXT, `invo_no` TEXT, `listNum` INTEGER NOT NULL, PRIMARY KEY(`tid`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_event_table_event_seller_id_invo_no` ON `event_table` (`event_seller_id`, `invo_no`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `banner_table` (`id` INTEGER NOT NULL, `banner_title` TEXT, `banner_desc` TEXT, `banner_image` TEXT, `banner_begin` INTEGER NOT NULL, `banner_end` INTEGER NOT NULL, `banner_action` TEXT, `banner_show` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `logging_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app` TEXT NOT NULL, `exchange` TEXT NOT NULL, `supply` TEXT NOT NULL, `webview` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `invoice_carrier_table` (`id` INTEGER NOT NULL, `barcode` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The master table keeps a single row whose hash must equal the first hash given
                // to RoomOpenHelper. INSERT OR REPLACE keeps it at one row if this runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f59233aa859bb48eb171894765d4f82')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The eight tables are dropped before callbacks hear of the destructive migration.
                // room_master_table is not dropped here.
                db.execSQL("DROP TABLE IF EXISTS `PrizeTable`");
                db.execSQL("DROP TABLE IF EXISTS `ScannerLogTable`");
                db.execSQL("DROP TABLE IF EXISTS `VipCard_table`");
                db.execSQL("DROP TABLE IF EXISTS `invoice_detail_table`");
                db.execSQL("DROP TABLE IF EXISTS `event_table`");
                db.execSQL("DROP TABLE IF EXISTS `banner_table`");
                db.execSQL("DROP TABLE IF EXISTS `logging_table`");
                db.execSQL("DROP TABLE IF EXISTS `invoice_carrier_table`");
                // The null check covers a database built without a callback list. The same guard
                // appears in onCreate and onOpen.
                List<? extends RoomDatabase.Callback> list = InvoiceDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Only forwards the event to registered callbacks. The tables themselves are built
                // in createAllTables.
                List<? extends RoomDatabase.Callback> list = InvoiceDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                InvoiceDatabase_Impl.this.mDatabase = db;
                // SQLite starts each connection with foreign key enforcement off, so it is
                // switched on at every open. Without this, deleting a ScannerLogTable row would
                // leave its detail rows behind.
                db.execSQL("PRAGMA foreign_keys = ON");
                // The invalidation tracker is prepared on this connection before any user callback
                // receives it.
                InvoiceDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = InvoiceDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onOpen(db);
                    }
                }
            }

            // No work is needed before migrations run.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // After migrations, the library helper drops any leftover FTS sync triggers.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each table gets an expected TableInfo, built from its column map, foreign keys
                // and indices. That is compared with what TableInfo.read finds in the file. The
                // first mismatch returns false with both descriptions, and later tables are not
                // checked.
                HashMap map = new HashMap(4);
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // (0 for none), default value and a trailing flag. itemId has not-null false
                // because it is declared INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, and
                // position 1 because it is the only key column.
                map.put("itemId", new TableInfo.Column("itemId", "INTEGER", false, 1, null, 1));
                map.put("invo_no", new TableInfo.Column("invo_no", "TEXT", true, 0, null, 1));
                map.put("invo_term", new TableInfo.Column("invo_term", "INTEGER", true, 0, null, 1));
                map.put("prize_type", new TableInfo.Column("prize_type", "INTEGER", true, 0, null, 1));
                // PrizeTable declares no foreign keys and no indices, so both sets are empty.
                TableInfo tableInfo = new TableInfo("PrizeTable", map, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(db, "PrizeTable");
                if (!tableInfo.equals(tableInfoRead)) {
                    // The message names the table and its entity class and prints the expected and
                    // found forms. This is the text a maintainer sees when RoomOpenHelper rejects
                    // the file.
                    return new RoomOpenHelper.ValidationResult(false, "PrizeTable(tw.com.weltedor.invoice.data.db.entity.PrizeEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // 32 matches the column count of ScannerLogTable in createAllTables. A column
                // added there must also be added here, with the same type and not-null flag.
                HashMap map2 = new HashMap(32);
                map2.put("itemId", new TableInfo.Column("itemId", "INTEGER", false, 1, null, 1));
                map2.put("invo_no", new TableInfo.Column("invo_no", "TEXT", true, 0, null, 1));
                map2.put("syncstatus", new TableInfo.Column("syncstatus", "INTEGER", true, 0, null, 1));
                map2.put("invo_term", new TableInfo.Column("invo_term", "INTEGER", true, 0, null, 1));
                map2.put("invo_date", new TableInfo.Column("invo_date", "INTEGER", true, 0, null, 1));
                map2.put("invo_sellername", new TableInfo.Column("invo_sellername", "TEXT", true, 0, null, 1));
                map2.put("buildtime", new TableInfo.Column("buildtime", "INTEGER", true, 0, null, 1));
                map2.put("winning_amount", new TableInfo.Column("winning_amount", "INTEGER", true, 0, null, 1));
                map2.put("invo_price", new TableInfo.Column("invo_price", "INTEGER", true, 0, null, 1));
                map2.put("invo_qr", new TableInfo.Column("invo_qr", "TEXT", true, 0, null, 1));
                map2.put("invo_type", new TableInfo.Column("invo_type", "INTEGER", false, 0, null, 1));
                map2.put("carrier_type_id", new TableInfo.Column("carrier_type_id", "TEXT", false, 0, null, 1));
                map2.put("carrier_card_id", new TableInfo.Column("carrier_card_id", "TEXT", false, 0, null, 1));
                map2.put("cateid", new TableInfo.Column("cateid", "INTEGER", false, 0, null, 1));
                map2.put("invo_time", new TableInfo.Column("invo_time", "INTEGER", false, 0, null, 1));
                map2.put("carrier_card_name", new TableInfo.Column("carrier_card_name", "TEXT", false, 0, null, 1));
                map2.put("invo_update_tag", new TableInfo.Column("invo_update_tag", "TEXT", true, 0, null, 1));
                map2.put("seller_id", new TableInfo.Column("seller_id", "TEXT", false, 0, null, 1));
                map2.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
                map2.put("invo_has_detail", new TableInfo.Column("invo_has_detail", "TEXT", true, 0, null, 1));
                map2.put("invo_is_donated", new TableInfo.Column("invo_is_donated", "TEXT", true, 0, null, 1));
                map2.put("eprize_checked", new TableInfo.Column("eprize_checked", "TEXT", true, 0, null, 1));
                map2.put("parent_name", new TableInfo.Column("parent_name", "TEXT", false, 0, null, 1));
                map2.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
                map2.put("price_twd", new TableInfo.Column("price_twd", "INTEGER", true, 0, null, 1));
                map2.put("invo_is_eprize", new TableInfo.Column("invo_is_eprize", "INTEGER", true, 0, null, 1));
                map2.put("detail_syncstatus", new TableInfo.Column("detail_syncstatus", "TEXT", true, 0, null, 1));
                map2.put("invoice_carrier_id", new TableInfo.Column("invoice_carrier_id", "INTEGER", false, 0, null, 1));
                map2.put("needs_display_time", new TableInfo.Column("needs_display_time", "INTEGER", true, 0, null, 1));
                map2.put("winning_status", new TableInfo.Column("winning_status", "TEXT", true, 0, null, 1));
                map2.put("random_code", new TableInfo.Column("random_code", "TEXT", false, 0, null, 1));
                map2.put("is_donatable", new TableInfo.Column("is_donatable", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                // The unique flag and ASC order mirror the CREATE UNIQUE INDEX statement. Both
                // must match what the file holds.
                hashSet2.add(new TableInfo.Index("index_ScannerLogTable_invo_no", true, Arrays.asList("invo_no"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("ScannerLogTable", map2, hashSet, hashSet2);
                TableInfo tableInfoRead2 = TableInfo.read(db, "ScannerLogTable");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "ScannerLogTable(tw.com.weltedor.invoice.data.db.entity.ScannerLogEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap map3 = new HashMap(13);
                // ci has not-null false and key position 1. It is declared as plain INTEGER with a
                // separate PRIMARY KEY(ci) clause and no NOT NULL.
                map3.put("ci", new TableInfo.Column("ci", "INTEGER", false, 1, null, 1));
                map3.put("card_type", new TableInfo.Column("card_type", "TEXT", true, 0, null, 1));
                map3.put("card_name", new TableInfo.Column("card_name", "TEXT", true, 0, null, 1));
                map3.put("card_no", new TableInfo.Column("card_no", "TEXT", true, 0, null, 1));
                map3.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, 1));
                map3.put("customer_phone", new TableInfo.Column("customer_phone", "TEXT", false, 0, null, 1));
                map3.put("customer_description", new TableInfo.Column("customer_description", "TEXT", false, 0, null, 1));
                map3.put("hexcode", new TableInfo.Column("hexcode", "TEXT", true, 0, null, 1));
                map3.put("card_image", new TableInfo.Column("card_image", "TEXT", true, 0, null, 1));
                map3.put("barcode_type", new TableInfo.Column("barcode_type", "TEXT", true, 0, null, 1));
                map3.put("cate_name", new TableInfo.Column("cate_name", "TEXT", true, 0, null, 1));
                map3.put("list_num", new TableInfo.Column("list_num", "INTEGER", true, 0, null, 1));
                map3.put("dpage", new TableInfo.Column("dpage", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("VipCard_table", map3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(db, "VipCard_table");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "VipCard_table(tw.com.weltedor.invoice.data.db.entity.VipCardEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap map4 = new HashMap(6);
                map4.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                map4.put("invo_no", new TableInfo.Column("invo_no", "TEXT", true, 0, null, 1));
                map4.put("detail_name", new TableInfo.Column("detail_name", "TEXT", true, 0, null, 1));
                map4.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, 1));
                map4.put("unit_price", new TableInfo.Column("unit_price", "REAL", true, 0, null, 1));
                map4.put("total_price", new TableInfo.Column("total_price", "REAL", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(1);
                // Arguments are parent table, ON DELETE action, ON UPDATE action, then child
                // columns and parent columns. This matches the FOREIGN KEY clause in
                // createAllTables: CASCADE on delete, NO ACTION on update.
                hashSet3.add(new TableInfo.ForeignKey("ScannerLogTable", "CASCADE", "NO ACTION", Arrays.asList("invo_no"), Arrays.asList("invo_no")));
                HashSet hashSet4 = new HashSet(1);
                // A non-unique index on the child column, unlike the unique index on
                // ScannerLogTable.
                hashSet4.add(new TableInfo.Index("index_invoice_detail_table_invo_no", false, Arrays.asList("invo_no"), Arrays.asList("ASC")));
                TableInfo tableInfo4 = new TableInfo("invoice_detail_table", map4, hashSet3, hashSet4);
                TableInfo tableInfoRead4 = TableInfo.read(db, "invoice_detail_table");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "invoice_detail_table(tw.com.weltedor.invoice.data.db.entity.InvoiceDetailEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                HashMap map5 = new HashMap(7);
                // tid is not-null because the table declares it INTEGER NOT NULL, unlike ci and
                // itemId.
                map5.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1, null, 1));
                map5.put("event_title", new TableInfo.Column("event_title", "TEXT", false, 0, null, 1));
                map5.put("event_seller_id", new TableInfo.Column("event_seller_id", "TEXT", false, 0, null, 1));
                map5.put("event_status", new TableInfo.Column("event_status", "TEXT", false, 0, null, 1));
                map5.put("event_target", new TableInfo.Column("event_target", "TEXT", false, 0, null, 1));
                map5.put("invo_no", new TableInfo.Column("invo_no", "TEXT", false, 0, null, 1));
                map5.put("listNum", new TableInfo.Column("listNum", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(1);
                // A two-column index. The column order and each column's ASC order must both match
                // the CREATE INDEX statement.
                hashSet6.add(new TableInfo.Index("index_event_table_event_seller_id_invo_no", false, Arrays.asList("event_seller_id", "invo_no"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo5 = new TableInfo("event_table", map5, hashSet5, hashSet6);
                TableInfo tableInfoRead5 = TableInfo.read(db, "event_table");
                if (!tableInfo5.equals(tableInfoRead5)) {
                    return new RoomOpenHelper.ValidationResult(false, "event_table(tw.com.weltedor.invoice.data.db.entity.EventEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
                }
                HashMap map6 = new HashMap(8);
                map6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map6.put("banner_title", new TableInfo.Column("banner_title", "TEXT", false, 0, null, 1));
                map6.put("banner_desc", new TableInfo.Column("banner_desc", "TEXT", false, 0, null, 1));
                map6.put("banner_image", new TableInfo.Column("banner_image", "TEXT", false, 0, null, 1));
                map6.put("banner_begin", new TableInfo.Column("banner_begin", "INTEGER", true, 0, null, 1));
                map6.put("banner_end", new TableInfo.Column("banner_end", "INTEGER", true, 0, null, 1));
                map6.put("banner_action", new TableInfo.Column("banner_action", "TEXT", false, 0, null, 1));
                map6.put("banner_show", new TableInfo.Column("banner_show", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("banner_table", map6, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead6 = TableInfo.read(db, "banner_table");
                if (!tableInfo6.equals(tableInfoRead6)) {
                    return new RoomOpenHelper.ValidationResult(false, "banner_table(tw.com.weltedor.invoice.data.db.entity.BannerEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoRead6);
                }
                HashMap map7 = new HashMap(5);
                // id is not-null here because logging_table declares it AUTOINCREMENT NOT NULL,
                // unlike the other AUTOINCREMENT keys.
                map7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map7.put("app", new TableInfo.Column("app", "TEXT", true, 0, null, 1));
                map7.put("exchange", new TableInfo.Column("exchange", "TEXT", true, 0, null, 1));
                map7.put("supply", new TableInfo.Column("supply", "TEXT", true, 0, null, 1));
                map7.put("webview", new TableInfo.Column("webview", "TEXT", true, 0, null, 1));
                TableInfo tableInfo7 = new TableInfo("logging_table", map7, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead7 = TableInfo.read(db, "logging_table");
                if (!tableInfo7.equals(tableInfoRead7)) {
                    return new RoomOpenHelper.ValidationResult(false, "logging_table(tw.com.weltedor.invoice.data.db.entity.LoggingEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoRead7);
                }
                HashMap map8 = new HashMap(4);
                map8.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map8.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, 1));
                map8.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                map8.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                TableInfo tableInfo8 = new TableInfo("invoice_carrier_table", map8, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead8 = TableInfo.read(db, "invoice_carrier_table");
                if (!tableInfo8.equals(tableInfoRead8)) {
                    return new RoomOpenHelper.ValidationResult(false, "invoice_carrier_table(tw.com.weltedor.invoice.data.db.entity.InvoiceCarrierEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfoRead8);
                }
                // Reached only when all eight tables match their expected form.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6f59233aa859bb48eb171894765d4f82", "547c15a0976553be38cb7d297bf35cf2");
        // The open helper is built from the configuration's context and file name, with the
        // RoomOpenHelper as its callback. SQLite's create, upgrade and open events therefore reach
        // the delegate above.
        SupportSQLiteOpenHelper.Configuration configurationBuild = SupportSQLiteOpenHelper.Configuration.builder(scTracker.context).name(scTracker.name).callback(roomOpenHelper).build();
        // The configuration's own factory builds the helper, so the SQLite backend is whatever the
        // configuration supplies.
        return scTracker.sqliteOpenHelperFactory.create(configurationBuild);
    }

    /**
     * Empties all eight tables in one transaction; foreign keys are checked only at commit, so the
     * order of the deletes does not matter.
     */
    @Override
    public void clearAllTables() {
        // Runs the base class's main-thread check before the database is touched.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is opened through the base class, so its transaction handling covers
            // the deletes.
            super.beginTransaction();
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            db.execSQL("DELETE FROM `PrizeTable`");
            db.execSQL("DELETE FROM `ScannerLogTable`");
            db.execSQL("DELETE FROM `VipCard_table`");
            db.execSQL("DELETE FROM `invoice_detail_table`");
            db.execSQL("DELETE FROM `event_table`");
            db.execSQL("DELETE FROM `banner_table`");
            db.execSQL("DELETE FROM `logging_table`");
            db.execSQL("DELETE FROM `invoice_carrier_table`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if a delete throws. Without setTransactionSuccessful it
            // rolls back, and the exception still propagates after the steps below.
            super.endTransaction();
            // A full WAL checkpoint writes the logged changes into the main file. The cursor is
            // closed at once because only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When this call is nested in an outer
            // transaction that is still open, the file is not shrunk.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Each DAO interface maps to the type-converter classes its implementation needs; entries
        // built from emptyList need none. Room checks these lists against the converters supplied
        // in the database configuration.
        Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(AppDao.class, ScannerLogDaoImpl.getRequiredConverters());
        map.put(PrizeStore.class, PrizeDaoImpl.getRequiredConverters());
        map.put(Claimer.class, InvoiceDetailDaoImpl.emptyList());
        map.put(VipCardDao.class, VipCardDaoImpl.getRequiredConverters());
        map.put(CarrierDao.class, InvoiceCarrierDaoBase.emptyList());
        map.put(InvoiceScanDao.class, InvoiceScanDaoBase.emptyList());
        map.put(LoggingDao.class, LoggingDaoImpl.emptyList());
        map.put(InvoiceCarrierDao.class, InvoiceCarrierDaoImpl.emptyList());
        return map;
    }
}
