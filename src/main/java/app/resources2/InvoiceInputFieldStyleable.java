/*
 * Mirrors two styleable arrays and their attribute indices from R in static fields. A custom view
 * obtains a TypedArray with one of the array fields, then reads each attribute with the index
 * field that belongs to that same array.
 */
package app.resources2;

/**
 * The styleables of the invoice input views (InvosTextInputLayout, InvoiceInputField) and
 * PaymentDetailItemView, with the index of each attribute, set from R.
 */
public abstract class InvoiceInputFieldStyleable {
    /**
     * InvoiceInputField and attrs hold the very same array reference, so passing either one when
     * obtaining attributes gives the same TypedArray layout.
     */
    public static int[] InvoiceInputField = R.styleable.InvoiceInputField;
    public static int[] attrs = R.styleable.InvoiceInputField;
    public static int[] PaymentDetailItem = R.styleable.PaymentDetailItem;

    /**
     * These indices are only meaningful in a TypedArray obtained with the InvoiceInputField array;
     * the android_ ones are framework attributes reused by the styleable, the others are
     * app-declared attributes.
     */
    public static int hint = R.styleable.InvoiceInputField_android_hint;
    public static int inputType = R.styleable.InvoiceInputField_android_inputType;
    public static int imeOptions = R.styleable.InvoiceInputField_android_imeOptions;
    public static int ems = R.styleable.InvoiceInputField_android_ems;
    public static int lines = R.styleable.InvoiceInputField_android_lines;
    public static int maxLength = R.styleable.InvoiceInputField_android_maxLength;
    public static int inputTitleRes = R.styleable.InvoiceInputField_inputTitleRes;
    public static int inputTitleSize = R.styleable.InvoiceInputField_inputTitleSize;
    public static int editTextSize = R.styleable.InvoiceInputField_editTextSize;
    public static int showPasswordIcon = R.styleable.InvoiceInputField_showPasswordIcon;
    public static int clearIconMode = R.styleable.InvoiceInputField_clearIconMode;
    public static int remarkMessage = R.styleable.InvoiceInputField_remarkMessage;
    public static int endButtonVisible = R.styleable.InvoiceInputField_endButtonVisible;
    public static int endButtonText = R.styleable.InvoiceInputField_endButtonText;
    public static int labelText = R.styleable.InvoiceInputField_labelText;
    public static int labelTextSize = R.styleable.InvoiceInputField_labelTextSize;
    public static int prefixIme = R.styleable.InvoiceInputField_prefixIme;
    public static int numberIme = R.styleable.InvoiceInputField_numberIme;

    /**
     * These three indices belong to the PaymentDetailItem array; used on an InvoiceInputField
     * TypedArray they would not read these attributes.
     */
    public static int title = R.styleable.PaymentDetailItem_android_title;
    public static int description = R.styleable.PaymentDetailItem_android_description;
    public static int descriptionColor = R.styleable.PaymentDetailItem_descriptionColor;
}
