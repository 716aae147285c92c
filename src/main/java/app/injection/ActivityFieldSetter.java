/*
 * Static helpers that each write one object straight into a public field of a MainActivity.
 */
package app.injection;

import app.remoteconfig.InvoiceRemoteConfig;

import tw.com.weltedor.invoice.ui.MainActivity;

import tw.com.weltedor.invoice.util.MemberSyncHelper;

// Assigns dependencies to MainActivity's fields.
public abstract class ActivityFieldSetter {
    /**
     * Stores the MemberSyncHelper into the fcmTokenManager field, overwriting any earlier value; a
     * null helper is stored as is, and a null activity throws NullPointerException.
     */
    public static void setUtil(MainActivity mainActivity, MemberSyncHelper memberSyncHelper) {
        mainActivity.fcmTokenManager = memberSyncHelper;
    }

    /**
     * Overwrites remoteConfigManager with the given config, with no null check on either argument.
     */
    public static void setAppState(MainActivity mainActivity, InvoiceRemoteConfig invoiceRemoteConfig) {
        mainActivity.remoteConfigManager = invoiceRemoteConfig;
    }
}
