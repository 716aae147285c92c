package app.dao;

import app.invoice.entity.InvoiceCarrierEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface InvoiceCarrierDao {
    /**
     * Updates an existing invoice carrier entity.
     *
     * @param carrier       the carrier entity to be updated
     * @param continuation  the coroutine continuation
     */
    Object upsertCarrier(InvoiceCarrierEntity carrier, Continuation<? super Unit> continuation);

    /**
     * Completes with null when no row has the given id.
     */
    Object getCarrierById(int i, Continuation<? super InvoiceCarrierEntity> continuation);

    Object updateCarrierName(String str, int i, Continuation<? super Unit> continuation);

    /**
     * An existing row with the same id is replaced, not rejected.
     */
    Object insertCarrier(InvoiceCarrierEntity carrier, Continuation<? super Unit> continuation);

}
