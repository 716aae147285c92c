// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served here; sign-in service stand-in).
// A signed-in user kept on the device; its linked providers can be unlinked one by one.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(String uid, List<String> providerIds) {
        this.uid = uid;
        for (String id : providerIds) {
            providerData.add(new UserInfo() {
                @Override public String getUid() { return uid; }

                @Override public String getProviderId() { return id; }
            });
        }
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public synchronized List<? extends UserInfo> getProviderData() {
        return Collections.unmodifiableList(new ArrayList<>(providerData));
    }

    /**
     * Removes the provider only from this in-memory list and completes at once; Firebase Auth
     * unlinks on its server.
     */
    public synchronized Task<AuthResult> unlink(String provider) {
        boolean removed = providerData.removeIf(p -> p.getProviderId().equals(provider));
        if (!removed) {
            return Tasks.forException(new IllegalStateException("User was not linked to an account with the given provider."));
        }
        AuthResult result = () -> this;
        return Tasks.forResult(result);
    }
}
