package app.payment.service;

import android.app.Activity;

import kotlin.coroutines.Continuation;

/**
 * Suspending payment operations started from an activity.
 */
public interface PaymentService {

    /**
     * @param activity The current activity.
     * @param continuation The coroutine continuation.
     */
    Object prepareSheet(Activity activity, Continuation continuation);

    /**
     * @param activity The current activity.
     * @param firstValue The first string argument.
     * @param secondValue The second string argument.
     * @param continuation The coroutine continuation.
     */
    Object requestPayment(Activity activity, String firstValue, String secondValue, Continuation continuation);
}
