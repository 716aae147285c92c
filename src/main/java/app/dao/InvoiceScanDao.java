package app.dao;

/**
 * DAO of banner_table (BannerEntity rows). The database registers it; no query of it is called.
 */
public interface InvoiceScanDao {
}
