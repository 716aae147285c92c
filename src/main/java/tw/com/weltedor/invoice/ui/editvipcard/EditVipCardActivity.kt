/*
 * Adds or edits a member card: add mode builds a VipCard from intent extras and opens the barcode
 * scanner at once, while edit mode has VipCardViewModel look the card up and binds it to the form
 * on success. The card number comes either from a scan or, on submit, from typed text that must
 * encode as Code 128, and scanState records which of the two applies. Cards with category number
 * "0" can get a camera photo or a cropped gallery photo. The photo is saved to a temp file in
 * filesDir and sent with the card as rotated JPEG bytes. A successful save refreshes the widget,
 * posts a list update event, returns RESULT_OK and finishes.
 */
package tw.com.weltedor.invoice.ui.editvipcard

import app.model.VipCard
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.exifinterface.media.ExifInterface
import app.dialog.showDialogState
import app.resources2.AppEvent
import app.resources2.ExtraResourceIds
import tw.com.weltedor.invoice.R.string as ResourceIds
import app.theme2.getPrimary
import tw.com.weltedor.invoice.databinding.ActivityEditVipCardBinding
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.integration.android.IntentIntegrator
import com.yalantis.ucrop.UCrop
import widget.VipCardWidgetUpdater
import vipcard.viewmodel.VipCardViewModel
import java.io.File
import java.io.IOException
import tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity
import tw.com.weltedor.invoice.ui.camera.VCardCameraActivity
import tw.com.weltedor.invoice.util.BarcodeGenerator3
import tw.com.weltedor.invoice.util.BarcodeGenerator
import tw.com.weltedor.invoice.util.BitmapUtil
import tw.com.weltedor.invoice.util.CornerShape
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.setVisibleIf
import binding.BindingInflater

class EditVipCardActivity : EditVipCardActivityBase() {

    /**
     * Casts the base class's binding to this screen's binding type on every access.
     */
    private val screenBinding: ActivityEditVipCardBinding
        get() = binding as ActivityEditVipCardBinding
    /**
     * Returned on back navigation and on finish; it stays RESULT_CANCELED until a save succeeds in
     * onFinishWithError.
     */
    private var resultCode = Activity.RESULT_CANCELED

    /**
     * Intent action set by Navigator (ACTION_ADD or ACTION_EDIT); it decides between create and
     * update and which pageview event is logged.
     */
    private var action: String? = null

    /**
     * Card being edited: built in setUpViews in add mode and set by bindVipCard in edit mode, so
     * in edit mode it is null until the lookup succeeds.
     */
    private var vipCard: VipCard? = null

    /**
     * Absolute path of the current temp photo file, set on each photo tap and used as the camera
     * output, the crop destination and the submit source.
     */
    private var imagePath: String? = null

    // Directory where the temporary card photos are created
    private var imageDir: File? = null

    private var cropOptions: UCrop.Options? = null

    /**
     * STATE_NONE when the number field was last filled by code (a scan or a loaded card),
     * STATE_MANUAL after the user types; only STATE_MANUAL makes validateBarcodeInput read and
     * check the field.
     */
    private var scanState = 0

    /**
     * Barcode formats the scanner is asked to recognise.
     */
    private val barcodeFormats = arrayOf(
        "UPC_A", "UPC_E", "EAN_8", "EAN_13", "CODE_39", "CODE_93", "CODE_128", "ITF", "QR_CODE"
    )

    private val viewModel by viewModels<VipCardViewModel>()

    /**
     * Launchers are registered in property initialisers because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val scanLauncher = registerScanLauncher()

    private val cameraLauncher = registerPhotoLauncher()

    private val galleryLauncher = registerGalleryLauncher()

    private val cropLauncher = registerCropLauncher()

    override val screenContent: BindingInflater<ActivityEditVipCardBinding>
        get() = ActivityEditVipCardBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        // Observers are attached before setUpViews, which starts the lookup in edit mode.
        observeViewModel()
        setUpViews()
    }

    /**
     * Compose overlay that recomposes whenever the view model's uiState emits and shows the
     * matching dialog.
     */
    override val overlay: @Composable () -> Unit = @Composable {
        val dialogState = viewModel.uiState.collectAsState().value
        showDialogState(dialogState)
    }

    private fun observeViewModel(): ActivityEditVipCardBinding {
        val binding = screenBinding
        // Outcome messages from the view model: loading toggles the progress indicator, success
        // closes the screen with RESULT_OK, and an error shows a toast.
        viewModel.messages.observe(this) { state ->
            state.fold(
                onState = { isLoading, msg -> updateLoading(isLoading, msg) },
                onSuccess = { msg -> onFinishWithError(msg) },
                onError = { msg, err -> showSaveError(msg, err) }
            )
        }
        // Card lookup results: success fills the form and an error shows its message as a toast.
        viewModel.card.observe(this) { state ->
            state.fold(
                onState = { isLoading, vipCard -> updateLoadingCard(isLoading, vipCard) },
                onSuccess = { vipCard -> bindVipCard(binding, vipCard) },
                onError = { vipCard, msg -> showCardError(vipCard, msg) }
            )
        }
        return binding
    }

    private fun setUpViews(): ActivityEditVipCardBinding {
        // Temp photos go into app-private files, and onDestroy cleans up the same directory.
        imageDir = filesDir
        action = intent.action
        screenBinding.toolbar.setNavigationOnClickListener { view -> onBackClicked(view) }
        screenBinding.footer.vipCardViewContentImage.setOnClickListener { view -> onPhotoClicked(view) }
        screenBinding.avatarImage.setOnClickListener { view -> onScanClicked(view) }
        screenBinding.saveButton.setOnClickListener { view -> onSubmitClicked(screenBinding, view) }
        screenBinding.errorText.setOnClickListener { view -> onSaveClicked(view) }
        // In add mode the card starts empty apart from its category number, and performClick on
        // the scan icon opens the scanner immediately.
        if (action == ACTION_ADD) {
            val categeryNo = intent.getStringExtra(CATEGORY_NO)
            val imageUrl = intent.getStringExtra(IMAGE_URL)
            vipCard = VipCard().apply {
                categoryNo = categeryNo
            }
            screenBinding.editVipCardAddPhotoIcon.setVisibleIf { isNewCard(categeryNo) }
            screenBinding.errorText.visibility = View.GONE
            with(ImageHelper) { screenBinding.footer.vipCardViewContentImage.load(imageUrl, corners = CornerShape.RoundedCorner(12f)) }
            screenBinding.avatarImage.performClick()
        } else {
            val ci = intent.getStringExtra(VIP_CARD_CI)
            // Edit mode requires the ci extra; if it is missing, the !! throws here.
            viewModel.lookupCard(ci!!)
        }
        // Crop output is written as JPEG at quality 100, with free-form crop handles.
        cropOptions = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(100)
            setFreeStyleCropEnabled(true)
            setToolbarWidgetColor(Color.WHITE)
        }

        // Programmatic setText calls wrap the change in a non-null tag, so they reset scanState to
        // STATE_NONE; any other edit marks the number as typed.
        screenBinding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                setScanState(if (screenBinding.nameInput.tag != null) STATE_NONE else STATE_MANUAL)
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The theme's primary colour is applied to the crop screen and to the save button, the
        // scan icon and errorText.
        val primaryColor = getPrimary().value.toArgb()
        cropOptions!!.setToolbarColor(primaryColor)
        cropOptions!!.setStatusBarColor(primaryColor)
        screenBinding.saveButton.setBackgroundColor(primaryColor)
        screenBinding.avatarImage.imageTintList = ColorStateList.valueOf(primaryColor)
        screenBinding.errorText.setTextColor(primaryColor)
        return screenBinding
    }

    /**
     * msg is not displayed here; only the loading flag is used.
     */
    private fun updateLoading(isLoading: Boolean, msg: String?) {
        if (isLoading) {
            showLoading()
        } else {
            clearLoading()
        }
    }

    private fun isNewVipCard(vipCard: VipCard): Boolean {
        // Category number "0" is the only case in which the photo can be changed, as
        // onPhotoClicked checks the same value.
        return vipCard.categoryNo == "0"
    }

    private fun isNewCard(categeryNo: String?): Boolean {
        return categeryNo == "0"
    }

    private fun updateLoadingCard(isLoading: Boolean, vipCard: VipCard?) {
        if (isLoading) {
            showLoading()
        } else {
            clearLoading()
        }
    }

    private fun bindVipCard(binding: ActivityEditVipCardBinding, vipCard: VipCard) {
        // Stores the loaded card so that submit and scan results modify this instance.
        this.vipCard = vipCard
        with(ImageHelper) { screenBinding.footer.vipCardViewContentImage.load(vipCard.imageUrl, corners = CornerShape.RoundedCorner(12f)) }
        // The tag around setText keeps scanState at STATE_NONE, so a loaded card number is saved
        // unchanged unless the user edits it.
        screenBinding.nameInput.setTag("scan")
        screenBinding.nameInput.setText(vipCard.cardNo)
        screenBinding.nameInput.setTag(null)
        screenBinding.emailInput.setText(vipCard.customerDescription)
        screenBinding.editVipCardAddPhotoIcon.setVisibleIf { isNewVipCard(vipCard) }
    }

    /**
     * Called when a save succeeds; besides closing with RESULT_OK, it calls VipCardWidgetUpdater
     * and posts LocalVipCardListUpdated so the card list can reload.
     */
    private fun onFinishWithError(msg: String) {
        ToastUtil.show(this@EditVipCardActivity, msg)
        resultCode = Activity.RESULT_OK
        VipCardWidgetUpdater.update(this@EditVipCardActivity)
        EventBus.post(AppEvent.LocalVipCardListUpdated)
        setResult(resultCode)
        finish()
    }

    private fun showSaveError(msg: String?, errorMsg: String) {
        ToastUtil.show(this, errorMsg)
    }

    private fun showCardError(vipCard: VipCard?, errorMsg: String) {
        ToastUtil.show(this, errorMsg)
    }

    //region Events, Input, Submit and Output

    private fun setScanState(state: Int) {
        scanState = state
    }

    private fun onScanClicked(view: View) {
        // Launches the zxing scanner through BarcodeScannerActivity with fixed prompt texts and
        // barcode image capture; the result arrives in scanLauncher.
        val intentIntegrator = IntentIntegrator(this@EditVipCardActivity)
            .setCaptureActivity(BarcodeScannerActivity::class.java)
            .addExtra("instruction", "掃描您的卡片條碼")
            .addExtra("description", "")
            .addExtra("enable_button", resources.getString(ResourceIds.enableCameraButton))
            .addExtra("camera_permission", "開啟相機權限以使用會員卡條碼掃描功能")
            .setBarcodeImageEnabled(true)
        val scanIntent = intentIntegrator
            .setDesiredBarcodeFormats(*barcodeFormats)
            .createScanIntent()
        scanLauncher.launch(scanIntent)
    }

    private fun onSaveClicked(view: View) {
        // Tapping errorText asks the view model to delete the current card; nothing happens before
        // a card is available.
        vipCard?.let {
            viewModel.requestDelete(it)
        }
    }

    private fun onBackClicked(view: View) {
        // Back returns RESULT_OK only if a save has already succeeded, and RESULT_CANCELED
        // otherwise.
        setResult(resultCode)
        finish()
    }

    private fun onPhotoClicked(view: View) {
        // Photo editing is offered only for category number "0"; other cards keep their image.
        if (vipCard?.categoryNo != "0") {
            return
        }
        try {
            // A fresh temp file is created on each tap; if creation fails, imagePath keeps its
            // earlier value.
            imagePath = File.createTempFile("my_vcard", ".jpg", imageDir).absolutePath
        } catch (e: IOException) {
            CrashReporter.recordException2(e)
        }
        // Item 0 opens the camera and item 1 the gallery, as dispatched in onPhotoSourceChosen.
        MaterialAlertDialogBuilder(
            this@EditVipCardActivity,
            ExtraResourceIds.dialogTheme
        )
            .setItems(arrayOf("拍照", "從相簿選擇")) {
                dialog: DialogInterface?, which: Int -> onPhotoSourceChosen(
                dialog,
                which
            )
            }
            .show()
    }

    private fun onPhotoSourceChosen(dialog: DialogInterface?, which: Int) {
        if (which == 0) {
            // The camera writes straight to the temp file at imagePath.
            cameraLauncher.launch(VCardCameraActivity.createIntent(this, imagePath!!))
        } else {
            openGalleryPicker()
        }
    }

    private fun onSubmitClicked(binding: ActivityEditVipCardBinding, view: View) {
        // Does nothing until a card exists, and stops when a typed number fails the barcode check;
        // validateBarcodeInput also copies the typed number into the card.
        if (vipCard != null && validateBarcodeInput()) {
            vipCard!!.customerDescription = screenBinding.emailInput.text.toString()
            // data is null when no photo was taken or picked, or when the file cannot be decoded.
            val data = loadRotatedImageBytes(imagePath)
            if (action == ACTION_ADD) {
                viewModel.createCard(vipCard!!, data)
                logEvent("membercard_creat")
            } else {
                viewModel.updateCard(vipCard!!, data)
                logEvent("membercard_storage")
            }
        }
    }
    //endregion

    private fun startCrop(uri: Uri) {
        // Crop output overwrites the same temp file, so submit reads the cropped image from
        // imagePath.
        val destinationUri = Uri.fromFile(File(imagePath!!))
        // Output has an aspect ratio of 204:132 and is at most 204 by 132 pixels.
        val uCrop = UCrop.of(uri, destinationUri)
            .withAspectRatio(204f, 132f)
            .withMaxResultSize(204, 132)
            .withOptions(cropOptions!!)
        cropLauncher.launch(uCrop.getIntent(this))
    }

    private fun registerPhotoLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                logEvent("membercard_camera_save")
                // Shows the freshly written temp file.
                with(ImageHelper) { screenBinding.footer.vipCardViewContentImage.load(imagePath, corners = CornerShape.RoundedCorner(12f)) }
            }
        }
    }

    private fun registerScanLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                val result = IntentIntegrator.parseActivityResult(
                    activityResult.resultCode,
                    activityResult.data
                )
                // Null results are ignored; a result without contents shows the no-result toast.
                if (result != null) {
                    if (result.contents == null) {
                        val text = getResources().getString(ResourceIds.scanNoResult)
                        ToastUtil.show(this@EditVipCardActivity, text)
                    } else {
                        // The tagged setText leaves scanState at STATE_NONE, so the scanned number
                        // and format are saved without the Code 128 check.
                        screenBinding.nameInput.setTag("scan")
                        screenBinding.nameInput.setText(result.contents)
                        screenBinding.nameInput.setTag(null)
                        vipCard!!.cardNo = result.contents
                        // Converts the scanner's format name into the card's barcodeType value.
                        vipCard!!.barcodeType = BarcodeGenerator3.INSTANCE.toFormatName(result.formatName)
                        logEvent("membercard_scan")
                    }
                }
            }
        }
    }

    private fun registerGalleryLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val selectedImage = data!!.getData()
                if (selectedImage != null) {
                    // The picked content URI is cropped into the temp file before it is used.
                    startCrop(selectedImage)
                }
            }
        }
    }

    private fun registerCropLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK ->{
                    logEvent("membercard_photo_save")
                    val data = result.data
                    val resultUri = UCrop.getOutput(data!!)
                    if (resultUri != null) {
                        // Caching is off so the view reads the file's current contents rather than
                        // an earlier image cached for the same URI.
                        with(ImageHelper) { screenBinding.footer.vipCardViewContentImage.load(resultUri, corners = CornerShape.RoundedCorner(12f), isMemoryCache = false, isDiskCache = false) }
                    }
                }
                Activity.RESULT_CANCELED -> {
                    logEvent("membercard_photo_cancel")
                }
            }
        }
    }

    private fun openGalleryPicker() {
        logEvent("membercard_photo")
        // GET_CONTENT with EXTRA_MIME_TYPES limits the choices to JPEG and PNG images.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        val chooserIntent = Intent.createChooser(intent, "choose a photo")
        galleryLauncher.launch(chooserIntent)
    }

    private fun validateBarcodeInput(): Boolean {
        // Scanned or loaded numbers pass as they are.
        if (scanState == STATE_NONE) {
            return true
        }
        // Typed numbers are trimmed and always stored as code128; for example, " 1234 " becomes
        // "1234".
        vipCard!!.cardNo = screenBinding.nameInput.text.toString().trim()
        vipCard!!.barcodeType = "code128"
        // Generating a 600 by 200 bitmap serves as the check: a null bitmap means the text cannot
        // be encoded, and the save is refused.
        val bitmap = BarcodeGenerator().generate(vipCard!!.cardNo, "code128", 600, 200)
        if (bitmap == null) {
            ToastUtil.show(this@EditVipCardActivity, "條碼格式不符，請重新輸入")
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Any action other than ACTION_EDIT logs the add pageview.
        if (action == ACTION_EDIT) {
            logEvent("memberCardEdit__pageview_")
        } else {
            logEvent("memberCardAdd__pageview_")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes every my_vcard*.jpg file in the photo directory, matching the prefix and suffix
        // used by createTempFile, including files left from earlier sessions.
        if (imageDir != null && imageDir!!.isDirectory) {
            val children = imageDir?.listFiles()
            if (children != null) {
                for (child in children) {
                    if (child.isFile && child.name.startsWith("my_vcard") && child.name.endsWith(".jpg")) {
                        child.delete()
                    }
                }
            }
        }
    }

    /**
     * Returns JPEG bytes of the photo turned upright by its EXIF orientation, or null for a null
     * path, an undecodable file, or an IO or argument error.
     */
    private fun loadRotatedImageBytes(imagePath: String?): ByteArray? {
        try {
            if (imagePath != null) {
                val ei = ExifInterface(imagePath)
                var bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
                // A missing orientation tag reads as 0, which is passed to rotateBitmap unchanged.
                val orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0
                )
                // An empty or unreadable temp file decodes to null
                if (bitmap != null) {
                    bitmap = BitmapUtil.rotateBitmap(bitmap, orientation)
                }
                if (bitmap != null) {
                    return BitmapUtil.toJpegBytes(bitmap)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Entry points that set the intent action and the extras that setUpViews reads.
     */
    companion object Navigator {
        private const val VIP_CARD_CI = "ci"

        private const val ACTION_ADD = "action_add"

        private const val ACTION_EDIT = "action_edit"

        private const val CATEGORY_NO = "category_no"

        private const val IMAGE_URL = "image_url"

        /**
         * Values for scanState.
         */
        private const val STATE_NONE = 0

        private const val STATE_MANUAL = 1

        /**
         * Started for a result so the caller can see RESULT_OK after a save; the request code is
         * 0.
         */
        fun startEdit(activity: Activity, ci: String) {
            val intent = Intent(activity, EditVipCardActivity::class.java).apply {
                action = ACTION_EDIT
                putExtra(VIP_CARD_CI, ci)
            }
            activity.startActivityForResult(intent, 0)
        }

        /**
         * Started without a result, so the RESULT_OK set after a save is not delivered to this
         * caller.
         */
        fun startAdd(context: Context, categoryNo: String, imageUrl: String) {
            val intent = Intent(context, EditVipCardActivity::class.java).apply {
                action = ACTION_ADD
                putExtra(CATEGORY_NO, categoryNo)
                putExtra(IMAGE_URL, imageUrl)
            }
            context.startActivity(intent)
        }
    }
}
