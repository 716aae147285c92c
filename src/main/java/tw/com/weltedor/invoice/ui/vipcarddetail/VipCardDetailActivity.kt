/*
 * Shows one VIP card's detail screen: it reads the card id from the launching intent's "ci" extra,
 * asks VipCardDetailViewModel to load it, and binds the result to the header, toolbar, image and a
 * two-tab pager. Two LiveData streams drive the screen: vipCard feeds loading state and binding,
 * and requestResult feeds loading state, toasts and closing. currentCard keeps the last loaded
 * card for the share button. A non-empty success message and an OK activity result both post
 * LocalVipCardListUpdated and finish. Callers launch it through start so both extras are set.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayoutMediator
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.model.VipCard
import tw.com.weltedor.invoice.databinding.ActivityVipCardDetailBinding
import tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity
import tw.com.weltedor.invoice.util.CornerShape
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil

class VipCardDetailActivity : VipCardDetailActivityBase() {

    private val screenBinding: ActivityVipCardDetailBinding
        get() = binding as ActivityVipCardDetailBinding

    private val viewModel by viewModels<VipCardDetailViewModel>()
    /**
     * Assigned just before bindCard runs, so it is already non-null by the time the share listener
     * exists.
     */
    private var currentCard: VipCard? = null

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityVipCardDetailBinding =
        ActivityVipCardDetailBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        // Full screen brightness while the card is shown
        window.attributes = window.attributes.apply {
            // 1.0F is full brightness and applies to this window only.
            screenBrightness = 1.0F
        }
        observeViewModel()
    }

    private fun observeViewModel() = with(viewModel) {
        vipCard.observe(this@VipCardDetailActivity) {
            // The first handler receives the loading flag, and the second receives the loaded
            // card.
            it.fold(::handleLoadingState, ::onCardLoaded)
        }
        requestResult.observe(this@VipCardDetailActivity) {
            // Three handlers take the loading flag, the success message, and the failure code with
            // its message.
            it.fold(::handleRequestLoading, ::onRequestSuccess, ::showRequestFailure)
        }
        // The !! throws if the activity was launched without the "ci" extra; start always sets it.
        loadVipCard(intent.getStringExtra("ci")!!)
    }

    private fun onCardLoaded(card: VipCard) {
        currentCard = card
        bindCard(card)
    }

    private fun bindCard(card: VipCard) = with(screenBinding) {
        // hexcode is stored without the leading '#', so "FF5722" becomes "#FF5722"; a malformed
        // value makes parseColor throw.
        header.setBackgroundColor(Color.parseColor("#${card.hexcode}"))
        toolbar.title = "${card.cardName} - ${card.categoryName}"
        toolbar.setNavigationOnClickListener { finish() }
        backButton.setOnClickListener {
            logEvent("membercard_edit")
            EditVipCardActivity.startEdit(this@VipCardDetailActivity, intent.getStringExtra("ci")!!)
        }
        menuButton.setOnClickListener {
            logEvent("membercard_share")
            ShareVipCardActivity.launch(
                context = this@VipCardDetailActivity,
                title = "${currentCard!!.cardName} - ${currentCard!!.categoryName}",
                image = currentCard!!.imageUrl.orEmpty(),
                barcodeContent = currentCard!!.cardNo!!,
                barcodeType = currentCard!!.barcodeType.orEmpty()
            )
        }
        with(ImageHelper) { vipCardDetailImage.load(card.imageUrl, corners = CornerShape.RoundedCorner(24f)) }
        // A new adapter and mediator are built on every card emission, so re-binding resets the
        // tabs.
        pager.adapter = VipCardPagerAdapter(this@VipCardDetailActivity)
        pager.offscreenPageLimit = 1
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.text = listOf("卡片條碼", "卡片詳情")[position]
        }.attach()
        tabLayout.setTabTextColors(
            ColorUtils.setAlphaComponent(ContextCompat.getColor(this@VipCardDetailActivity, ColorRes.tabText), 153),
            ContextCompat.getColor(this@VipCardDetailActivity, ColorRes.tabText)
        )
        window.statusBarColor = Color.parseColor("#${card.hexcode}")
        this
    }

    private fun handleLoadingState(isLoading: Boolean, card: VipCard?) {
        if (isLoading) showLoading() else clearLoading()
    }

    private fun handleRequestLoading(isLoading: Boolean, any: String?) {
        if (isLoading) showLoading() else clearLoading()
    }

    private fun onRequestSuccess(msg: String) {
        // An empty message is ignored, and the screen stays open.
        if (msg.isNotEmpty()) {
            ToastUtil.show(this, msg)
            EventBus.post(AppEvent.LocalVipCardListUpdated)
            finish()
        }
    }

    private fun showRequestFailure(code: String?, errorMsg: String) {
        ToastUtil.show(this, errorMsg)
    }

    override fun onResume() {
        super.onResume()
        // Logs the category name passed at launch, not the one on the loaded card.
        logEvent("memberCard__pageview_",
            "type" to intent.getStringExtra("categoryName"))
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result from an activity started for result is treated as a change to the card
        // list, so listeners are told to refresh and this screen closes.
        if (resultCode == RESULT_OK) {
            EventBus.post(AppEvent.LocalVipCardListUpdated)
            finish()
        }
    }

    companion object {
        fun start(context: Context, ci: String, categoryName: String) {
            context.startActivity(Intent(context, VipCardDetailActivity::class.java).apply {
                putExtra("ci", ci)
                putExtra("categoryName", categoryName)
            })
        }
    }
}
