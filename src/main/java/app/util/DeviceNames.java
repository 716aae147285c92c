/*
 * Formats a display name from Build fields and offers a left-padding helper.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

public class DeviceNames {

    public static String padLeft(String str, Integer length, char ch) {
        if (length <= str.length())
            return str;
        // Builds a run of (length - str.length()) spaces with String.format and swaps them for ch;
        // padLeft("7", 3, '0') gives "007".
        return String.format("%" + (length - str.length()) + "s", "").replace(" ", String.valueOf(ch)) + str;
    }

    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        char[] charArray = str.toCharArray();
        boolean nextCapital = true;
        StringBuilder b = new StringBuilder();
        // Uppercases the first letter after each whitespace: "galaxy s21" becomes "Galaxy S21";
        // digits do not use up the capital, so "4k tv" becomes "4K Tv".
        for (char ch : charArray) {
            if (nextCapital && Character.isLetter(ch)) {
                b.append(Character.toUpperCase(ch));
                nextCapital = false;
                continue;
            } else if (Character.isWhitespace(ch))
                nextCapital = true;
            b.append(ch);
        }
        return b.toString();
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A case-sensitive prefix match: when the model already starts with the manufacturer, only
        // the model is shown, so the name is not repeated.
        if (model.startsWith(manufacturer))
            return capitalizeWords(model);
        return capitalizeWords(manufacturer) + " " + model;
    }
}
