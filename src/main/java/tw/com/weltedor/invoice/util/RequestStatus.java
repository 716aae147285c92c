package tw.com.weltedor.invoice.util;

public enum RequestStatus {
    REQUESTING,
    SUCCESS,
    FAIL;

 /**
  * Built once from values() when the class initializes, in declaration order.
  */
 private static final s7.a_2 entries;

 static {
  entries = s7.b_2.a(values());
 }

}
