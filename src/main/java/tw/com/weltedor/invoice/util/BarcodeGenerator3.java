/*
 * Turns text into barcode bitmaps using ZXing's MultiFormatWriter and the journeyapps
 * BarcodeEncoder. toBarcodeFormat maps lowercase names such as "code128" to a BarcodeFormat, and
 * toFormatName maps strings spelled like the enum constants back to those names; both fall back to
 * Code 39. Every encode method uses the one static encoder. All of them except encodeWithEncoder
 * pass a zero-margin hint, and each returns null after printing the stack trace when encoding
 * fails.
 */
package tw.com.weltedor.invoice.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.EnumMap;
import java.util.Map;

public final class BarcodeGenerator3 {

  /**
   * Static, so calls through INSTANCE and through encodeWithDefaultSize all use this one encoder.
   */
  private static final BarcodeEncoder encoder = new BarcodeEncoder();

  /**
   * The only instance, since the constructor is private.
   */
  public static final BarcodeGenerator3 INSTANCE = new BarcodeGenerator3();

  private BarcodeGenerator3() {
  }

  // When bit 8 of the mask is set, the height defaults to a quarter of the width
  public static Bitmap encodeWithDefaultSize(BarcodeGenerator3 barcodeGenerator3, String content, String formatName, int width, int height, int defaultsMask,  Object ignored) {
    // Integer division, so width 400 with mask 8 gives height 100 and width 402 also gives 100;
    // without bit 8 the given height passes through unchanged.
    int barcodeHeight = (defaultsMask & 8) != 0 ? width / 4 : height;
    return barcodeGenerator3.encodeWithEncoder(content, formatName, width, barcodeHeight);
  }

  public static final int DEFAULT_PADDING = 8;

  /**
   * Matching is exact and case-sensitive, so "QR-CODE", an unknown name or null all fall through
   * to CODE_39 instead of failing.
   */
  public final BarcodeFormat toBarcodeFormat( String formatName) {
    if (formatName != null) {
      switch (formatName) {
        case "qr-code":
          return BarcodeFormat.QR_CODE;
        case "ean-13":
          return BarcodeFormat.EAN_13;
        case "ean-8":
          return BarcodeFormat.EAN_8;
        case "code128":
          return BarcodeFormat.CODE_128;
        case "code39":
          return BarcodeFormat.CODE_39;
        case "code93":
          return BarcodeFormat.CODE_93;
        case "upc-a":
          return BarcodeFormat.UPC_A;
        case "upc-e":
          return BarcodeFormat.UPC_E;
        case "itf":
          return BarcodeFormat.ITF;
        case "rss-14":
          return BarcodeFormat.RSS_14;
        case "rss-expanded":
          return BarcodeFormat.RSS_EXPANDED;
      }
    }
    // Default fallback
    return BarcodeFormat.CODE_39;
  }

  public final  String toFormatName( String format) {
    if (format != null) {
      // Dispatches on the hash code and confirms each case with equals, so another string with the
      // same hash still reaches the default; for example "CODE_128" gives "code128", which
      // toBarcodeFormat maps back to CODE_128.
      switch (format.hashCode()) {
        case -1868159152:
          if (format.equals("RSS_14")) {
            return "rss-14";
          }
          break;
        case -1319933914:
          if (format.equals("RSS_EXPANDED")) {
            return "rss-expanded";
          }
          break;
        case -84093723:
          if (format.equals("CODE_128")) {
            return "code128";
          }
          break;
        case 72827:
          if (format.equals("ITF")) {
            return "itf";
          }
          break;
        case 65737323:
          if (format.equals("EAN_8")) {
            return "ean-8";
          }
          break;
        case 80949962:
          if (format.equals("UPC_A")) {
            return "upc-a";
          }
          break;
        case 80949966:
          if (format.equals("UPC_E")) {
            return "upc-e";
          }
          break;
        case 1310753099:
          if (format.equals("QR_CODE")) {
            return "qr-code";
          }
          break;
        case 1659855352:
          if (format.equals("CODE_39")) {
            return "code39";
          }
          break;
        case 1659855532:
          if (format.equals("CODE_93")) {
            return "code93";
          }
          break;
        case 2037856847:
          if (format.equals("EAN_13")) {
            return "ean-13";
          }
          break;
      }
    }
    // Null or unmatched input, such as "PDF_417", yields the Code 39 name, which agrees with the
    // fallback in toBarcodeFormat.
    return "code39";
  }

  public final Bitmap encodeDefaultBitmap( String input, String barcodeFormat) {
    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
    BarcodeFormat barcodeFormat2 = toBarcodeFormat(barcodeFormat);
    Map hints = new EnumMap(EncodeHintType.class);
    // A zero margin leaves no blank border around the bars.
    hints.put(EncodeHintType.MARGIN, 0);

    try {
      // Fixed 300 by 80 size; encode throws when the content does not suit the format, for example
      // letters given for EAN-13, and the catch below turns that into null.
      BitMatrix matrix = multiFormatWriter.encode(input, barcodeFormat2, 300, 80, hints);
      return encoder.createBitmap(matrix);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Follows the same steps as encodeDefaultBitmap but with a size chosen by the caller; a null
   * return means encoding failed, so callers must check for it.
   */
  public final Bitmap encodeToBitmap( String input,  String barcodeFormat,  int barcodeWidth,  int barcodeHeight) {
    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
    BarcodeFormat barcodeFormat2 = toBarcodeFormat(barcodeFormat);
    Map hints = new EnumMap(EncodeHintType.class);
    hints.put(EncodeHintType.MARGIN, 0);

    try {
      BitMatrix matrix = multiFormatWriter.encode(input, barcodeFormat2, barcodeWidth, barcodeHeight, hints);

      return encoder.createBitmap(matrix);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * Passes no hints, so the library's default margin applies here, unlike the other encode
   * methods; failure again gives null.
   */
  public final Bitmap encodeWithEncoder( String input,  String barcodeFormat,  int barcodeWidth,  int barcodeHeight) {
    BarcodeFormat barcodeFormat2 = toBarcodeFormat(barcodeFormat);

    try {
      return encoder.encodeBitmap(input, barcodeFormat2, barcodeWidth, barcodeHeight);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public final Bitmap encodeRotated( String input, String formatName,  int barcodeWidth,  int barcodeHeight, float angleDegrees) {
    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
    BarcodeFormat barcodeFormat = toBarcodeFormat(formatName);
    Map hints = new EnumMap(EncodeHintType.class);
    hints.put(EncodeHintType.MARGIN, 0);

    try {
      BitMatrix matrix = multiFormatWriter.encode(input, barcodeFormat, barcodeWidth, barcodeHeight, hints);
      Matrix matrix2 = new Matrix();
      // Rotation is about the origin, and createBitmap then sizes the output to the rotated
      // bounds, so 90 degrees turns a 300 by 80 barcode into an 80 by 300 bitmap.
      matrix2.postRotate(angleDegrees);
      Bitmap bitmap = encoder.createBitmap(matrix);

      // Filtering is on, which smooths the edges when the angle is not a multiple of 90 degrees.
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
