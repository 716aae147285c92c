/*
 * Forwards a single suspend call to the warning data source, adding nothing.
 */
package app.invoice.repository

import app.invoice.api.InvosWarningRepository

class FirestoreRepository(private val firestoreDataSource: InvosWarningRepository) {

    suspend fun fetchFromFirestore() = firestoreDataSource.fetchInvosWarning()
}
