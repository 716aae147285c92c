/*
 * Shows a city's analysis screen, with a map colored by sprite regions, a title, a count and a
 * spinner of three numeric options, and shares a rendered image of it. The "city_item" intent
 * extra drives the screen: initScreen and handleIntent read it and ask the view model to load the
 * analysis, and LiveData observers push the results into views and sprite fill colors. Sharing
 * first makes sure the share image view has been laid out, then captures the share layout into a
 * bitmap. That bitmap goes either to MediaStore and the system chooser, or to a Facebook
 * ShareDialog. Region colors only take effect after cityLabel has created the sprite animator.
 */
package tw.com.weltedor.invoice.ui.map

import analysis.AreaColor
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import svg.SpriteAnimator
import screenshot.ScreenshotCapture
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
import com.facebook.FacebookException
import app.model3.CityItem
import app.resources2.ColorRes
import tw.com.weltedor.invoice.R.string as StringIds
import tw.com.weltedor.invoice.databinding.ActivityCityMapBinding
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.hasPermission
import tw.com.weltedor.invoice.util.setVisibleIf
import analysis.CityViewModel
import java.util.Calendar

class CityMapActivity : CityMapActivityBase() {

    private val screenBinding: ActivityCityMapBinding
        get() = binding as ActivityCityMapBinding


    companion object {

        /**
         * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task instead of stacking a
         * new one, so the new city arrives as a fresh intent.
         */
        fun start(context: Context, cityItem: CityItem) {
            val intent = Intent(context, CityMapActivity::class.java).apply {
                putExtra("city_item", cityItem)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }

    }


    /**
     * viewModels() scopes the view model to this activity, so loaded data survives configuration
     * changes.
     */
    private val viewModel: CityViewModel by viewModels()

    private lateinit var cityItem: CityItem

    /**
     * Stays null until cityLabel emits; any color map that arrives before then is ignored by
     * updateSpriteColors.
     */
    private var spriteAnimator: SpriteAnimator? = null
    /**
     * Created on first access, which is the registerCallback call in initScreen.
     */
    private val facebookShareHelper: ShareDialog by lazy { createShareHelper() }

    /**
     * Filled only from the first totalCount value and then kept as the spinner's data, so later
     * values don't change the options.
     */
    private val numberOptions: MutableList<Int> = mutableListOf()


    /**
     * Height is the sum of the children's heights, so content scrolled out of view is captured
     * too; for example, children 800 and 600 tall give a 1400-pixel bitmap at the view's width.
     * The layout must already have a nonzero size, because createBitmap rejects zero dimensions.
     */
    private fun captureShareBitmap(): Bitmap {
        val scrollView = screenBinding.cityMapShareLayout
        val childCount = scrollView.childCount
        var h = 0
        val bitmap: Bitmap
        for (index in 0 until childCount) {
            h += scrollView.getChildAt(index).height
        }
        bitmap = Bitmap.createBitmap(
            scrollView.width,
            h,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The background is painted first so that the view's content is drawn over it.
        scrollView.background.draw(canvas)
        scrollView.draw(canvas)
        return bitmap
    }


    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityCityMapBinding = ActivityCityMapBinding::inflate

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // Replacing the stored intent makes later reads of intent see the new city rather than the
        // one the activity started with.
        setIntent(intent)
        // Throws if the extra is missing; the city is required for every load and log call.
        cityItem = intent.getParcelableExtra<CityItem>("city_item")!!
        viewModel.loadCityAnalysis(cityItem)
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        cityItem = intent.getParcelableExtra<CityItem>("city_item")!!

        screenBinding.toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        screenBinding.textFive.setOnClickListener {
            onShareClick(it)
        }

        screenBinding.textThree.setOnClickListener {
            onFacebookShareClick(it)
        }

        screenBinding.backButton.setOnClickListener {
            onSelectCityClick(it)
        }

        screenBinding.dividerTwo.setOnClickListener {
            onSpinnerTriggerClick(it)
        }

        // Observers are registered before observeViewModel triggers the load, so the first results
        // reach the views.
        observeViewModel()

        // Each outcome is logged with the city's post code; a success also passes the post id, or
        // an empty string when there is none, to loadMembers.
        facebookShareHelper.registerCallback(
            CallbackManager.Factory.create(),
            object : FacebookCallback<Sharer.Result> {
                override fun onCancel() {
                    logEvent(
                        "share_citymap_cancel",
                        "area" to cityItem.cityPostCode
                    )
                }

                override fun onError(error: FacebookException) {
                    logEvent(
                        "share_citymap_error",
                        "area" to cityItem.cityPostCode
                    )
                }

                override fun onSuccess(result: Sharer.Result) {
                    logEvent(
                        "share_citymap_complete",
                        "area" to cityItem.cityPostCode
                    )
                    viewModel.loadMembers(
                        "share_citymap_complete",
                        "",
                        result.postId.orEmpty()
                    )
                }
            }
        )
        // Set status bar color
        window.setStatusBarColor(
            ContextCompat.getColor(
                this,
                ColorRes.statusBar
            )
        )
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun onShareClick(view: View) {
        // Request code 10 is matched in onRequestPermissionsResult. A grant does not start sharing
        // there, so the user has to tap again.
        if (!hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                10
            )
        } else {
            runWhenMapReady {
                shareImage()
            }
        }
    }

    private fun shareImage() {
        logEvent(
            "share_citymap",
            "area" to cityItem.cityPostCode
        )
        logEvent(
            "share",
            "content_type" to "citymap",
            "item_id" to "1"
        )

        val bitmap = captureShareBitmap()

        // insertImage returns the new image's content URI as a string, or null if saving fails;
        // the title carries the current time.
        val path = MediaStore.Images.Media.insertImage(
            contentResolver,
            bitmap,
            "IMG_" + Calendar.getInstance().time,
            null
        )

        if (path == null) {
            ToastUtil.show(this, "圖片存取失敗")
            // On failure the screen shows a toast and hides imageOne before returning, without
            // sharing.
            screenBinding.imageOne.visibility = View.INVISIBLE
            return
        }

        val uri = Uri.parse(path)
        grantUriPermission(this.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val shareIntent = Intent("android.intent.action.SEND").apply {
            type = "image/png"
            putExtra(Intent.EXTRA_TEXT, resources.getString(StringIds.shareText))
            putExtra(Intent.EXTRA_STREAM, uri)
            // This flag lets whichever app is picked in the chooser read the image URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, "Share"))
    }


    private fun onFacebookShareClick(view: View) {
        runWhenMapReady {
            shareToFacebook()
        }
    }

    private fun shareToFacebook() {
        logEvent(
            "share_citymap_fb",
            "area" to cityItem.cityPostCode
        )
        logEvent(
            "share",
            "content_type" to "map",
            "item_id" to "1"
        )

        val sharedBitmap = captureShareBitmap()


        val photo = SharePhoto.Builder()
            .setBitmap(sharedBitmap)
            .build()
        val shareContent = SharePhotoContent.Builder()
            .addPhoto(photo)
            .setShareHashtag(
                ShareHashtag.Builder()
                    .setHashtag("#發票存摺")
                    .build()
            )
            .build()

        // The result is reported asynchronously to the callback registered in initScreen.
        facebookShareHelper.show(shareContent)
    }



    private fun onSelectCityClick(view: View) {
        MapSelectActivity.start(this)
    }


    private fun onSpinnerTriggerClick(view: View) {
        // Forwards taps on the divider so that it opens the spinner's dropdown.
        screenBinding.spinner.performClick()
    }



    private fun updateSpriteColors(colorMap: Map<String, AreaColor>) {
        // Keys are looked up as region names, and a key with no matching region is skipped;
        // colorHex is expected without the leading '#', and Color.parseColor throws on a malformed
        // value.
        val animator = spriteAnimator ?: return
        colorMap.forEach { (constellation, color) ->
            animator.findRegion(constellation)?.let { sprite ->
                sprite.setFillColor(Color.parseColor("#${color.colorHex}"))
            }
        }
        // Sprite fills change no pixels until imageTwo is redrawn.
        screenBinding.imageTwo.invalidate()
    }

    private fun observeViewModel() {

        // Values go by code, not by name: totalCount feeds textTwo and the spinner, while
        // averageValue fills textFour.
        viewModel.totalCount.observe(this) { text ->
            showCityName(text)
        }

        viewModel.cityName.observe(this) { text ->
            setCityTitle(text)
        }

        viewModel.averageValue.observe(this) { text ->
            setCountText(text)
        }


        viewModel.cityLabel.observe(this) { position ->
            createSpriteAnimator(position)
        }

        viewModel.flagState.observe(this) { position ->
            updateSprites(position)
        }

        viewModel.townMap.observe(this) { colorMap ->
            onColorsChanged(colorMap)
        }

        // This initial load passes no explicit option, unlike the spinner-driven reloads.
        viewModel.loadCityAnalysis(cityItem)
    }

    private fun setCityTitle(cityName: String) {
        screenBinding.textOne.text = "${cityName}制霸"
    }

    private fun setCountText(count: Int) {
        screenBinding.textFour.text = count.toString()
    }

    private fun createSpriteAnimator(cityIndex: Int) {
        spriteAnimator = SpriteAnimator(this, cityIndex, screenBinding.imageTwo)
    }

    /**
     * Exactly one of the two sprites is visible: the left one when the flag is 0, the right one
     * when it is null or any other value.
     */
    private fun updateSprites(flag: Int?) {
        screenBinding.cityMapSpriteLeft.setVisibleIf {
            flag != null && flag == 0
        }
        screenBinding.cityMapSpriteRight.setVisibleIf {
            flag == null || flag != 0
        }
    }

    private fun onColorsChanged(colorMapping: Map<String, AreaColor>) {
        updateSpriteColors(colorMapping)
    }


    private fun showCityName(cityName: String) {
        screenBinding.textTwo.text = cityName

        val spinner = screenBinding.spinner

        // Offers the given value and the two before it
        if (numberOptions.isEmpty()) {
            for (i in 0 until 3) {
                // toInt throws if the text is not an integer. For example, "112" yields the
                // options 112, 111 and 110.
                numberOptions.add(cityName.toInt() - i)
            }
            spinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                numberOptions
            )
        }

        // The listener is replaced on every emission. Setting the adapter makes the spinner report
        // position 0, so comparing against the shown text avoids reloading the value already
        // displayed.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
            ) {
                if (screenBinding.textTwo.text != numberOptions[pos].toString()) {
                    viewModel.loadCityAnalysis(
                        cityItem,
                        numberOptions[pos]
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    // Renders the share content into the image first when it has not been laid out yet
    private fun runWhenMapReady(action: () -> Unit) {
        // A positive height means imageFour already holds a laid-out capture, so the action can
        // run at once.
        val animate = screenBinding.imageFour.height > 0
        if (animate) {
            action.invoke()
        } else {
            // imageOne is shown only while the screenshot of the share content is taken, then
            // hidden again.
            screenBinding.imageOne.visibility = View.VISIBLE
            screenBinding.imageFour.setImageBitmap(ScreenshotCapture.getInstance().takeScreenShotOfView(screenBinding.cityMapShareContent))
            screenBinding.imageOne.visibility = View.INVISIBLE
            // The action is deferred until the next layout pass, so the capture sees imageFour at
            // its new size. The listener removes itself, so it runs only once.
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    action.invoke()
                    screenBinding.imageFour.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            screenBinding.imageFour.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    private fun createShareHelper(): ShareDialog {
        return ShareDialog(this)
    }


    override fun onResume() {
        super.onResume()
        // Logged on every resume, including a return from the share chooser or dialog.
        logEvent("analysisMap__pageview_")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10) {
            // Only a denial is handled. The settings snackbar appears only when the system says no
            // rationale should be shown, such as after "don't ask again".
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    SnackbarUtil.showGoToSettings(screenBinding.cityMapShareContent, resources.getString(StringIds.permissionDenied))
                }
            }
        }
    }


}
