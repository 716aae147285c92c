/*
 * Lets the user reorder VIP cards by dragging and then save the new order. initScreen logs an
 * event, wires the views, subscribes to the view model and sets the status bar color. The cards
 * are loaded into the adapter, and saving sends the adapter's labels to sortCards. A successful
 * sort posts an update event, refreshes the widget and closes the screen, and a failure only shows
 * a toast.
 */
package tw.com.weltedor.invoice.ui.sortvipcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import tw.com.weltedor.invoice.databinding.ActivitySortVipCardBinding
import ralvonex.Result
import itemtouch.SwipeDragCallback
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.theme2.getPrimary
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ToastUtil
import app.vipcard.VipCardAdapter
import app.vipcard.VipCardListViewModel
import widget.VipCardWidgetUpdater

class SortVipCardActivity : SortVipCardActivityBase() {

    /**
     * Casts the base class's binding, so it is only valid after the base has inflated
     * screenContent.
     */
    private val screenBinding: ActivitySortVipCardBinding
        get() = binding as ActivitySortVipCardBinding
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SortVipCardActivity::class.java))
        }
    }

    private val viewModel by viewModels<VipCardListViewModel>()
    /**
     * Lazy and built with an empty list, so rows appear only after submitCards receives loaded
     * cards.
     */
    private val adapter: VipCardAdapter by lazy { createAdapter() }

    private fun createAdapter(): VipCardAdapter {
        return VipCardAdapter(emptyList())
    }

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivitySortVipCardBinding = ActivitySortVipCardBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        logEvent("membercard_sort")
        setupView()
        observeViewModel()

        window.statusBarColor = ContextCompat.getColor(this, ColorRes.statusBar)
    }

    private fun setupView(): ActivitySortVipCardBinding {
        return screenBinding.apply {
            toolbar.setNavigationOnClickListener {
                logEvent("membercard_sort_cancel")
                finish()
            }
            actionButton.setOnClickListener {
                logEvent("membercard_sort_save")
                // If there are no labels there is nothing to save, so the screen just closes.
                if (adapter.getLabels().isNotEmpty()) viewModel.sortCards(adapter.getLabels())
                else finish()
            }
            itemList.apply {
                // Swipe is off and drag starts on long press, and ItemTouchStarter also lets the
                // adapter start a drag directly.
                val touchHelper = ItemTouchHelper(SwipeDragCallback(this@SortVipCardActivity.adapter, swipeEnabled = false, longPressDragEnabled = true))
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@SortVipCardActivity)
                adapter = this@SortVipCardActivity.adapter
                touchHelper.attachToRecyclerView(this)
                // Connects the adapter's touch reports to this touchHelper, so the helper must be
                // attached first.
                this@SortVipCardActivity.adapter.setListener(ItemTouchStarter(touchHelper))
            }
            toolbar.setBackgroundColor(getPrimary().value.toArgb())
        }
    }

    private fun observeViewModel() {
        viewModel.cards.observe(this) { result ->
            if (result is Result.Success) {
                adapter.submitCards(result.data)
            }
        }
        viewModel.sortState.observe(this) {
            // The three lambdas handle loading, success with a message, and failure with a
            // message.
            it.fold(
                { isLoading, _ -> if (isLoading) showLoading() else clearLoading() },
                { msg ->
                    ToastUtil.show(this, msg)
                    // Other screens and the widget are told about the new order before this screen
                    // closes.
                    EventBus.post(AppEvent.LocalVipCardListUpdated)
                    VipCardWidgetUpdater.update(this)
                    finish()
                },
                { _, msg ->
                    ToastUtil.show(this, msg)
                }
            )
        }
        // Called after both observers are registered in this method.
        viewModel.loadCards()
    }
}
