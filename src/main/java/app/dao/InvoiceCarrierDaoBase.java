/*
 * Abstract CarrierDao base whose one static method returns an empty class list.
 */
package app.dao;

import java.util.Collections;
import java.util.List;

public abstract class InvoiceCarrierDaoBase implements CarrierDao {
    /**
     * Returns an immutable empty list.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

}
