/*
 * Shows one tab of game items (toys, foods or backgrounds) as a horizontally paged list, from
 * either the market or the bag. The fragment shares a GameViewModel with its parent fragment. It
 * draws the chosen tab's list from the view model's result and observes pageNumber, pageIndex and
 * selectedIndex. GameItemAdapter writes pageNumber as item views attach and writes selectedIndex
 * on a click, so paging and selection go from the adapter through the view model to this
 * fragment's observers. Arrow clicks ask the view model to change page, and a selected item opens
 * GameItemFragment through GameActivity.
 */
package tw.com.weltedor.invoice.ui.game

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.GameViewModel
import app.game.HiltGameFragmentD
import app.invoice.ui.RoundedBorderDrawable
import app.resources2.ColorRes
import app.ui.binding.NameStatusBinding
import app.ui.binding.RecyclerPageBinding
import app.ui.binding.TitleValueBinding
import com.google.android.material.shape.MaterialShapeDrawable
import game.model.GameBagItem
import game.model.GameItem
import game.model.GameMarketItem
import ralvonex.Result
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.cardShapeBuilderWithDefaults
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setInvisibleIf
import tw.com.weltedor.invoice.util.setVisibleIf

/**
 * Each instance shows one tab; the base class builds the binding through createBinding.
 */
class GameItemListFragment : HiltGameFragmentD<RecyclerPageBinding>() {
    // The base keeps its binding private; pages read it through getBinding().
    private val binding get() = getBinding()

    /**
     * The view model is scoped to the parent fragment, so every tab page under the same parent
     * reads and writes one instance and its shared page and selection state.
     */
    private val viewModel by viewModels<GameViewModel>(ownerProducer = { requireParentFragment() })

    companion object {
        // onViewCreated reads these arguments back. Tab 2 selects the background layout, tabs 0
        // and 1 the toy and food layouts, and isBag switches between bag and market items.
        fun newInstance(tabPosition: Int, isBag: Boolean = false): GameItemListFragment {
            return GameItemListFragment().apply {
                arguments = Bundle().apply {
                    putInt("TAB_POSITION", tabPosition)
                    putBoolean("IS_TYPE_BAG", isBag)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerPageBinding {
        return RecyclerPageBinding.inflate(inflater, container, false)
    }

    /**
     * The view model belongs to the parent and can outlive this page, so its paging and selection
     * values are cleared here and do not reach the next page created under the same parent.
     */
    override fun onDetach() {
        super.onDetach()
        viewModel.pageNumber.clear()
        viewModel.pageIndex.clear()
        viewModel.selectedIndex.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both reads have defaults, but the nullable results stay null when no arguments were set.
        val tabPosition = arguments?.getInt("TAB_POSITION", 0)
        val isBag = arguments?.getBoolean("IS_TYPE_BAG", false)
        // Tab 2 gets view type 1, drawn with NameStatusBinding; other tabs get 0, drawn with
        // TitleValueBinding. isBag!! throws if the fragment was built without newInstance's
        // arguments.
        val gameItemAdapter = GameItemAdapter(viewType = if (tabPosition == 2) 1 else 0, isBagList = isBag!!, viewModel = viewModel)

        binding.apply {
            summaryText.setText("0/0")
            // Tabs 0 and 1 use this two-row horizontal grid. firstList and secondList share one
            // adapter, but only the list that matches the tab is made visible.
            firstList.apply {
                this.setVisibleIf { tabPosition != 2 }
                this.setHasFixedSize(true)
                this.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
                this.adapter = gameItemAdapter
            }
            // The background tab shows one item per column in a single horizontal row.
            secondList.apply {
                this.setVisibleIf { tabPosition == 2 }
                this.setHasFixedSize(true)
                this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = gameItemAdapter
            }

            // Analytics events are sent only in the market. The boolean passed on tells the view
            // model whether this is the single-row background list.
            leftIcon.setOnClickListener { _ ->
                if (isBag == false) when (tabPosition) {
                    0 -> trackEvent("game_market_toy_left")
                    1 -> trackEvent("game_market_food_left")
                    2 -> trackEvent("game_market_background_left")
                }
                (requireActivity() as GameActivity).playClickSound()
                viewModel.goToPreviousPage(tabPosition == 2)
            }

            rightIcon.setOnClickListener { _ ->
                if (isBag == false) when (tabPosition) {
                    0 -> trackEvent("game_market_toy_right")
                    1 -> trackEvent("game_market_food_right")
                    2 -> trackEvent("game_market_background_right")
                }
                (requireActivity() as GameActivity).playClickSound()
                viewModel.goToNextPage(tabPosition == 2)
            }

            // Every tab observes the same result and picks out its own list. On success, the item
            // count goes to the view model before the adapter is refilled. The content is hidden
            // for an empty list, and in the bag the header shows only for an empty list. Errors
            // show their message in a toast; other states are ignored.
            viewModel.result.observe(viewLifecycleOwner) { result ->
                when (tabPosition) {
                    0 -> when (result) {
                        is Result.Success -> {
                            viewModel.setItemCount(result.data.toys.size)
                            // The cast only widens the element type for submitItems; the view
                            // holders later cast each element to GameBagItem or GameMarketItem
                            // according to the bag flag.
                            gameItemAdapter.submitItems(result.data.toys as List<GameItem>)
                            contentLayout.setVisibleIf { result.data.toys.isNotEmpty() }
                            if (isBag == true) headerText.setVisibleIf { result.data.toys.isEmpty() }
                        }

                        is Result.Error -> ToastUtil.show(requireContext(), result.message)
                        else -> {}
                    }

                    1 -> when (result) {
                        is Result.Success -> {
                            viewModel.setItemCount(result.data.foods.size)
                            gameItemAdapter.submitItems(result.data.foods as List<GameItem>)
                            contentLayout.setVisibleIf { result.data.foods.isNotEmpty() }
                            if (isBag == true) headerText.setVisibleIf { result.data.foods.isEmpty() }
                        }

                        is Result.Error -> ToastUtil.show(requireContext(), result.message)
                        else -> {}
                    }

                    2 -> when (result) {
                        is Result.Success -> {
                            viewModel.setItemCount(result.data.backgrounds.size)
                            gameItemAdapter.submitItems(result.data.backgrounds as List<GameItem>)
                            contentLayout.setVisibleIf { result.data.backgrounds.isNotEmpty() }
                            if (isBag == true) headerText.setVisibleIf { result.data.backgrounds.isEmpty() }
                        }

                        is Result.Error -> ToastUtil.show(requireContext(), result.message)
                        else -> {}
                    }
                }
            }

            // Page numbers are zero-based, so page 0 of 3 reads "1/3". Both arrows' visibility is
            // recomputed from the same page number and the view model's page count for this tab's
            // layout.
            viewModel.pageNumber.observe(viewLifecycleOwner) { pageNumber ->
                summaryText.text = "${pageNumber + 1}/" + viewModel.getPageCount(tabPosition == 2).toString()
                leftIcon.setInvisibleIf { pageNumber > 0 }
                rightIcon.setInvisibleIf { pageNumber + 1 != viewModel.getPageCount(tabPosition == 2) }
            }

            // Both lists are scrolled, but only the visible one shows the result.
            viewModel.pageIndex.observe(viewLifecycleOwner) { pageIndex ->
                firstList.scrollToPosition(pageIndex)
                secondList.scrollToPosition(pageIndex)
            }

            // The observed value is the chosen GameItem itself. In the market it is logged with
            // its content type and pid, which needs the cast to GameMarketItem. The item then
            // opens in GameItemFragment with the same bag flag.
            viewModel.selectedIndex.observe(viewLifecycleOwner) { gameItem ->
                if (isBag == false) {
                    val contentType = when (tabPosition) {
                        0 -> "toy"
                        1 -> "food"
                        2 -> "background"
                        else -> ""
                    }
                    trackEvent("select_content", "content_type" to contentType, "item_id" to (gameItem as GameMarketItem).pid.toString())
                }
                (requireActivity() as GameActivity).playClickSound()
                (requireActivity() as GameActivity).showFragment(GameItemFragment.newInstance(gameItem, isBag))
            }
        }
    }

    /**
     * Feeds one list to whichever RecyclerView is visible. Every row shares the view type fixed at
     * construction.
     */
    class GameItemAdapter(
        private var list: List<GameItem> = mutableListOf(),
        private val viewType: Int,
        private val isBagList: Boolean,
        private val viewModel: GameViewModel,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = list.size

        override fun getItemViewType(position: Int): Int = viewType

        /**
         * Replaces the whole list and redraws every row without diffing, so each result update
         * rebinds all visible items.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun submitItems(list: List<GameItem>) {
            this.list = list
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            // The holder class follows the view type chosen in onCreateViewHolder: 0 gives
            // GameItemViewHolder, anything else GameItemGridViewHolder, so the casts below match.
            if (holder.getItemViewType() == 0) {
                val viewHolder = holder as GameItemViewHolder
                viewHolder.bind(item)
            } else {
                val viewHolder = holder as GameItemGridViewHolder
                viewHolder.bind(item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) GameItemViewHolder(TitleValueBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else GameItemGridViewHolder(NameStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * Each newly attached row moves pageNumber to that row's page, which drives the fragment's
         * page label. For example, in the grid, position 9 gives 9 / 4 = page 2; in the background
         * list, position 9 is page 9.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            // grid items are counted in pages of four
            if (viewType == 0) viewModel.pageNumber.setValue(holder.absoluteAdapterPosition / 4)
            else viewModel.pageNumber.setValue(holder.absoluteAdapterPosition)
        }

        inner class GameItemViewHolder(
            private val binding: TitleValueBinding,
        ) : RecyclerView.ViewHolder(binding.root) {
            /**
             * A click selects the item only while trailingIcon is GONE. In the market that icon's
             * visibility follows state == "clear", so such items do not open. The card background
             * is rebuilt on every bind.
             */
            fun bind(gameItem: GameItem) = binding.apply {
                this.root.setOnClickListener { _ ->
                    if (this.trailingIcon.visibility == View.GONE) viewModel.selectedIndex.setValue(gameItem)
                }
                // The border width is converted from 10dp to pixels, while the 4f paddings are
                // passed as raw values.
                this.root.background = RoundedBorderDrawable(
                    drawable = MaterialShapeDrawable(this.root.context.cardShapeBuilderWithDefaults(10f, 10f, 10f, 10f).build()).apply {
                        this.setTint(ContextCompat.getColor(this@GameItemViewHolder.binding.root.context, ColorRes.itemCardBackground))
                    },
                    borderWidth = itemView.context.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 10f),
                    paddingHorizontal = 4f,
                    paddingVertical = 4f,
                    borderColorHex = "#8b572a",
                )

                // In bag mode every item must be a GameBagItem, and in the market a
                // GameMarketItem; a mismatch throws ClassCastException here.
                if (isBagList == true) {
                    gameItem as GameBagItem
                    ImageHelper.run { leadingIcon.load(gameItem.image) }
                    this.valueText.text = gameItem.title
                    // A count of 3 shows as "X 3".
                    this.subtitleText.text = "X ${gameItem.count}"
                } else {
                    gameItem as GameMarketItem
                    ImageHelper.run { leadingIcon.load(gameItem.image) }
                    this.valueText.text = gameItem.title
                    this.valueText.text = gameItem.point.toString()
                    this.trailingIcon.setVisibleIf { gameItem.state == "clear" }
                }
                // Only one text shows per mode: valueText in the market, subtitleText in the bag.
                this.valueText.setVisibleIf { isBagList == false }
                this.subtitleText.setVisibleIf { isBagList == true }
            }
        }

        inner class GameItemGridViewHolder(
            private val binding: NameStatusBinding,
        ) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Follows the same rules as GameItemViewHolder.bind. Here rightIcon guards the click,
             * and statusText and detailText take the places of valueText and subtitleText.
             */
            fun bind(gameItem: GameItem) = binding.apply {
                this.root.setOnClickListener { _ ->
                    if (this.rightIcon.visibility == View.GONE) viewModel.selectedIndex.setValue(gameItem)
                }
                this.root.background = RoundedBorderDrawable(
                    drawable = MaterialShapeDrawable(this.root.context.cardShapeBuilderWithDefaults(10f, 10f, 10f, 10f).build()).apply {
                        this.setTint(ContextCompat.getColor(this@GameItemGridViewHolder.binding.root.context, ColorRes.itemCardBackground))
                    },
                    borderWidth = itemView.context.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 10f),
                    paddingHorizontal = 4f,
                    paddingVertical = 4f,
                    borderColorHex = "#8b572a",
                )

                if (isBagList == true) {
                    gameItem as GameBagItem
                    ImageHelper.run { leftIcon.load(gameItem.image) }
                    this.statusText.text = gameItem.title
                    // A count of 3 shows as "X 3".
                    this.detailText.text = "X ${gameItem.count}"
                } else {
                    gameItem as GameMarketItem
                    ImageHelper.run { leftIcon.load(gameItem.image) }
                    this.statusText.text = gameItem.title
                    this.statusText.text = gameItem.point.toString()
                    this.rightIcon.setVisibleIf { gameItem.state == "clear" }
                }
                // statusText shows only in the market, and detailText, with the bag count, only in
                // the bag.
                this.statusText.setVisibleIf { isBagList == false }
                this.detailText.setVisibleIf { isBagList == true }
            }
        }
    }
}
