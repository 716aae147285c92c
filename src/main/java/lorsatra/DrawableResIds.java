package lorsatra;

/**
 * Fixed integer IDs read by name. They are static and non-final, so any reassignment is seen by
 * every reader. Keep each value paired with its field name.
 */
public abstract class DrawableResIds {
    public static int drawable1 = 2131230898;
    public static int drawable2 = 2131230899;
    public static int drawable3 = 2131230906;
    public static int drawable4 = 2131230907;
    public static int drawable5 = 2131231173;
    public static int drawable6 = 2131231177;
    public static int drawable7 = 2131231213;
    public static int drawable8 = 2131231249;
    public static int drawable9 = 2131231280;
    public static int drawable10 = 2131231282;
    public static int drawable11 = 2131231283;
    public static int drawable12 = 2131231286;
    public static int drawable13 = 2131231287;
    public static int drawable14 = 2131231294;
    public static int drawable15 = 2131231309;
    public static int drawable16 = 2131231496;
}
