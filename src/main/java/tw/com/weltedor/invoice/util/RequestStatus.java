/*
 * Lists three request states, with a Kotlin EnumEntries list built from values().
 */
package tw.com.weltedor.invoice.util;

public enum RequestStatus {
    REQUESTING,
    SUCCESS,
    FAIL;

 private static final kotlin.enums.EnumEntries entries;

 static {
  entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
 }

}
