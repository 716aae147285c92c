package app.login;

import app.enums.a_2;
import app.enums.b_2;

public enum CarrierMode {
    CARRIER_LOGIN,
    CARRIER_SIGNUP;

    /**
     * Built once at class load from values(), so it follows declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}
