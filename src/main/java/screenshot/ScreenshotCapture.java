package screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws a laid-out view into a bitmap, for the share images of the analysis, map and card pages. */
public final class ScreenshotCapture {
    private static final ScreenshotCapture INSTANCE = new ScreenshotCapture();

    private ScreenshotCapture() {
    }

    public static ScreenshotCapture getInstance() {
        return INSTANCE;
    }

    /** The view as drawn now, at its laid-out size (1 x 1 before layout). */
    public Bitmap takeScreenShotOfView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
