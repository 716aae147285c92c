/*
 * Holds drawable resource ids as public static ints that any code can reassign. The first sixteen
 * are literal values written in this class, so they change only when edited here. The rest are
 * read from the app's generated R.drawable class when this class is initialised. The class is
 * abstract, so it cannot be instantiated and serves only as a holder for these values.
 */
package lorsatra;

import tw.com.weltedor.invoice.R;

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
    /**
     * From here on each value is copied from the generated R.drawable class. A renamed or removed
     * drawable resource therefore breaks the build here instead of yielding a stale id.
     */
    public static int avatarPlaceholder = R.drawable.pi_avatar_placeholder;
    public static int bankAccountIcon = R.drawable.pi_bank_account_icon;
    public static int bankIcon = R.drawable.pi_bank_icon;
    public static int c = R.drawable.pi_input_background_focused;
    public static int d = R.drawable.pi_input_background;
    public static int f = R.drawable.pi_key_delete;
    public static int cardType1Icon = R.drawable.pi_card_type1_icon;
    public static int cardType2Icon = R.drawable.pi_card_type2_icon;
    public static int cardType3Icon = R.drawable.pi_card_type3_icon;
    public static int cardType6Icon = R.drawable.pi_card_type6_icon;
    public static int checkIcon = R.drawable.pi_check_icon;
    public static int defaultCardIcon = R.drawable.pi_default_card_icon;
    public static int dotEmpty = R.drawable.pi_dot_empty;
    public static int dotFilled = R.drawable.pi_dot_filled;
    public static int genericCardIcon = R.drawable.pi_generic_card_icon;
    public static int hideButtonDisabled = R.drawable.pi_hide_button_disabled;
    public static int piPointLogo = R.drawable.pi_pi_point_logo;
    public static int placeholderImage = R.drawable.pi_placeholder_image;
    public static int whiteToolbarBack = R.drawable.pi_white_toolbar_back;
}
