/*
 * Shows a region map colored from analysis data and lets the user share it as an image, either
 * through the system chooser or the Facebook share dialog. initScreen wires the toolbar, share and
 * spinner clicks, subscribes to three view-model streams and starts the first load. Region colors,
 * a count label and the year title and spinner are updated as results arrive, and choosing another
 * year reloads the analysis. Both share paths render the scroll layout into one bitmap; the
 * chooser path first checks storage permission (request code 10) and waits for layout.
 */
package tw.com.weltedor.invoice.ui.map

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isInvisible
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import region.RegionGroup
import app.resources2.ColorRes
import app.resources2.DrawableIds
import tw.com.weltedor.invoice.R.string as StringRes
import screenshot.ScreenshotCapture
import svg.SpriteAnimator
import tw.com.weltedor.invoice.databinding.ActivityInvoiceMapBinding
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.hasPermission
import tw.com.weltedor.invoice.util.setNavigationIconTint
import analysis.AnalysisViewModel
import java.util.Calendar

/**
 * =====================================================================
 * @desc Map Detail Screen - Full Interaction Logic with Facebook Share
 * =====================================================================
 * */
class InvoiceMapActivity : InvoiceMapActivityBase() {

    /**
     * Casts the base class's binding, so it is valid only after the base has inflated
     * screenContent.
     */
    private val screenBinding: ActivityInvoiceMapBinding
        get() = binding as ActivityInvoiceMapBinding

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InvoiceMapActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModels<AnalysisViewModel>()
    /**
     * Created on first use, when initScreen registers the callback; the same instance is later
     * shown by shareMapToFacebook.
     */
    private val shareDialog by lazy { ShareDialog(this) }
    private val yearItems = mutableListOf<Int>()

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityInvoiceMapBinding
        get() = ActivityInvoiceMapBinding::inflate

    override fun initScreen(bundle: Bundle?) {
        val binding = screenBinding
        // Configure toolbar
        screenBinding.toolbar.apply {
            setNavigationIconTint(ContextCompat.getColor(this@InvoiceMapActivity, ColorRes.navigationIconTint))
            setNavigationOnClickListener { onBackClick() }
        }

        // Set up share click listeners
        screenBinding.leftIcon.setOnClickListener {
            onShareClick(binding)
        }
        screenBinding.pageIndicator.setOnClickListener {
            shareMapToFacebook()
        }

        // Set up spinner listener
        screenBinding.spinnerIcon.setOnClickListener {
            screenBinding.spinner.performClick()
        }

        // Observe ViewModel
        observeViewModel()

        // Register Facebook callback
        shareDialog.registerCallback(CallbackManager.Factory.create(), object : FacebookCallback<Sharer.Result> {
            override fun onCancel() {
                logEvent("share_map_cancel")
            }

            override fun onSuccess(result: Sharer.Result) {
                logEvent("share_map_complete")
                // Only a successful share reports to the view model, passing the post id or an
                // empty string when the SDK returns none.
                viewModel.loadMemberData("share_map_complete", "", result.postId.orEmpty())
            }

            override fun onError(error: FacebookException) {
                logEvent("share_map_error")
            }
        })
        // Dark status-bar icons, paired with the status bar color set on the next line.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true
        window.statusBarColor = ContextCompat.getColor(this, ColorRes.statusBar)
    }

    /** Handle back button click */
    private fun onBackClick() {
        finish()
    }

    /**
     * Handle share button click with permission check.
     *
     * Requests the storage permission when it is missing, otherwise shares the map image
     * once the preview image has been laid out.
     */
    private fun onShareClick(binding: ActivityInvoiceMapBinding) {
        // A missing permission only triggers the request; a grant does not resume sharing, so the
        // user taps share again.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
        } else {
            runAfterLayout {
                shareMapImage(binding)
            }
        }
    }

    /** Capture map image and share via system chooser */
    private fun shareMapImage(binding: ActivityInvoiceMapBinding) {
        logEvent("share_map")
        logEvent("share", "content_type" to "map", "item_id" to "1")
        // Captures the full content height of the scroll layout, not just the visible part.
        val bitmap = captureScrollContent()
        // Returns the new image's content URI as a string, or null when saving fails; the title
        // carries the current time.
        val insertImage = MediaStore.Images.Media.insertImage(
            contentResolver,
            bitmap,
            "IMG_${Calendar.getInstance().time}",
            null
        )

        if (insertImage == null) {
            ToastUtil.show(this, "圖片存取失敗")
            screenBinding.statusView.isInvisible = true
            return
        }

        val uri = Uri.parse(insertImage)
        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_TEXT, resources.getString(StringRes.shareMapText))
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app that receives the chooser result read the MediaStore URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(this, "Share"))
        }
    }

    private fun captureShareContent(): Bitmap {
        return ScreenshotCapture.getInstance().takeScreenShotOfView(screenBinding.invoiceMapShareContent)
    }

    /**
     * Sums the heights of all children, so the bitmap covers everything the user could scroll to;
     * for example, children of 1200 and 800 px give a 2000 px tall bitmap at the layout's width.
     * If the layout is unmeasured or empty, a width or height of 0 makes createBitmap throw.
     */
    private fun captureScrollContent(): Bitmap {
        val scrollView = screenBinding.invoiceMapShareLayout
        val contentHeight = (0 until scrollView.childCount).sumOf { index ->
            scrollView.getChildAt(index).height
        }
        val scrollWebView = Bitmap.createBitmap(scrollView.width, contentHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(scrollWebView)
        // The background is drawn first so that the view's content lands on top of it.
        scrollView.background.draw(canvas)
        scrollView.draw(canvas)
        return scrollWebView
    }

    /** Share map screenshot to Facebook */
    private fun shareMapToFacebook() {
        logEvent("share_map_fb")
        logEvent("share", "content_type" to "map", "item_id" to "1")
        // Unlike the chooser path, this one skips the permission check and the layout wait because
        // the bitmap is not written to storage.
        val photo: SharePhoto = SharePhoto.Builder().setBitmap(captureScrollContent())
            .build()
        val content = SharePhotoContent.Builder()
            .addPhoto(photo)
            .setShareHashtag(ShareHashtag.Builder().setHashtag("#發票存摺").build())
            .build()

        shareDialog.show(content)
    }

    /** Apply colors to map regions */
    private fun applyRegionColors(colorList: Map<String, RegionGroup>) {
        // Loads the regionMap drawable, whose regions are looked up by id and drawn into
        // rightIcon.
        val colorProvider = SpriteAnimator(
            this,
            DrawableIds.regionMap,
            screenBinding.rightIcon
        )

        // Keys are region ids, and ids with no matching region are skipped. colorCode is hex
        // without '#', so "FF8800" becomes "#FF8800"; a malformed code makes parseColor throw.
        colorList.forEach { (id, item) ->
            val region = colorProvider.findRegion(id)
            region?.setFillColor(Color.parseColor("#" + item.colorCode))
            screenBinding.rightIcon.invalidate()
        }
    }

    /** Observe ViewModel LiveData */
    private fun observeViewModel() {
        // Observers are tied to this activity's lifecycle, so updates stop after it is destroyed.
        viewModel.secondResult.observe(this) { count ->
            onCountChanged(count)
        }

        viewModel.firstResult.observe(this) { regionData ->
            applyRegionColors(regionData)
        }

        viewModel.thirdResult.observe(this) { year ->
            onYearChanged(year)
        }

        // Called after all three observers are attached and with no year, so the reported year
        // arrives through thirdResult.
        viewModel.loadAnalysis()
    }

    /** Handle year change and update spinner */
    private fun onYearChanged(year: String) {
        val binding = screenBinding
        screenBinding.pageTitle.text = year
        val spinner = screenBinding.spinner
        val spinnerItemCount = 3

        // The year list is filled only once, starting at the first reported year
        if (yearItems.isEmpty()) {
            for (index in 0..<spinnerItemCount) {
                // For example, year "2024" gives [2024, 2023, 2022]; a non-numeric year makes
                // toInt throw.
                yearItems.add(year.toInt() - index)
            }
            spinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                yearItems
            )
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                positionCount: Int,
                index: Long
            ) {
                // Comparing with the title keeps the initial selection and reselecting the shown
                // year from reloading; the title changes only when thirdResult reports the new
                // year.
                if (screenBinding.pageTitle.text != yearItems[positionCount].toString()) {
                    viewModel.loadAnalysis(yearItems[positionCount])
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** Handle count change and update its label */
    private fun onCountChanged(count: Int) {
        val binding = screenBinding
        // tabLayout is used here as a plain text label for the count.
        screenBinding.tabLayout.text = count.toString()
    }

    /** Execute action after layout is rendered */
    private fun runAfterLayout(function: () -> Unit) {
        val binding = screenBinding
        // A height above zero means the image is already laid out, so the action runs at once.
        if (screenBinding.rightTabLayout.height > 0) {
            function()
        } else {
            // Otherwise the share content is captured into rightTabLayout first, and the action
            // waits for the layout this causes.
            val captureBitmap = captureShareContent()
            screenBinding.rightTabLayout.setImageBitmap(captureBitmap)
            screenBinding.rightTabLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    function()
                    // Removing the listener makes the action run only once, not on every later
                    // layout pass.
                    screenBinding.rightTabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only denials of request 10 are handled. When no rationale may be shown, meaning the user
        // chose not to be asked again, a snackbar offers the settings screen instead.
        if (requestCode == 10 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                SnackbarUtil.showGoToSettings(
                    screenBinding.invoiceMapShareContent,
                    resources.getString(StringRes.permissionDeniedMessage),
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logEvent("analysisMap__pageview_")
    }
}
