/*
 * Holds four literal resource ints and two values read from the generated R.color class, all as
 * reassignable static ints.
 */
package lorsatra;

import tw.com.weltedor.invoice.R;

public abstract class StringResIds {
    public static int string1 = 2131099985;
    public static int string3 = 2131100110;
    public static int string2 = 2131100610;
    public static int string4 = 2131100643;
    public static int RESEND_ENABLED = R.color.pi_resend_enabled;
    public static int RESEND_DISABLED = R.color.pi_resend_disabled;
}
