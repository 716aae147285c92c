/*
 * Holds one process-wide set of SDK colours and partner switches. getInstance creates it on first
 * use, and clear drops it so the next call builds a fresh object with the defaults.
 * setPartnerSetting overwrites fields key by key from a JSON object. A field keeps its current
 * value when its key is missing or its colour fails to parse. The getters and the static styling
 * helpers all read the current instance. A setting applied before views are styled therefore
 * reaches them, while text colours and drawables already set keep their old values.
 */
package theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The Pi SDK's look and partner switches, taken from the partner_setting object of the login reply
 * (LorsaTraSdk.login). Until a partner setting arrives, the SDK's own colours apply.
 */
public class ThemeManager {
    private static ThemeManager instance;

    /**
     * These are the defaults used until setPartnerSetting replaces them. Each colour is a packed
     * ARGB int, in the same form Color.parseColor returns.
     */
    private int primaryColor = Color.parseColor("#E6003C");
    private int accentColor = Color.parseColor("#E6003C");
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int buttonTextColor = Color.WHITE;
    private int highlightTextColor = Color.parseColor("#E6003C");
    private int remainingColor = Color.parseColor("#E6003C");
    private int toolbarColor = Color.WHITE;
    private int toolbarIconColor = Color.parseColor("#333333");
    private int toolbarTitleColor = Color.parseColor("#333333");
    private int tintColor = Color.parseColor("#E6003C");
    private String fontName = "";
    private boolean customTheme = false;
    private boolean logoVisible = true;
    private boolean callbackMode = false;
    private boolean enabled = true;
    /**
     * An empty string means no points, since hasPoints checks only for emptiness.
     * setPartnerSetting keeps the previous value when the points key is absent.
     */
    private String points = "";
    private boolean pointsEnabled = false;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static ThemeManager getTheme() {
        return getInstance();
    }

    /** Forgets the partner setting (logout). */
    public static void clear() {
        // Callers that kept a reference to the old object still read its values. Only later
        // getInstance calls see the new instance with defaults.
        instance = null;
    }

    /**
     * primary_color is read first because accent, highlight text, remaining and tint fall back to
     * the new primary, not to their own previous values. For example, {"primary_color":"#00FF00"}
     * with no accent_color turns accentColor green as well. Background, text, button text and
     * toolbar colours instead keep their prior values when their keys are absent.
     */
    public void setPartnerSetting(JSONObject setting) {
        primaryColor = color(setting, "primary_color", primaryColor);
        accentColor = color(setting, "accent_color", primaryColor);
        backgroundColor = color(setting, "background_color", backgroundColor);
        textColor = color(setting, "text_color", textColor);
        buttonTextColor = color(setting, "button_text_color", buttonTextColor);
        highlightTextColor = color(setting, "highlight_text_color", primaryColor);
        remainingColor = color(setting, "remaining_color", primaryColor);
        toolbarColor = color(setting, "toolbar_color", toolbarColor);
        toolbarIconColor = color(setting, "toolbar_icon_color", toolbarIconColor);
        toolbarTitleColor = color(setting, "toolbar_title_color", toolbarTitleColor);
        tintColor = color(setting, "tint_color", primaryColor);
        // The non-colour entries also keep their current value when the key is absent.
        // pointsEnabled is not read here; it changes only through setPointsEnabled.
        fontName = setting.optString("font", fontName);
        customTheme = setting.optBoolean("custom_theme", customTheme);
        logoVisible = setting.optBoolean("show_logo", logoVisible);
        callbackMode = setting.optBoolean("callback_mode", callbackMode);
        enabled = setting.optBoolean("is_enabled", enabled);
        points = setting.optString("points", points);
    }

    /**
     * Returns fallback when the key is missing, and also when reading or parsing throws, such as
     * for a string Color.parseColor does not accept. One bad entry therefore does not stop the
     * rest of setPartnerSetting.
     */
    private static int color(JSONObject setting, String key, int fallback) {
        try {
            return setting.has(key) ? Color.parseColor(setting.getString(key)) : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** A rounded button in the primary colour, its corners half the button's height. */
    public static Drawable createButtonBackground(Context context, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getInstance().primaryColor);
        // Half the height gives fully rounded ends: a 48-pixel-high button gets a 24-pixel radius.
        // The colour is copied in at creation, so a later partner setting does not recolour this
        // drawable.
        drawable.setCornerRadius(height / 2f);
        return drawable;
    }

    public static void applyTitleStyle(Context context, TextView titleView) {
        // A null view is ignored. The three other title methods only delegate here, so any change
        // to title styling belongs in this method.
        if (titleView != null) {
            titleView.setTextColor(getInstance().toolbarTitleColor);
        }
    }

    public static void applyTitleTheme(Context context, TextView titleView) {
        applyTitleStyle(context, titleView);
    }

    public static void applyTheme(Context context, TextView titleView) {
        applyTitleStyle(context, titleView);
    }

    public static void styleTitle(Context context, TextView titleView) {
        applyTitleStyle(context, titleView);
    }

    public boolean hasPoints() {
        return !points.isEmpty();
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public boolean isPointsEnabled() {
        return pointsEnabled;
    }

    public void setPointsEnabled(boolean pointsEnabled) {
        this.pointsEnabled = pointsEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCallbackMode() {
        return callbackMode;
    }

    public boolean isCustomThemeEnabled() {
        return customTheme;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public String getFontName() {
        return fontName;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getThemeColor() {
        return primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getHighlightTextColor() {
        return highlightTextColor;
    }

    public int getRemainingColor() {
        return remainingColor;
    }

    public int getTintColor() {
        return tintColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarIconColor() {
        return toolbarIconColor;
    }

    public int getToolbarTitleColor() {
        return toolbarTitleColor;
    }
}
