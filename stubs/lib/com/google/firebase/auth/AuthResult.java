// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth is not served here; sign-in service stand-in).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
