package app.resources;

public abstract class ResourceIds {
    /**
     * These are public non-final statics, so any code can reassign them at runtime.
     */
    public static int primaryResId = 2131362662;

    public static int secondaryResId = 2131363108;
}
