package app.dao;

/**
 * DAO of event_table (EventEntity rows). The database registers it; no query of it is called.
 */
public interface CarrierDao {
}
