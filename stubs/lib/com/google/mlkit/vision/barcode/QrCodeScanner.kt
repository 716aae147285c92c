// Part of the BarcodeScanning stand-in (see BarcodeScanning.kt): a BarcodeScanner that reads the QR
// codes of a bitmap with ZXing's multiple-code reader.
package com.google.mlkit.vision.barcode

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.nio.ByteBuffer

internal class QrCodeScanner : BarcodeScanner {

    override fun getDetectorType(): Int = Detector.TYPE_BARCODE_SCANNING

    /**
     * rotationDegrees is ignored and decoding runs before the task returns; ML Kit detects in the
     * background and gives coordinates in the rotated, upright image.
     */
    override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<List<Barcode>> =
        Tasks.forResult(decode(bitmap))

    override fun process(image: InputImage): Task<List<Barcode>> {
        val bitmap = image.bitmapInternal
            ?: return Tasks.forException(UnsupportedOperationException("only bitmap input images are decoded"))
        return process(bitmap, image.rotationDegrees)
    }

    override fun process(image: MlImage): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("MlImage input is not decoded"))

    override fun process(image: Image, rotationDegrees: Int): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("media.Image input is not decoded"))

    override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("media.Image input is not decoded"))

    override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("buffer input is not decoded"))

    override fun getOptionalFeatures(): Array<Feature> = emptyArray()

    override fun close() {}

    private fun decode(bitmap: Bitmap): List<Barcode> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val hints = mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.TRY_HARDER to true,
        )
        val results = try {
            GenericMultipleBarcodeReader(QRCodeReader()).decodeMultiple(binary, hints)
        } catch (e: NotFoundException) {
            emptyArray()
        }
        return results.map { Barcode(QrSource(it)) }
    }

    /** One decoded QR code as ML Kit's barcode source: text, bytes and the box of its finder points. */
    internal class QrSource(private val result: Result) : BarcodeSource {
        /**
         * ZXing's result points are finder-pattern centres, plus an alignment point when found,
         * not the four corners ML Kit gives, so this box falls inside the code.
         */
        private val corners: Array<Point> = result.resultPoints.orEmpty()
            .map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()

        override fun getFormat(): Int = Barcode.FORMAT_QR_CODE
        /**
         * Every code is plain text here, while ML Kit types URLs, Wi-Fi, contacts and the like and
         * fills the getters below.
         */
        override fun getValueType(): Int = Barcode.TYPE_TEXT
        override fun getBoundingBox(): Rect? = if (corners.isEmpty()) null else Rect(
            corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y },
        )
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
        override fun getDisplayValue(): String? = result.text
        override fun getRawValue(): String? = result.text
        override fun getRawBytes(): ByteArray? = result.rawBytes
        override fun getCornerPoints(): Array<Point> = corners
    }
}
