/*
 * Paint subclass that clamps alpha to 0–255 and ignores text locale changes; two constructors also
 * install a PorterDuff transfer mode.
 */
package paint;

import kotlin.ranges.RangesKt;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class AlphaPaint extends Paint {

    public AlphaPaint() {
        super();
    }

    public AlphaPaint(int flags) {
        super(flags);
    }

    public AlphaPaint(PorterDuff.Mode xfermode) {
        super();
        setXfermode(new PorterDuffXfermode(xfermode));
    }

    public AlphaPaint(int flags, PorterDuff.Mode xfermode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(xfermode));
    }

    @Override
    public void setAlpha(int value) {
        int min = 0, max = 255;
        // Below API 30, alpha is written straight into the color's top byte while RGB is kept:
        // setAlpha(300) on 0x00FF0000 clamps to 255 and yields 0xFFFF0000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            setColor((RangesKt.coerceIn(value, min, max) << 24) | (getColor() & 0x00ffffff));
        else
            super.setAlpha(RangesKt.coerceIn(value, min, max));
    }

    // Locale changes are deliberately ignored.
    @Override
    public void setTextLocales(LocaleList value) {
    }

}
