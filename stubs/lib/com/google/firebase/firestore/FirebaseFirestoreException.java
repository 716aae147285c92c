// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (firebase-firestore is not served here).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
