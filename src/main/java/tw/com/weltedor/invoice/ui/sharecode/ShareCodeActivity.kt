/*
 * Shows the referral page from viewModel.shareResult. The data is loaded once the observer is in
 * place. Each success stores the invited count and share message, fills the header views and
 * submits the levels to the adapter. Loading states toggle the spinner, and errors show a toast.
 * Sharing, the levels' details and entering a code are started from the header, the adapter and
 * the bottom bar.
 */
package tw.com.weltedor.invoice.ui.sharecode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.DetailScreenBinding2
import binding.BindingInflater
import invite.InviteViewModel
import invite.ShareCodeVO
import tw.com.weltedor.invoice.util.ToastUtil

/**
 * Referral page: the member's own share code and message, how many friends joined with it and the
 * coins earned, the reward levels (the next one to reach included), sharing the code, the levels'
 * full list and entering a recommender's code.
 */
class ShareCodeActivity : BaseShareCodeActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShareCodeActivity::class.java))
        }
    }

    private val viewModel by viewModels<InviteViewModel>()

    /**
     * Stays 0 until the first successful load, so the info page opened earlier gets 0.
     */
    private var invitedAmount = 0
    /**
     * Null until the first successful load; shareCode does nothing while it is null.
     */
    private var shareText: String? = null

    override val screenContent: BindingInflater<DetailScreenBinding2>
        get() = DetailScreenBinding2::inflate

    private val shareBinding get() = binding as DetailScreenBinding2

    private val adapter = ShareCodeAdapter(object : ShareCodeAdapter.ShareCodeListener {
        override fun onFooterClick() {
            // The levels are copied into a new ArrayList when the info page is opened.
            ShareCodeInfoActivity.start(this@ShareCodeActivity, ArrayList(viewModel.levels), invitedAmount)
        }

        // The adapter's onItemDelete callback shares the code, the same as the toolbar icon.
        override fun onItemDelete() = shareCode()
    })

    override fun initScreen(savedInstanceState: Bundle?) {
        shareBinding.apply {
            toolbar.setNavigationOnClickListener { finish() }
            actionIcon.setOnClickListener { shareCode() }
            bottomLayout.setOnClickListener { ShareCodeInputActivity.start(this@ShareCodeActivity) }
            itemList.layoutManager = LinearLayoutManager(this@ShareCodeActivity)
            itemList.adapter = adapter
        }
        // Observed with the activity as owner, so updates stop when it is destroyed; each emission
        // takes exactly one of the three branches.
        viewModel.shareResult.observe(this) {
            it.fold(
                onState = { isLoading, _ -> if (isLoading) showLoading() else clearLoading() },
                onSuccess = { data -> showShareData(data) },
                onError = { _, message -> ToastUtil.show(this, message) }
            )
        }
        // Called after the observer is attached, so the loading state and the result reach it.
        viewModel.loadShareData()
    }

    private fun showShareData(data: ShareCodeVO) {
        invitedAmount = data.invitedAmount
        shareText = data.shareData.message
        shareBinding.apply {
            titleText.text = data.shareData.code
            subtitleText.text = data.shareData.message
            labelText.text = data.invitedAmount.toString()
            valueText.text = data.totalCoin.toString()
        }
        adapter.submitList(data.levels)
    }

    /** Hands the share message (it carries the code) to the system share sheet. */
    private fun shareCode() {
        // Returns before logging, so a tap before the data arrives sends no share event.
        val text = shareText ?: return
        logEvent("share", "content_type" to "share_code")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // With a null title, the system share sheet shows its default title.
        startActivity(Intent.createChooser(intent, null))
    }
}
