/*
 * Shows the detail screen of one invoice: a header filled from view-model events, a RecyclerView
 * of mixed rows (section headers, line items, prize notice, reward tasks, memo, error) with sticky
 * section headers, and a Compose layer that holds a "more" bottom sheet and a delete-confirmation
 * dialog. The invoice number comes in through the fragment arguments and is handed to the
 * fragment-scoped InvoiceDetailViewModel2 in onViewCreated. That view model's event flow then
 * drives snackbars, header binding and all other UI events. The activity-scoped
 * InvoiceDetailViewModel decides when the sheet opens, and EventBus events for the same invoice
 * trigger a reload.
 */
package tw.com.weltedor.invoice.ui.book.detail

import analytics.EventTracker
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import invoice.detail.InvoiceBookDetailMoreSetting
import invoice.detail.InvoiceBookDetailMoreSheetUiState
import invoice.detail.InvoiceDetailBase
import bookdetail.InvoiceDetailBaseFragment
import invoice.detail.InvoiceDetailErrorVO
import invoice.detail.InvoiceDetailHeaderVO
import invoice.detail.InvoiceDetailMemoVO
import invoice.detail.InvoiceDetailPrizeVO
import invoice.detail.InvoiceDetailTaskVO
import invoice.detail.InvoiceDetailVO
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.gson.Gson
import app.ui.binding.CardTextBinding
import tw.com.weltedor.invoice.databinding.FragmentInvoiceBookDetailBinding
import app.ui.binding.InvoiceRowBinding
import app.ui.binding.MessageBinding
import app.ui.binding.ProgressCardBinding
import tw.com.weltedor.invoice.databinding.TagTextBinding
import app.ui.binding.TextButtonItemBinding
import app.ui.binding.ThreeTextBinding
import android.text.style.ImageSpan
import app.decor.StickyHeaderDecoration
import app.dialog.showDialogWithStrings as ConfirmDialog
import app.button.ConfirmButtonType as DialogButtonStyle
import app.reward.home.HomeDestination
import app.reward.home.InvoiceScreen
import kotlinx.coroutines.launch
import app.invoice.CardPosition as ItemPosition
import app.invoice.entity.LoggingEntity
import app.member.InvoiceResponse
import app.model.Action
import app.model.TaskType
import app.resources2.AppEvent
import app.resources2.AppTrackingLog
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.sheet.ModalSheet
import app.snackbar.SnackBarEvent
import app.snackbar.SnackbarType
import app.theme2.bodyTextStyle
import app.theme2.getPrimary
import tw.com.weltedor.invoice.ui.base.AppContextHolder
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceType
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import analytics.Analytics
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceLogger
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.cardShapeBuilder
import tw.com.weltedor.invoice.util.setMinTouchHeight
import tw.com.weltedor.invoice.util.setInvisibleIf
import tw.com.weltedor.invoice.util.setVisibleIf
import tw.com.weltedor.invoice.util.unwrapBaseContext
import tw.com.weltedor.invoice.ui.book.detail.DetailEvent as InvoiceDetailAction

/**
 * Expects the "extra_invoice_no" argument, best set through newInstance. Without it no invoice is
 * loaded and no EventBus event matches a reload branch.
 */
class InvoiceBookDetailFragment : InvoiceDetailBaseFragment<FragmentInvoiceBookDetailBinding>() {

    /**
     * The view is inflated without being attached to the container, because the fragment machinery
     * adds the returned root itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInvoiceBookDetailBinding {
        return FragmentInvoiceBookDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Scoped to the host activity, so it is the same instance the activity and any sibling
     * fragments see. Its uiState opens the more sheet, and it receives the OnInvoiceChange and
     * CloseMoreSettingSheet actions from here.
     */
    private val detailViewModel: InvoiceDetailViewModel by activityViewModels()
    /**
     * Scoped to this fragment. It holds invoiceNo, performs the loads, and exposes eventFlow, the
     * delete-dialog uiState and the more-sheet settings.
     */
    internal val bookViewModel: InvoiceDetailViewModel2 by viewModels()

    /**
     * Replaced in onViewCreated by the "page" argument. It keeps "myinvoice" when that argument is
     * absent.
     */
    private var page: String = "myinvoice"

    /**
     * Built lazily on first access in onViewCreated. A memo row click is routed back to
     * openInputInvoice with that row's invoice number.
     */
    internal val adapter: InvoiceDetailAdapter by lazy {
        InvoiceDetailAdapter(
            viewModel = bookViewModel,
            onMemoClick = { invoiceNo -> openInputInvoice(invoiceNo) }
        )
    }

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires. Only
     * RESULT_OK with a SnackBarEvent stored under the "data" extra shows anything. Every other
     * result, including missing extras, is ignored.
     */
    internal val rewardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val extras = result.data?.extras
            if (extras != null) {
                @Suppress("DEPRECATION")
                val event: SnackBarEvent? = if (Build.VERSION.SDK_INT >= 33) {
                    extras.getParcelable("data", SnackBarEvent::class.java)
                } else {
                    extras.getParcelable("data")
                }
                if (event != null) {
                    SnackbarUtil.showSnackbar(view = binding.root, text = event.message, type = event.type)
                }
            }
        }
    }

    /**
     * On RESULT_OK this shows the update-success snackbar and then refreshes. Nothing is refreshed
     * while bookViewModel.invoiceNo is still null.
     */
    internal val editInvoiceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            SnackbarUtil.showSnackbar(
                view = binding.root,
                text = getString(ResourceIds2.invoice_update_success),
                type = SnackbarType.Check
            )
            // The shared activity view model is told about the change first, and then this
            // fragment reloads its own copy of the same invoice.
            bookViewModel.invoiceNo?.let {
                detailViewModel.handleAction(InvoiceDetailAction.OnInvoiceChange(it))
                bookViewModel.loadInvoice(it)
            }
        }
    }

    /**
     * Tints the compound drawable of invoiceAmount and the progress indicator with the theme's
     * brand color. Color.parseColor throws IllegalArgumentException if that value is not a valid
     * color string.
     */
    override fun render(themePack: ThemePack) {
        with(binding) {
            TextViewCompat.setCompoundDrawableTintList(
                invoiceAmount,
                ColorStateList.valueOf(Color.parseColor(themePack.colorContentBrandDefaultValue))
            )
            progressIndicator.setIndicatorColor(Color.parseColor(themePack.colorContentBrandDefaultValue))
        }
    }

    /**
     * Several detail fragments can share the activity view model, so the sheet is shown only by
     * the fragment whose invoice matches the state. For example, a state naming invoice A opens
     * the sheet here only when bookViewModel.invoiceNo is also A. A null invoiceNo in the state
     * keeps it closed.
     */
    @Composable
    private fun renderMoreSheet(
        state: InvoiceBookDetailMoreSheetUiState,
        moreSettings: List<InvoiceBookDetailMoreSetting>,
        onMoreSettingClick: (InvoiceBookDetailMoreSetting) -> Unit,
        onClose: () -> Unit,
    ) {
        // Local visibility flag for the sheet. It is remembered across recompositions and
        // recomputed each time the shared state object changes.
        val show = remember { mutableStateOf(false) }

        LaunchedEffect(state) {
            show.value = state.invoiceNo != null && state.invoiceNo == bookViewModel.invoiceNo
        }

        // Fires whenever show becomes false, including on the first composition, when it starts
        // false. CloseMoreSettingSheet is therefore sent once even when no sheet was open.
        LaunchedEffect(show.value) {
            if (!show.value) onClose()
        }

        // The MutableState itself is passed, not its value. Any write to it, including one made
        // inside the sheet, reaches the effect above and leads to onClose.
        ModalSheet(isShown = show) {
            // A divider follows every entry except the last. With three settings, indices 0 and 1
            // get one and index 2 does not.
            moreSettings.forEachIndexed { index, setting ->
                renderMoreSetting(setting, index != moreSettings.lastIndex) {
                    // The chosen setting's action runs before the close request, so the view model
                    // sees the choice while the sheet is still marked open.
                    onMoreSettingClick(setting)
                    onClose()
                }
            }
        }
    }

    /**
     * One full-width, clickable sheet entry. The icon tint and the title color both come from
     * setting.colorRes, and isDecoration adds a 1dp divider under the row.
     */
    @Composable
    internal fun renderMoreSetting(
        setting: InvoiceBookDetailMoreSetting,
        isDecoration: Boolean,
        onClick: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier.padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The empty content description means accessibility services read only the title
                // text beside it.
                Image(
                    painter = painterResource(setting.iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(colorResource(setting.colorRes))
                )

                Spacer(modifier = Modifier.width(16.dp))

                Text(
                    text = stringResource(setting.titleRes),
                    color = colorResource(setting.colorRes),
                    style = bodyTextStyle
                )
            }

            if (isDecoration) {
                HorizontalDivider(thickness = 1.dp, color = colorResource(ColorRes.divider))
            }
        }
    }

    /**
     * Loads through the application context and mutates the drawable so the tint is not shared
     * with other users of the same resource. Bounds are set to the intrinsic size because an
     * ImageSpan draws with the drawable's bounds. The !! throws if the resource cannot be
     * resolved.
     */
    private fun loadIconDrawable(iconRes: Int): Drawable =
        ContextCompat.getDrawable(AppContextHolder.getAppContext(), iconRes)!!.mutate().apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            DrawableCompat.setTint(this, getPrimary().value.toArgb())
        }

    /**
     * The ImageSpan covers the first character, so that character is drawn as the icon instead of
     * as text. For "*ABC", the icon replaces "*" and "ABC" follows. Blank text gets no span, and a
     * null icon leaves the plain text.
     */
    private fun buildLabelWithIcon(text: String, icon: Drawable?): SpannableStringBuilder =
        SpannableStringBuilder().append(text).apply {
            icon?.let {
                if (text.isNotBlank()) setSpan(ImageSpan(it, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

    /**
     * Reacts only to EventBus events whose invoice number equals this fragment's
     * "extra_invoice_no" argument. Each matching type reloads the invoice, and all other event
     * types are ignored. The labelled run block lets each branch leave early with return@observe.
     */
    internal fun observeEvents(event: AppEvent) {
        run observe@{
            val invoiceNo = arguments?.getString("extra_invoice_no")
            when (event) {
                is AppEvent.MissionItemUpdated -> {
                    if (event.invoiceNo != invoiceNo) return@observe

                    arguments?.getString("extra_invoice_no")?.let {
                        bookViewModel.loadInvoice(it)
                    }
                }
                is AppEvent.ShopItemUpdated -> {
                    if (event.invoiceNo != invoiceNo) return@observe

                    arguments?.getString("extra_invoice_no")?.let {
                        bookViewModel.loadInvoice(it)
                    }
                }
                is AppEvent.InvoiceInput -> {
                    if (event.invoiceNo != invoiceNo) return@observe

                    // Past the check above, event.invoiceNo equals the argument, so this loads the
                    // same invoice the other branches do.
                    bookViewModel.loadInvoice(event.invoiceNo)
                }
                else -> {}
            }
        }
    }

    /**
     * Shows the collect-success snackbar with an action labelled by the literal string. A task
     * reward leads to the home Shop tab. Otherwise "coupon" opens the gift list, the three product
     * or voucher targets open the pickup list, and any other target navigates nowhere. Whichever
     * branch is taken, the action then finishes the activity and logs the CTA event.
     */
    internal fun showMessage(data: InvoiceDetailViewModel2.UiEvent.OnCollectSuccess) {
        SnackbarUtil.showSnackbar(
            view = binding.root,
            text = data.message,
            duration = 0,
            actionTextRes = "查看",
            action = {
                if (data.isTask) {
                    val route = InvoiceScreenRoute.IBHomeTabRoute(HomeDestination.Shop)
                    DeepLinkHandler.navigate(requireContext(), route)
                } else {
                    when (data.target) {
                        "coupon" -> DeepLinkHandler.navigate(requireContext(), InvoiceScreenRoute.OfferTicketGiftRoute)
                        "mprod", "sprod", "voucher" -> DeepLinkHandler.navigate(requireContext(), InvoiceScreenRoute.OfferTicketPickupRoute)
                        else -> {}
                    }
                }

                requireActivity().finish()
                Analytics.logEvent("details_remind_cta")
            }
        )

        // Posted as soon as the snackbar appears, whether or not its action is tapped, so offer
        // screens listening on EventBus can refresh.
        EventBus.post(AppEvent.OfferItemUpdated)
    }

    /**
     * Opens the invoice editor in Edit mode. The result comes back through rewardLauncher, so it
     * is handled by that launcher's SnackBarEvent path.
     */
    private fun openInputInvoice(invoiceNo: String) {
        InputInvoiceComposeActivity.launch(
            context = requireContext(),
            inputType = InputInvoiceType.Edit,
            launcher = rewardLauncher,
            invoiceNo = invoiceNo
        )
    }

    /**
     * Collection runs in the view lifecycle's scope, so it stops when the view is destroyed and
     * starts again with the next view. Collect-success and header-refresh events are handled here.
     * Every other event goes to a new UiStateHandler created for that single event.
     */
    private fun observeState(viewModel: InvoiceDetailViewModel2) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is InvoiceDetailViewModel2.UiEvent.OnCollectSuccess -> showMessage(event)
                    is InvoiceDetailViewModel2.UiEvent.RefreshInvoiceHeader -> bindInvoiceInfo(event)
                    else -> UiStateHandler(this@InvoiceBookDetailFragment).emit(event)
                }
            }
        }
    }

    /**
     * Fills the header card from the header VO. The view named invoiceAmount shows purchaseTime,
     * and winningRecord shows the seller-tax label. The child seller line is hidden when its name
     * is null or blank.
     */
    internal fun bindInvoiceInfo(data: InvoiceDetailViewModel2.UiEvent.RefreshInvoiceHeader) {
        with(binding) {
            merchantName.text = data.invoiceDetailHeaderVO.mainSellerName

            invoiceBookDetailSellerName.visibility = if (!data.invoiceDetailHeaderVO.childSellerName.isNullOrBlank()) View.VISIBLE else View.GONE
            invoiceBookDetailSellerName.text = data.invoiceDetailHeaderVO.childSellerName

            invoiceAmount.text = data.invoiceDetailHeaderVO.purchaseTime

            invoiceType.let {
                val icon = data.invoiceDetailHeaderVO.carrierOrRandomCode.icon?.let { i -> loadIconDrawable(i) }
                it.text = buildLabelWithIcon(data.invoiceDetailHeaderVO.carrierOrRandomCode.text, icon)
            }

            invoiceStatus.let {
                // With no category, the let block exits early and the status text and icon keep
                // whatever they showed before.
                val status = data.invoiceDetailHeaderVO.category?.toResource() ?: return@let
                it.text = getString(status.nameRes)
                val icon = ContextCompat.getDrawable(it.context, status.iconRes)?.apply {
                    // SRC_IN paints the status color only where the icon has pixels, keeping the
                    // icon's shape and transparency.
                    colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), status.colorRes),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    icon, null, null, null
                )
            }

            winningRecord.let {
                val icon = data.invoiceDetailHeaderVO.sellerTax.icon?.let { i -> loadIconDrawable(i) }
                it.text = buildLabelWithIcon(data.invoiceDetailHeaderVO.sellerTax.text, icon)
            }
        }
    }

    /**
     * A ListAdapter for the mixed detail rows that also acts as the callback for
     * StickyHeaderDecoration, so the decoration asks it which rows are headers. themePack is read
     * from the app settings once, when the adapter is built.
     */
    class InvoiceDetailAdapter(
        private val viewModel: InvoiceDetailViewModel2,
        private var themePack: ThemePack = AppContextHolder.getInstance().getSettings(),
        private val onMemoClick: (String) -> Unit
    ) : ListAdapter<InvoiceDetailBase, RecyclerView.ViewHolder>(InvoiceDetailDiffCallback()),
        StickyHeaderDecoration.StickyHeaderCallback {

        /**
         * Only header VOs count as headers. An index outside currentList throws.
         */
        override fun isHeaderPosition(position: Int): Boolean = currentList[position] is InvoiceDetailHeaderVO

        /**
         * Inflates a fresh header view on each call, using the same layout as HeaderViewHolder
         * with the label's start margin cleared in the same way.
         */
        override fun getHeaderView(parent: RecyclerView, position: Int): View {
            val binding = TextButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val header = binding.label
            val lp = header.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = 0
            header.layoutParams = lp
            return binding.root
        }

        /**
         * Writes the header title into every TextView directly under the header root, which must
         * be a ConstraintLayout. A position that is not a header leaves the view untouched.
         */
        override fun bindHeader(header: View, position: Int) {
            if (isHeaderPosition(position)) {
                for (view in (header as ConstraintLayout).children) {
                    if (view is TextView) {
                        view.text = (currentList[position] as InvoiceDetailHeaderVO).title
                    }
                }
            }
        }

        /**
         * Walks backwards to the nearest header at or before pos. For [Header, Detail, Detail,
         * Header, Task], pos 4 gives 3 and pos 2 gives 0. If no header is found it stops at 0,
         * even when item 0 is not a header.
         */
        override fun getHeaderPosition(pos: Int): Int {
            var position = pos
            while (!isHeaderPosition(position)) {
                position--
                if (position < 0) {
                    position = 0
                    break
                }
            }
            return position
        }

        /**
         * These codes must match the cases in onCreateViewHolder. Any subclass not listed falls
         * into code 5, which inflates the error row.
         */
        override fun getItemViewType(position: Int): Int {
            return when (currentList[position]) {
                is InvoiceDetailHeaderVO -> 0b0000
                is InvoiceDetailVO -> 0b0001
                is InvoiceDetailPrizeVO -> 0b0010
                is InvoiceDetailTaskVO -> 0b0011
                is InvoiceDetailMemoVO -> 0b0100
                else -> 0b0101
            }
        }

        /**
         * The prize and task dividers hide on the first row after a header. With a header at 3, a
         * task at 4 has no top divider because 4 == 3 + 1, while a task at 5 shows one.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HeaderViewHolder -> holder.bindHeader(currentList[position] as InvoiceDetailHeaderVO)
                is DetailViewHolder -> holder.bindDetail(currentList[position] as InvoiceDetailVO)
                is PrizeViewHolder -> {
                    holder.bindPrize(currentList[position] as InvoiceDetailPrizeVO)
                    holder.binding.divider.setVisibleIf { position != getHeaderPosition(position) + 1 }
                }
                is TaskViewHolder -> {
                    holder.bindTask(currentList[position] as InvoiceDetailTaskVO)
                    holder.binding.topDivider.setVisibleIf { position != getHeaderPosition(position) + 1 }
                }
                is MemoViewHolder -> holder.bindMemo(currentList[position] as InvoiceDetailMemoVO)
                is ErrorViewHolder -> holder.bindError(currentList[position] as InvoiceDetailErrorVO)
            }
        }

        /**
         * Items are inflated without attaching to the parent, because RecyclerView adds them
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                0b0000 -> HeaderViewHolder(TextButtonItemBinding.inflate(inflater, parent, false))

                0b0001 -> DetailViewHolder(ThreeTextBinding.inflate(inflater, parent, false))
                0b0010 -> PrizeViewHolder(InvoiceRowBinding.inflate(inflater, parent, false))
                0b0011 -> TaskViewHolder(ProgressCardBinding.inflate(inflater, parent, false))
                0b0100 -> MemoViewHolder(CardTextBinding.inflate(inflater, parent, false))
                else -> ErrorViewHolder(MessageBinding.inflate(inflater, parent, false))
            }
        }

        /**
         * The memo text is hidden when the memo is null or empty, but the whole card stays
         * clickable. A click tracks the tap and then passes the row's invoice number to
         * onMemoClick.
         */
        inner class MemoViewHolder(private val binding: CardTextBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindMemo(data: InvoiceDetailMemoVO) = binding.apply {
                title.apply {
                    text = data.memo
                    setVisibleIf { !data.memo.isNullOrEmpty() }
                }

                root.setOnClickListener {
                    EventTracker.track("invoiceDetail_memo_click_")
                    onMemoClick(data.invoiceNo)
                }
            }
        }

        inner class PrizeViewHolder(val binding: InvoiceRowBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * The view event is tracked on every bind, so a row bound again after recycling is
             * reported again.
             */
            fun bindPrize(data: InvoiceDetailPrizeVO) = binding.apply {
                EventTracker.track("invoiceDetail_winningPrize_view_")

                val tabsLaunch = CustomTabsLauncher(root.context)
                subtitleText.text = data.prizeDesc
                titleText.text = data.prizeHint

                // The top corners are always rounded by 8. The bottom corners are square when the
                // prize has a task and rounded by 8 otherwise.
                val corner = if (data.hasTask) 0f else 8f
                val shape = root.context.cardShapeBuilder(8f, 8f, corner, corner).build()
                root.background = MaterialShapeDrawable(shape).apply {
                    setTint(ContextCompat.getColor(root.context, ColorRes.surface))
                }

                // The link opens in a custom tab. The view's context is unwrapped first because
                // the launcher takes an Activity.
                root.setOnClickListener { view ->
                    tabsLaunch.openUrl(unwrapBaseContext(view.context) as Activity, data.linkUrl)
                    EventTracker.track("invoiceDetail_winningPrize_click_")
                }
            }
        }

        inner class TaskViewHolder(val binding: ProgressCardBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindTask(data: InvoiceDetailTaskVO) = binding.apply {
                // Analytics label for the task kind: SHOP_COLLECT gives "shopFree", SHOP gives
                // "shop", and every other type gives "task". The same label and task id go into
                // all three task events below.
                val type = when (data.type) {
                    TaskType.SHOP_COLLECT -> "shopFree"
                    TaskType.SHOP -> "shop"
                    else -> "task"
                }
                val taskId = data.task.taskId
                EventTracker.track(
                    "invoiceDetail_reward_view_",
                    "type" to type,
                    "task_id" to taskId,
                    "campaign_name" to data.taskName
                )

                val tabsLaunch = CustomTabsLauncher(root.context)
                // Number of task rows in the list; a single one gets rounded bottom corners
                val taskCount = currentList.filterIsInstance<InvoiceDetailTaskVO>().size

                statusIcon.visibility = View.GONE
                // An offer "view" is logged on each bind, but only for tasks that carry a
                // trackingLog, as trackOffer checks.
                trackOffer(data, "view")
                // Recycled holders keep their old chips, so the group is cleared before this
                // task's tags are added at the end of the bind.
                chipGroup.removeAllViews()

                nameText.apply {
                    text = data.taskName
                    textSize = 14f
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.leftMargin = root.context.dpToPx(1, 12f)
                    layoutParams = params
                }
                messageText.text = data.taskDesc
                progressIndicator.setVisibleIf { data.isLoading }

                // The avatar icon and its accent tint are chosen by task type. Shop and EC types
                // share the shop icon, collect tasks get the collect icon, and the three go-type
                // tasks get the task icon.
                avatarImage.apply {
                    visibility = View.VISIBLE
                    when (data.type) {
                        TaskType.SHOP_COLLECT, TaskType.SHOP, TaskType.EC -> {
                            setImageResource(DrawableIds.ic_offer_shop)
                            setColorFilter(ContextCompat.getColor(context, ColorRes.offer_accent))
                        }
                        TaskType.TASK_COLLECT -> {
                            setImageResource(DrawableIds.ic_offer_collect)
                            setColorFilter(ContextCompat.getColor(context, ColorRes.offer_accent))
                        }
                        TaskType.TASK_GO_WEB, TaskType.TASK_GO_CHROME, TaskType.TASK_GO_TARGET -> {
                            setImageResource(DrawableIds.ic_offer_task)
                            setColorFilter(ContextCompat.getColor(context, ColorRes.task_accent))
                        }
                    }
                }

                // The CTA label and color depend on the type. Both collect types show the collect
                // text on the offer accent. SHOP and EC show the go text on the brand color.
                // Go-type tasks show the task's own actionText on the brand color.
                retryButton.apply {
                    setInvisibleIf { !data.isLoading }
                    setMinTouchHeight(60)
                    when (data.type) {
                        TaskType.SHOP_COLLECT, TaskType.TASK_COLLECT -> {
                            text = context.getString(ResourceIds2.offer_collect)
                            setBackgroundColor(ContextCompat.getColor(context, ColorRes.offer_accent))
                        }
                        TaskType.SHOP, TaskType.EC -> {
                            text = context.getString(ResourceIds2.offer_go)
                            setBackgroundColor(Color.parseColor(getThemePack().colorContentBrandDefaultValue))
                        }
                        TaskType.TASK_GO_WEB, TaskType.TASK_GO_CHROME, TaskType.TASK_GO_TARGET -> {
                            text = data.actionText
                            setBackgroundColor(Color.parseColor(getThemePack().colorContentBrandDefaultValue))
                        }
                    }
                    setOnClickListener { view ->
                        if (data.task.isTask() && data.task.taskState == Action.Go.value || data.type == TaskType.EC) {
                            trackOffer(data, "click")
                        }
                        EventTracker.track(
                            "invoiceDetail_rewardCTA_click_",
                            "type" to type,
                            "task_id" to taskId,
                            "campaign_name" to data.taskName
                        )
                        // The CTA acts directly. Collect types ask the view model to collect the
                        // reward with the task id, task flag and points. SHOP opens shop detail,
                        // and TASK_GO_WEB opens the mission page with the "invodetail" page tag
                        // and tracking fields. TASK_GO_CHROME and EC open the URL in a custom tab,
                        // and TASK_GO_TARGET follows a deep link.
                        when (data.type) {
                            TaskType.SHOP_COLLECT, TaskType.TASK_COLLECT ->
                                viewModel.collectReward(data.task.taskId, data.task.isTask(), data.task.point)
                            TaskType.SHOP ->
                                ShopDetailActivity.launch(root.context, data.task, InvoiceScreen.InvoiceDetail)
                            TaskType.TASK_GO_WEB ->
                                WebNavigator.openMission(
                                    root.context,
                                    data.actionUrl,
                                    data.task.taskId.toString(),
                                    "invodetail",
                                    data.task.trackingLog?.target?.toString(),
                                    data.task.trackingLog?.audience?.toString(),
                                    data.task.externalJs ?: ""
                                )
                            TaskType.TASK_GO_CHROME, TaskType.EC ->
                                tabsLaunch.openUrl(
                                    unwrapBaseContext(root.context) as Activity,
                                    data.actionUrl,
                                    data.task.targetPage == "web"
                                )
                            TaskType.TASK_GO_TARGET -> {
                                // A target page that does not parse to a route is ignored without
                                // feedback.
                                val route = DeepLinkHandler.parse(data.task.targetPage)
                                if (route != null) {
                                    DeepLinkHandler.navigate(view.context, route)
                                }
                            }
                        }
                    }
                }

                for (tag in data.tags) {
                    // Each tag view is inflated without a parent and then added to the chip group,
                    // with the tag's toString as its text.
                    val tagBinding = TagTextBinding.inflate(LayoutInflater.from(root.context))
                    tagBinding.tagText.text = tag.toString()
                    chipGroup.addView(tagBinding.root)
                }

                // Cards are rounded only at the ends of the task block. A HEAD row gets top
                // corners of 8, and a BOTTOM row, or the only task row, gets bottom corners of 8.
                // A lone HEAD task therefore ends up with all four corners rounded.
                val top = if (data.position == ItemPosition.HEAD) 8f else 0f
                val bottom = if (data.position == ItemPosition.BOTTOM || taskCount == 1) 8f else 0f
                val shape = root.context.cardShapeBuilder(top, top, bottom, bottom).build()
                root.background = MaterialShapeDrawable(shape).apply {
                    setTint(ContextCompat.getColor(root.context, ColorRes.surface))
                }
                // Tapping the card body, unlike the CTA, opens a detail screen. Shop types open
                // shop detail, every task type opens mission detail, and EC opens the URL in a
                // custom tab.
                root.setOnClickListener {
                    EventTracker.track(
                        "invoiceDetail_reward_click_",
                        "type" to type,
                        "task_id" to taskId,
                        "campaign_name" to data.taskName
                    )
                    when (data.type) {
                        TaskType.SHOP_COLLECT, TaskType.SHOP ->
                            ShopDetailActivity.launch(root.context, data.task, InvoiceScreen.InvoiceDetail)
                        TaskType.TASK_COLLECT, TaskType.TASK_GO_WEB, TaskType.TASK_GO_CHROME, TaskType.TASK_GO_TARGET ->
                            MissionDetailActivity.launch(
                                unwrapBaseContext(root.context) as Activity,
                                data.task.taskId,
                                InvoiceScreen.InvoiceDetail
                            )
                        TaskType.EC ->
                            tabsLaunch.openUrl(unwrapBaseContext(root.context) as Activity, data.actionUrl)
                    }
                }
            }
        }

        inner class DetailViewHolder(private val binding: ThreeTextBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Style 1 is Typeface.BOLD, so only the BOTTOM row (the last line item) is bold. That
             * row also loses its divider and gets rounded bottom corners.
             */
            fun bindDetail(data: InvoiceDetailVO) = binding.apply {
                val typefaces = if (data.position == ItemPosition.BOTTOM) 1 else 0
                val top = if (data.position == ItemPosition.HEAD) 8f else 0f
                val down = if (data.position == ItemPosition.BOTTOM) 8f else 0f

                dividerView.setVisibleIf { data.position != ItemPosition.BOTTOM }

                firstText.apply {
                    text = data.name
                    setTypeface(null, typefaces)
                }
                secondText.apply {
                    text = data.price
                    setTypeface(null, typefaces)
                }
                contentLayout.apply {
                    background = MaterialShapeDrawable(
                        root.context.cardShapeBuilder(top, top, down, down).build()
                    ).apply {
                        setTint(ContextCompat.getColor(root.context, ColorRes.surface))
                    }
                }
                // The third text is shown only on the last line item of a paper invoice.
                thirdText.setVisibleIf {
                    data.position == ItemPosition.BOTTOM && data.isPaper
                }
            }
        }

        inner class ErrorViewHolder(private val binding: MessageBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindError(data: InvoiceDetailErrorVO) = binding.apply {
                // Only the top corners of the error card are rounded.
                val shape = root.context.cardShapeBuilder(8f, 8f, 0f, 0f).build()
                contentLayout.background = MaterialShapeDrawable(shape).apply {
                    setTint(ContextCompat.getColor(root.context, ColorRes.surface))
                }
                messageText.text = data.errorMsg
            }
        }

        inner class HeaderViewHolder(private val binding: TextButtonItemBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindHeader(data: InvoiceDetailHeaderVO) = binding.apply {
                label.text = data.title
                // The label's start margin is zeroed on every bind, matching the view built by
                // getHeaderView.
                val params = label.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = 0
                label.layoutParams = params
            }
        }

        /**
         * Items of different types are never the same item. Items of the same type count as the
         * same only when they are fully equal, so a changed row is handled as a removal plus an
         * insertion. The content check then compares a single field per type, and two error rows
         * always compare as the same content.
         */
        private class InvoiceDetailDiffCallback : DiffUtil.ItemCallback<InvoiceDetailBase>() {

            override fun areItemsTheSame(oldItem: InvoiceDetailBase, newItem: InvoiceDetailBase): Boolean {
                return if (oldItem is InvoiceDetailHeaderVO && newItem is InvoiceDetailHeaderVO) {
                    oldItem == newItem
                } else if (oldItem is InvoiceDetailVO && newItem is InvoiceDetailVO) {
                    oldItem == newItem
                } else if (oldItem is InvoiceDetailPrizeVO && newItem is InvoiceDetailPrizeVO) {
                    oldItem == newItem
                } else if (oldItem is InvoiceDetailTaskVO && newItem is InvoiceDetailTaskVO) {
                    oldItem == newItem
                } else if (oldItem is InvoiceDetailMemoVO && newItem is InvoiceDetailMemoVO) {
                    oldItem == newItem
                } else if (oldItem is InvoiceDetailErrorVO && newItem is InvoiceDetailErrorVO) {
                    oldItem == newItem
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: InvoiceDetailBase, newItem: InvoiceDetailBase): Boolean {
                return if (oldItem is InvoiceDetailHeaderVO && newItem is InvoiceDetailHeaderVO) {
                    oldItem.title == newItem.title
                } else if (oldItem is InvoiceDetailVO && newItem is InvoiceDetailVO) {
                    oldItem.name == newItem.name
                } else if (oldItem is InvoiceDetailPrizeVO && newItem is InvoiceDetailPrizeVO) {
                    oldItem.prizeDesc == newItem.prizeDesc
                } else if (oldItem is InvoiceDetailTaskVO && newItem is InvoiceDetailTaskVO) {
                    oldItem.task.taskId == newItem.task.taskId
                } else if (oldItem is InvoiceDetailMemoVO && newItem is InvoiceDetailMemoVO) {
                    oldItem.invoiceNo == newItem.invoiceNo
                } else if (oldItem is InvoiceDetailErrorVO && newItem is InvoiceDetailErrorVO) {
                    true
                } else {
                    oldItem == newItem
                }
            }
        }

        /**
         * Tasks without a trackingLog are skipped. Otherwise the action ("view" or "click") and
         * the page "invodetail" are serialised to JSON with Gson and stored through InvoiceLogger.
         * The log's target and audience go in as strings, and the webview field is left empty.
         */
        private fun trackOffer(data: InvoiceDetailTaskVO, type: String) {
            if (data.task.trackingLog == null) return
            val track = Gson().toJson(AppTrackingLog(action = type, page = "invodetail"))
            val entity = LoggingEntity(
                app = track,
                exchange = data.task.trackingLog.target.toString(),
                supply = data.task.trackingLog.audience.toString(),
                webview = "",
            )
            InvoiceLogger.saveEntries(entity)
        }

        /**
         * Used by TaskViewHolder to read the brand color for the CTA background.
         */
        fun getThemePack(): ThemePack = themePack

        companion object
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both arguments fall back to defaults when missing: "myinvoice" for page and false for
        // the gift flag.
        page = arguments?.getString("page") ?: "myinvoice"
        bookViewModel.adCampaignEnabled = arguments?.getBoolean("hasGift") ?: false

        with(binding) {
            bookmarkRecyclerView.also { v ->
                v.itemAnimator = null
                v.setHasFixedSize(true)
                v.layoutManager = LinearLayoutManager(v.context)
                v.adapter = adapter
                // The adapter doubles as the sticky-header callback, so the decoration reads
                // header positions and views from the same list.
                v.addItemDecoration(StickyHeaderDecoration(adapter))
            }

            // invoiceNo is stored before the load because the more sheet's match check and
            // editInvoiceLauncher both read it from the view model.
            arguments?.getString("extra_invoice_no")?.let { invoiceNo ->
                bookViewModel.invoiceNo = invoiceNo
                bookViewModel.loadInvoice(invoiceNo)
            }

            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view detaches, so it lives exactly as long as the fragment's view.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                // The more sheet follows the shared activity state, and closing it, whether by
                // choosing a setting or dismissing, sends CloseMoreSettingSheet back to that view
                // model.
                val state by detailViewModel.uiState.collectAsState()
                renderMoreSheet(
                    state = state,
                    moreSettings = bookViewModel.moreSettings,
                    onMoreSettingClick = { bookViewModel.onMoreSettingClick(it) },
                    onClose = {
                        detailViewModel.handleAction(InvoiceDetailAction.CloseMoreSettingSheet)
                    }
                )

                val deleteState by bookViewModel.uiState.collectAsState()
                // The delete dialog is open while the view model's openDeleteInvoiceDialog is
                // true. The message is left out when description is null, and confirming calls
                // deleteInvoice.
                ConfirmDialog(
                    openDialog = deleteState.openDeleteInvoiceDialog,
                    title = stringResource(ResourceIds2.unbind_dialog_title),
                    message = deleteState.description?.let { stringResource(it) },
                    confirmText = stringResource(ResourceIds2.unbind_dialog_btn_confirm_danger),
                    cancelText = stringResource(ResourceIds2.ac_cancel),
                    onConfirm = { bookViewModel.deleteInvoice() },
                    confirmButtonType = DialogButtonStyle.Danger,
                )
            }

            // EventBus delivery is tied to the view lifecycle, so events stop reaching
            // observeEvents once the view is destroyed.
            EventBus.observe(viewLifecycleOwner, ::observeEvents)
        }

        // Collection starts only after the list, the load request and the Compose content are set
        // up, so header and snackbar events have views to bind to.
        observeState(bookViewModel)
    }

    companion object {
        /**
         * The argument keys written here are the ones the fragment reads in onViewCreated and
         * observeEvents. A null invoice status is simply left out of the bundle, while a null
         * invoice number is stored as null.
         */
        fun newInstance(
            invoiceNo: String?,
            invoiceStatus: InvoiceResponse.WinningStatus?,
            fromPage: String,
            hasGift: Boolean
        ) = InvoiceBookDetailFragment().apply {
            arguments = Bundle().apply {
                putString("extra_invoice_no", invoiceNo)
                invoiceStatus?.let { putParcelable("extra_invoice_status", it) }
                putString("page", fromPage)
                putBoolean("hasGift", hasGift)
            }
        }
    }
}
