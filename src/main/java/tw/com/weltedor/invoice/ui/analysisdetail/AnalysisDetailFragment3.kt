/*
 * Shows the analysis detail rows for one index in a list and lets the user share a row's view as
 * an image. newInstance stores the index in the arguments. Each resume asks the activity-shared
 * view model to load rows for that index, and the shared listItems observer keeps only pairs whose
 * index matches. Sharing first needs write permission; if it is missing, the share call requests
 * it and stops, so the user must tap share again after granting it.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import screenshot.ScreenshotCapture
import app.resources2.ResourceIds2
import app.carrier.invoice.BaseBindingFragment
import tw.com.weltedor.invoice.databinding.FragmentAnalysisStoreBinding
import java.util.Calendar
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.hasPermission

class AnalysisDetailFragment3 : BaseBindingFragment<FragmentAnalysisStoreBinding>() {

    /**
     * Scoped to the activity, so every instance of this fragment, whatever its index, observes the
     * same listItems.
     */
    private val viewModel: AnalysisDetailViewModel by activityViewModels()
    /**
     * Registered as a property so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    private val adapter: AnalysisDetailAdapter by lazy {
        // The callback receives the shop name and the row view to capture.
        AnalysisDetailAdapter(viewModel) { shopName, screenShot ->
            shareScreenshot(shopName, screenShot)
        }
    }

    private fun shareScreenshot(shopName: String, screenShot: View) {
        val context = requireContext()
        if (!context.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }

        logEvent("share_store", "store" to shopName)

        // The captured view is saved to MediaStore; insertImage returns the image URI as a string,
        // or null if saving failed.
        val bitmap = ScreenshotCapture.getInstance().takeScreenShotOfView(screenShot)
        val path = MediaStore.Images.Media.insertImage(
            requireContext().contentResolver,
            bitmap,
            "IMG_${Calendar.getInstance().time}",
            null,
        )
        if (path == null) {
            ToastUtil.show(requireContext(), "圖片存取失敗")
            return
        }
        val imageUri = Uri.parse(path)
        requireContext().grantUriPermission(
            requireContext().packageName,
            imageUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(ResourceIds2.shareImageText))
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        // Lets the app chosen in the share sheet read the image URI passed as EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "Share"))
    }

    private fun onAnalysisLoaded(pairData: Pair<Int, List<AnalysisDetailItem>>) {
        val index = pairData.first
        val data = pairData.second

        // Drops results meant for other pages; a fragment built with newInstance(2) ignores the
        // pair (0, rows). A missing argument reads as 0.
        if (requireArguments().getInt("extra_index", 0) != index) return

        binding.shopAnalysisProgress.visibility = View.GONE
        adapter.submitList(data)
    }

    private fun onPermissionResult(granted: Boolean) {
        // A grant does nothing further here; the user has to start the share again.
        if (!granted) {
            SnackbarUtil.showGoToSettings(
                binding.root, resources.getString(ResourceIds2.storagePermissionDenied)
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAnalysisStoreBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()
        // Reloads on every resume; the rows arrive through the observer set up in onViewCreated.
        viewModel.loadDetailRows(requireArguments().getInt("extra_index", 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AnalysisDetailFragment3.adapter
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is not used after that.
        viewModel.listItems.observe(viewLifecycleOwner) {
            onAnalysisLoaded(it)
        }
    }

    companion object {
        fun newInstance(index: Int): AnalysisDetailFragment3 {
            val fragment = AnalysisDetailFragment3()
            val args = Bundle()
            args.putInt("extra_index", index)
            fragment.arguments = args
            return fragment
        }
    }
}
