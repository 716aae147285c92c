package app.billing

/**
 * What a bill-payment step is about: a bank or telecom from the lists, one of the member's saved
 * shortcuts, or a payment record being paid again.
 */
interface CardState
