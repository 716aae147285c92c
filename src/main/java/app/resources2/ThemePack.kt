/*
 * Holds a brand theme's fifteen light/dark color roles, either deserialized by Gson or built from
 * the app's color resources through the Context constructor. That constructor sets themeId to 0,
 * which isValid treats as always valid, while a nonzero themeId marks a pack that must have every
 * role present. The three Value properties return the current-mode hex strings of selected roles.
 */
package app.resources2

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * themeId is a var, so a pack can be renumbered after creation, while all color roles stay fixed
 * once built.
 */
data class ThemePack(
    @SerializedName("themeId")
    var themeId: Int,
    @SerializedName("colorContentInverseBrand")
    val colorContentInverseBrand: ThemeModeColor,
    @SerializedName("colorContentFixedBrand")
    val colorContentFixedBrand: ThemeModeColor,
    @SerializedName("colorContentBrandDefault")
    val colorContentBrandDefault: ThemeModeColor,
    @SerializedName("colorContentBrandHover")
    val colorContentBrandHover: ThemeModeColor,
    @SerializedName("colorContentBrandActive")
    val colorContentBrandActive: ThemeModeColor,
    @SerializedName("colorContentBrandBold")
    val colorContentBrandBold: ThemeModeColor,
    @SerializedName("colorContentBrandSubtle")
    val colorContentBrandSubtle: ThemeModeColor,
    @SerializedName("colorBackgroundBrandDefault")
    val colorBackgroundBrandDefault: ThemeModeColor,
    @SerializedName("colorBackgroundBrandHover")
    val colorBackgroundBrandHover: ThemeModeColor,
    @SerializedName("colorBackgroundBrandActive")
    val colorBackgroundBrandActive: ThemeModeColor,
    @SerializedName("colorBackgroundBrandSubtlest")
    val colorBackgroundBrandSubtlest: ThemeModeColor,
    @SerializedName("colorBackgroundBrandSubtle")
    val colorBackgroundBrandSubtle: ThemeModeColor,
    @SerializedName("colorBackgroundBrandBold")
    val colorBackgroundBrandBold: ThemeModeColor,
    @SerializedName("colorBackgroundBrandBoldest")
    val colorBackgroundBrandBoldest: ThemeModeColor,
    @SerializedName("colorBorderBrand")
    val colorBorderBrand: ThemeModeColor
) {
    // Each role copies the context's resolved color into both modes, so light and dark values are
    // identical in this pack; themeId 0 marks it as the local default.
    constructor(context: Context) :
        this(
            0,
            ThemeModeColor(context, ColorRes.colorContentInverseBrand),
            ThemeModeColor(context, ColorRes.colorContentFixedBrand),
            ThemeModeColor(context, ColorRes.colorContentBrandDefault),
            ThemeModeColor(context, ColorRes.colorContentBrandHover),
            ThemeModeColor(context, ColorRes.colorContentBrandActive),
            ThemeModeColor(context, ColorRes.colorContentBrandBold),
            ThemeModeColor(context, ColorRes.colorContentBrandSubtle),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandDefault),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandHover),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandActive),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandSubtlest),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandSubtle),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandBold),
            ThemeModeColor(context, ColorRes.colorBackgroundBrandBoldest),
            ThemeModeColor(context, ColorRes.colorBorderBrand)
        )

    // Each returns "#" plus the hex for the mode active at read time, for example "#ffff0000" for
    // an opaque red value.
    val colorContentBrandBoldValue: String
        get() = colorContentBrandBold.colorHex
    val colorContentBrandSubtleValue: String
        get() = colorContentBrandSubtle.colorHex
    val colorContentBrandDefaultValue: String
        get() = colorContentBrandDefault.colorHex

    // A themeId of 0 returns true at once, without inspecting any color.
    val isValid: Boolean
        get() = if (themeId != 0) {
            try {
                // Gson can fill objects without running the Kotlin constructor, so a role missing
                // from the JSON may be null despite its non-null type; any null role, or a
                // NullPointerException during the check, returns false.
                if (colorContentInverseBrand == null ||
                    colorContentFixedBrand == null ||
                    colorContentBrandDefault == null ||
                    colorContentBrandHover == null ||
                    colorContentBrandActive == null ||
                    colorContentBrandBold == null ||
                    colorContentBrandSubtle == null ||
                    colorBackgroundBrandDefault == null ||
                    colorBackgroundBrandHover == null ||
                    colorBackgroundBrandActive == null ||
                    colorBackgroundBrandSubtlest == null ||
                    colorBackgroundBrandSubtle == null ||
                    colorBackgroundBrandBold == null ||
                    colorBackgroundBrandBoldest == null ||
                    colorBorderBrand == null
                ) false else true
            } catch (e: NullPointerException) {
                false
            }
        } else true
}
