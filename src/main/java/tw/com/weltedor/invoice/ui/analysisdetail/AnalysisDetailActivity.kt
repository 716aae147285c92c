/*
 * Shows one kind of invoice analysis, chosen by an integer type passed in the launching intent, as
 * a swipeable pager with one page per label. The type picks the toolbar title, the page-view
 * event, the fragment class for each page and which range choices appear. The view model supplies
 * two streams. The list of page labels rebuilds the pager and jumps to its last page. The range
 * label fills the subtitle. The toolbar's range and refresh buttons send the chosen range back to
 * the view model, which then emits new labels.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import binding.BindingInflater
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.databinding.ActivityAnalysisDetailBinding

class AnalysisDetailActivity : AnalysisDetailActivityBase() {

    override val screenContent: BindingInflater<ActivityAnalysisDetailBinding> = ActivityAnalysisDetailBinding::inflate

    private val screenBinding: ActivityAnalysisDetailBinding
        get() = binding as ActivityAnalysisDetailBinding

    private val viewModel by viewModels<AnalysisDetailViewModel>()

    /**
     * Read from the intent before setupViews runs, because the lazy pagerAdapter captures it on
     * first access.
     */
    private var type = 0
    /**
     * Title of the last chosen range menu item, kept so the refresh button can repeat that choice;
     * null until the user picks one.
     */
    private var selectedTitle : String? = null

    override fun initScreen(savedInstanceState: Bundle?) {
        window.statusBarColor = ContextCompat.getColor(this, R.color.analysis_status_bar)
        // An absent extra gives 0, the carrier analysis.
        type = intent.getIntExtra(KEY_TYPE,0)
        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        when (type){
            // Types 0 to 4 each log one page-view event; any other value logs nothing.
            0-> logEvent("analysisCarrier__pageview_")
            1->logEvent("analysisStore__pageview_")
            2->logEvent("analysisTime__pageview_")
            3->logEvent("analysisCategory__pageview_")
            4->logEvent("analysisPrize__pageview_")
        }
    }

    private fun setupViews(){
        screenBinding.appToolbar.setNavigationOnClickListener(::onBackClick)
        screenBinding.appToolbar.title = when(type){
            0->"載具分析"
            1->"消費店家分析"
            2->"時間分析"
            3->"分類分析"
            4->"中獎分析"
            else->"分析"
        }
        screenBinding.rangeButton.setOnClickListener(::showPopupMenu)
        screenBinding.refreshButton.setOnClickListener(::onRefreshClick)
        // Arrows use the full tint while enabled. When disabled, alpha 0x33 (51 of 255, about 20%)
        // makes them look dimmed.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(this, R.color.analysis_icon_tint), // enabled color
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                    this,
                    R.color.analysis_icon_tint
                ), 0x33) // disabled color (20% alpha)
            )
        )
        screenBinding.previousButton.apply {
            iconTint = colorStateList
            setOnClickListener(::onPreviousClick)
        }
        screenBinding.nextButton.apply {
            iconTint = colorStateList
            setOnClickListener(::onNextClick)
        }
        screenBinding.pager.adapter = pagerAdapter
        // Keeps the arrows in step with the page. With 3 pages at position 2, previous is enabled
        // and next is disabled because 2 is not below 3 - 1.
        screenBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.updateRangeLabel(position)
                screenBinding.previousButton.apply {
                    isEnabled = position > 0
                }
                screenBinding.nextButton.apply {
                    isEnabled = position < pagerAdapter.itemCount -1
                }
            }
        })
    }

    private val pagerAdapter by lazy{
        DetailPagerAdapter(this, type)
    }

    /**
     * Pages are label strings, and the fragment for each position depends only on type and the
     * position index.
     */
    private class DetailPagerAdapter(activity: FragmentActivity, private val type:Int, private var pages: List<String> = listOf())
        : FragmentStateAdapter(activity){
        private var itemIds = listOf<Long>()
        fun setPages(pages: List<String>){
            this.pages = pages
            // Each label must parse as a Long or toLong throws. Multiplying by the current time
            // gives every page a new id on each call, so the adapter drops the old fragments and
            // creates new ones.
            this.itemIds = pages.map { (it.toLong() * System.currentTimeMillis()) }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = pages.size

        override fun getItemId(position: Int): Long {
            return itemIds[position]
        }

        /**
         * Overridden together with getItemId so the adapter can tell whether a saved fragment's id
         * still belongs to the current page list.
         */
        override fun containsItem(itemId: Long): Boolean {
            return itemIds.contains(itemId)
        }

        override fun createFragment(position: Int): Fragment {
            return when (type){
                0->AnalysisDetailFragment.newInstance(position)
                1->AnalysisDetailFragment3.newInstance(position)
                2->AnalysisDetailFragment4.newInstance(position)
                3->AnalysisDetailFragment2.newInstance(position)
                4->AnalysisDetailFragment5.newInstance(position)
                else->AnalysisDetailFragment.newInstance(position)
            }
        }

    }

    private fun onNextClick(view:View){
        screenBinding.pager.setCurrentItem(screenBinding.pager.currentItem +1)
    }

    private fun onBackClick(view: View){
        finish()
    }

    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(this, screenBinding.rangeButton)
        popupMenu.menuInflater.inflate(R.menu.analysis_detail_menu, popupMenu.menu)
        // The prize analysis (type 4) offers only the range_2 choice.
        popupMenu.menu.findItem(R.id.range_1).apply {
            isVisible = type != 4
        }
        popupMenu.menu.findItem(R.id.range_3).apply {
            isVisible = type != 4
        }
        popupMenu.setOnMenuItemClickListener (::onMenuItemSelected)
        popupMenu.show()
    }

    private fun onMenuItemSelected(menuItem:MenuItem): Boolean{
        selectedTitle = menuItem.title.toString()
        // The first argument is true only for the carrier analysis; the menu item's title is
        // passed as the range.
        viewModel.setRangeType(type == 0, menuItem.title.toString())
        // The range button's icon follows the chosen item; any other item id leaves the icon
        // unchanged.
        when(menuItem.itemId){
            R.id.range_1-> screenBinding.rangeButton.setIconResource(R.drawable.ic_range_1)
            R.id.range_2-> screenBinding.rangeButton.setIconResource(R.drawable.ic_range_2)
            R.id.range_3-> screenBinding.rangeButton.setIconResource(R.drawable.ic_range_3)
        }
        return true
    }

    private fun onRefreshClick(view: View){
        // Repeats the last chosen range, or falls back to the default range when nothing has been
        // chosen yet.
        selectedTitle?.also {
            viewModel.setRangeType(type == 0, it)
        } ?: viewModel.setRangeType(type == 0)
    }

    private fun onPreviousClick(view: View){
        screenBinding.pager.setCurrentItem(screenBinding.pager.currentItem - 1)
    }

    private fun observeViewModel() {

        viewModel.rangeLabel.observe(this, ::showSummary)
        viewModel.monthLabels.observe(this,::showInvoices)

        // Requests the initial data with the default range after both observers are registered.
        viewModel.setRangeType(type == 0)
    }


    private fun showSummary(label:String){
        screenBinding.subtitleText.text = label
    }
    private fun showInvoices(invoices: List<String>) {
        // The empty-data text here replaces whatever range label was shown before.
        if(invoices.isEmpty()){
            screenBinding.subtitleText.text = "沒有發票資料"
        }
        screenBinding.analysisDetailEmpty.visibility = if(invoices.isEmpty()) View.VISIBLE else View.GONE
        pagerAdapter.setPages(invoices)
        // Opens on the newest page, the last label, without a scroll animation.
        screenBinding.pager.setCurrentItem(invoices.lastIndex, false)
    }


    companion object {
        private const val KEY_TYPE = "extra_type"

        /**
         * Callers choose the analysis with type values 0 to 4; other values get the generic title
         * and the type 0 fragment.
         */
        fun start(context: Context,type: Int) {
            val intent = Intent(context, AnalysisDetailActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
