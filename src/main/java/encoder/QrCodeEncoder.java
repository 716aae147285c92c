/*
 * Turns text into a Bitmap with ZXing's MultiFormatWriter, and turns a Bitmap back into text with
 * MultiFormatReader. encode fixes the format to Code 128 and hands off to encodeWithFormat.
 * encodeWithFormat builds a BitMatrix, can crop it to the area its set modules cover, and paints
 * each cell in one of two colours. decodeImage simply calls decode. decode reads the Bitmap's
 * pixels as a luminance source and returns the text, or null. The methods read no fields, so calls
 * do not depend on one another.
 */
package encoder;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Pay-code images of the Pi SDK through ZXing: draws the one-dimensional pay barcode and the QR
 * code, and reads a code out of a picture.
 */
public abstract class QrCodeEncoder {
    public static int defaultMargin = 0;

    /** The pay barcode (Code 128). */
    public static Bitmap encode(String contents, int width, int height, int margin, int foreground, int background) throws WriterException {
        // trimToContent is false, so the quiet zone set by margin stays in the picture.
        return encodeWithFormat(contents, BarcodeFormat.CODE_128, width, height, margin, foreground, background, false);
    }

    /**
     * trimToContent drops the empty border the writer adds around a QR code.
     */
    public static Bitmap encodeWithFormat(String contents, BarcodeFormat format, int width, int height, int margin,
                                          int foreground, int background, boolean trimToContent) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The margin hint sets the blank border the writer leaves around the code.
        hints.put(EncodeHintType.MARGIN, margin);
        // UTF-8 lets text outside ASCII be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
        int left = 0;
        int top = 0;
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        if (trimToContent) {
            // The result is {left, top, width, height} of the set cells, or null when no cell is
            // set. For example, cells from x 16 to 183 give left 16 and width 168.
            int[] rect = matrix.getEnclosingRectangle();
            // With nothing set, the whole matrix is drawn.
            if (rect != null) {
                left = rect[0];
                top = rect[1];
                w = rect[2];
                h = rect[3];
            }
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // left and top move each output pixel back to its cell in the matrix, so the crop
                // needs no copying.
                pixels[y * w + x] = matrix.get(left + x, top + y) ? foreground : background;
            }
        }
        // ARGB_8888 keeps the alpha in foreground and background.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** The text of the code in the picture, or null when none can be read. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER gives up speed for a better chance of reading a blurred or small code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeImage(Bitmap bitmap) {
        return decode(bitmap);
    }
}
