/*
 * Parses a color string with Android's Color.parseColor and falls back to a second color string
 * when the first is rejected.
 */
package app.payment2;

import android.graphics.Color;

import java.text.SimpleDateFormat;

public abstract class ColorUtils {
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	public static int parseColorOrDefault(String colorString, String defaultColorString) {
		int color;
		try {
			color = Color.parseColor(colorString);
		} catch (IllegalArgumentException e) {
			// The default string is parsed without a guard, so an invalid default lets the
			// IllegalArgumentException escape.
			color = Color.parseColor(defaultColorString);
		}
		return color;
	}
	

}
