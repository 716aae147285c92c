/*
 * Builds a shareable picture of a member card and sends it through the system share sheet. The
 * launcher stores title, image address, barcode content and type in the intent. `initScreen` fills
 * both panels but shows only the one matching the type, and that panel's first layout pass
 * triggers `shareImage`. `shareImage` asks for storage permission if needed, capturing the visible
 * panel, inserting it into MediaStore and opening a chooser with the result. The "qr-code" test
 * must match between `initScreen` and `captureBitmap`, or the captured panel would not be the one
 * laid out.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail

import tw.com.weltedor.invoice.util.BarcodeGenerator

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import screenshot.ScreenshotCapture
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.databinding.ActivityShareVipCardBinding
import tw.com.weltedor.invoice.util.BarcodeGenerator3
import tw.com.weltedor.invoice.util.CornerShape
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.hasPermission
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil
import java.util.Calendar

/**
 * 分享會員卡
 */
class ShareVipCardActivity : ShareVipCardActivityBase() {

    private val screenBinding: ActivityShareVipCardBinding
        get() = binding as ActivityShareVipCardBinding
    companion object ShareVipCardLauncher {
        fun launch(context: Context, title: String, image: String, barcodeContent: String, barcodeType: String) {
            val intent = Intent(context, ShareVipCardActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("image", image)
            intent.putExtra("content", barcodeContent)
            intent.putExtra("type", barcodeType)
            context.startActivity(intent)
        }
    }

    /**
     * launcher for WRITE_EXTERNAL_STORAGE permission
     * 檢查是否取得寫入 Gallery 的權限後開始寫入圖片
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // On grant, the flow restarts at `shareImage`, which now passes its check. On denial,
            // a snackbar offers the settings screen. The launcher is created at field
            // initialization, as activity result registration must happen before the activity
            // starts.
            if (it) shareImage()
            else SnackbarUtil.showGoToSettings(screenBinding.root, resources.getString(R.string.storage_permission_denied))
        }

    /**
     * 要儲存在Gallery, 需要WRITE_EXTERNAL_STORAGE的權限
     */
    private fun shareImage() {
        // Without permission, this returns early and relies on the launcher callback to re-enter.
        if (!hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            launcher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }

        // `insertImage` returns the new item's address as a string, or null when saving fails. The
        // title embeds the current time's `Date` text.
        val url = MediaStore.Images.Media.insertImage(
            contentResolver, captureBitmap(), "IMG_${Calendar.getInstance().time}", null
        )
        if (url == null) {
            ToastUtil.show(this, "圖片存取失敗")
            return
        }

        val uri = url.toUri()
        // The chooser intent also carries the read grant flag, so the receiving app can open the
        // stream.
        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val intent = Intent(Intent.ACTION_SEND).also {
            it.type = "image/png"
            it.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_vip_card_message))
            it.putExtra(Intent.EXTRA_STREAM, uri)
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * 截取條碼面板或 QR code 面板的畫面
     */
    private fun captureBitmap(): Bitmap {
        // Non-QR types capture `leftPanel` and QR types `rightPanel`, the same panels `initScreen`
        // makes visible.
        val bitmap = ScreenshotCapture.getInstance().takeScreenShotOfView(
            if (intent.getStringExtra("type") != "qr-code") screenBinding.leftPanel else screenBinding.rightPanel
        )
        return bitmap
    }

    /**
     * Both the back and close handlers finish with the close animation pair.
     */
    private fun onBackClicked(v: View) {
        finish()
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
    }

    private fun onCloseClicked(v: View) {
        finish()
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        screenBinding.avatarImage.setOnClickListener(this::onBackClicked)
        screenBinding.iconRight.setOnClickListener(this::onCloseClicked)

        // The same title fills both the caption and the description.
        screenBinding.captionText.text = intent.getStringExtra("title")
        screenBinding.descriptionText.text = intent.getStringExtra("title")

        with(ImageHelper) {
            // One image address loads into both panels' card images with a rounded corner of 12.
            with(ImageHelper) { screenBinding.shareVipCardImage.load(intent.getStringExtra("image"), corners = CornerShape.RoundedCorner(12F)) }
            with(ImageHelper) { screenBinding.shareVipCardImageQRCode.load(intent.getStringExtra("image"), corners = CornerShape.RoundedCorner(12F)) }
        }

        // Both barcodes are generated whatever the type: a wide one for the header and a square
        // one for `iconLeft`.
        screenBinding.headerImage.setImageBitmap(
            BarcodeGenerator().generate(intent.getStringExtra("content"), intent.getStringExtra("type"), 250, 80))
        screenBinding.iconLeft.setImageBitmap(
            BarcodeGenerator().generate(intent.getStringExtra("content"), intent.getStringExtra("type"), 140, 140))
        screenBinding.headerText.text = intent.getStringExtra("content")

        screenBinding.leftPanel.also {
            // 面板完成版面配置後才截圖分享
            if (intent.getStringExtra("type") != "qr-code") {
                // The listener removes itself on its first callback, so sharing starts once after
                // layout rather than on every later layout pass. Making the panel visible is what
                // triggers that layout.
                it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        screenBinding.leftPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        shareImage()
                    }
                })
                it.visibility = View.VISIBLE
            }
        }

        screenBinding.rightPanel.also {
            // This mirrors the `leftPanel` setup for "qr-code", so exactly one panel is shown and
            // shared.
            if (intent.getStringExtra("type") == "qr-code") {
                it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        screenBinding.rightPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        shareImage()
                    }
                })
                it.visibility = View.VISIBLE
            }
        }
    }

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityShareVipCardBinding =
        ActivityShareVipCardBinding::inflate

}
