/*
 * Reads the warnings/invos_warning Firestore document once and turns the callback-based Task into
 * a suspend function with suspendCoroutine.
 */
package app.invoice.api

import com.google.firebase.firestore.FirebaseFirestore
import tw.com.weltedor.invoice.data.dto.invoice.InvosWarning
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class InvosWarningRepository(
    private val firestore: FirebaseFirestore,
) {
    suspend fun fetchInvosWarning(): InvosWarning? {
        return suspendCoroutine { continuation ->
            firestore.collection("warnings")
                .document("invos_warning")
                .get()
                .addOnSuccessListener {
                    continuation.resume(it.toObject(InvosWarning::class.java))
                }
                .addOnFailureListener {
                    // A failure resumes with null, which is also what toObject yields for a
                    // missing document, so callers cannot tell the two cases apart.
                    continuation.resume(null)
                }
        }
    }
}
