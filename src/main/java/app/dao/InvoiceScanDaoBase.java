/*
 * Abstract InvoiceScanDao base whose only method returns an empty class list.
 */
package app.dao;

import java.util.Collections;
import java.util.List;

public abstract class InvoiceScanDaoBase implements InvoiceScanDao {
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
