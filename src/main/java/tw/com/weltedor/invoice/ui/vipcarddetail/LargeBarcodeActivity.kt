/*
 * Shows a scanned barcode enlarged on its own screen. The launcher puts the content, the type and
 * an optional hex color into the intent, and `initScreen` reads them back. A type of "qr-code"
 * shows only the square image and the status text. Any other type shows a rotated barcode with
 * vertical caption texts. Whether a color was passed sets the intent action, "card" or "carrier",
 * which picks the caption wording and color.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail

import androidx.exifinterface.media.ExifInterface
import tw.com.weltedor.invoice.util.BitmapUtil

import tw.com.weltedor.invoice.util.BarcodeGenerator

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.databinding.ActivityLargeBarcodeBinding
import tw.com.weltedor.invoice.util.BarcodeGenerator3
import tw.com.weltedor.invoice.util.setVisibleIf

/**
 * 放大燈箱
 */
class LargeBarcodeActivity : LargeBarcodeActivityBase() {

    private val screenBinding: ActivityLargeBarcodeBinding
        get() = binding as ActivityLargeBarcodeBinding
    companion object LargeBarcodeLauncher {
        /**
         * An empty `colorHex` (the default) gives action "carrier". Any non-empty value gives
         * "card" and is later handed to `Color.parseColor`, which throws on a string it cannot
         * parse.
         */
        fun launch(context: Context, barcodeContent: String, barcodeType: String, colorHex: String = "") {
            val intent = Intent(context, LargeBarcodeActivity::class.java)
            intent.putExtra("content", barcodeContent)
            intent.putExtra("type", barcodeType)
            intent.putExtra("color", colorHex)
            intent.action = if (colorHex.isNotEmpty()) "card" else "carrier"
            context.startActivity(intent)
        }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        val content = intent.getStringExtra("content")
        val type = intent.getStringExtra("type")

        val view = screenBinding

        view.imageView2.also {
            // The barcode is rotated a quarter turn using the EXIF orientation constant. If
            // `generate` returns null, rotation is skipped and the view gets a null bitmap.
            val bitmap = BarcodeGenerator().generate(content, type, 350, 100)?.let { BitmapUtil.rotateBitmap(it, ExifInterface.ORIENTATION_ROTATE_90) }
            it.setImageBitmap(bitmap)
            it.setVisibleIf { type != "qr-code" }
        }

        // Tapping `imageView1` closes the screen with the close animation pair.
        view.imageView1.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
        }

        view.verticalText1.also {
            it.text = content
            it.setVisibleIf { type != "qr-code" }
        }

        view.verticalText2.also {
            // Card launches reuse the caller's hex color for the title. Carrier launches use the
            // `carrier_barcode_title` color resource.
            if (intent.action == "card") {
                it.text = "會員卡條碼"
                it.setTextColor(Color.parseColor(intent.getStringExtra("color")))
            } else {
                it.text = "電子載具條碼"
                it.setTextColor(ContextCompat.getColor(this, R.color.carrier_barcode_title))
            }
            it.setVisibleIf { type != "qr-code" }
        }

        view.imageView3.also {
            // This call uses the square 180 by 180 arguments and is shown only for "qr-code".
            val bitmap = BarcodeGenerator().generate(content, type, 180, 180)
            it.setImageBitmap(bitmap)
            it.setVisibleIf { type == "qr-code" }
        }

        view.statusText.also {
            // Only card launches recolor the status text. Carrier launches keep the color from the
            // layout.
            if (intent.action == "card") {
                it.setTextColor(Color.parseColor(intent.getStringExtra("color")))
            }
            it.setVisibleIf { type == "qr-code" }
        }
    }

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityLargeBarcodeBinding =
        ActivityLargeBarcodeBinding::inflate
}
