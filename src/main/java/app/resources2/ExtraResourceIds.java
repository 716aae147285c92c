package app.resources2;

/**
 * Every value here is larger than every value in ResourceIds2.
 */
public abstract class ExtraResourceIds {
    public static int idOne = 2131951913;
    public static int idTwo = 2131952003;
    public static int idThree = 2131952084;

    // Named ids the callers read, set from R.
    public static int DialogTheme = R.style.DialogTheme;
    public static int dialogAnimation = R.style.dialogAnimation;
    public static int dialogTheme = R.style.dialogTheme;
}
