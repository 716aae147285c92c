/*
 * Hosts a three-page ViewPager2 of barcode, carrier list and membership card screens under a tab
 * strip, with nav bar buttons that change with the current page. createTabs supplies the fixed tab
 * list and recomputes each tab's enabled flag from stored member and barcode state. The adapter
 * builds one child fragment per tab. A page change records selectedTab and then updates the nav
 * buttons. Carrier deeplinks from the activity-scoped view model re-select a page, a login event
 * from EventBus rebuilds the pages, and while resumed the window may be forced to full brightness.
 */
package app.carrier.invoice

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.carrier.ui.CarrierListFragment
import app.hilt.fragment.VipCardListFragment
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.ui.binding.ButtonBarBinding
import tw.com.weltedor.invoice.databinding.FragmentCarrierBinding
import app.ui.binding.TwoButtonBarBinding
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import k9.Analytics
import kotlinx.parcelize.Parcelize
import app.injection.ShopThemeViewModel
import app.resources2.AppEvent
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.sortvipcard.SortVipCardActivity
import tw.com.weltedor.invoice.util.Deeplink
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.createElevatedPopup
import tw.com.weltedor.invoice.util.setPagerTouchSlop

class CarrierFragment : BaseBindingFragment<FragmentCarrierBinding>() {

    private val viewModel: ShopThemeViewModel by activityViewModels()
    /**
     * Starts on the barcode tab; calling createTabs here also sets every tab's enabled flag from
     * preferences when the fragment is constructed.
     */
    private var selectedTab: CarrierTab = createTabs()[0]
    @Inject
    lateinit var themeHelper: InvoiceRemoteConfig

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ) = FragmentCarrierBinding.inflate(layoutInflater, viewGroup, false)

    override fun onPause() {
        setScreenBrightness(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setScreenBrightness(true)
    }

    /**
     * Both subscriptions use viewLifecycleOwner so they end with the view; setupListeners finishes
     * by building the pager and tabs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel(viewModel)
        EventBus.observe(viewLifecycleOwner, ::handleAppEvent)
        setupListeners()
    }

    private fun setupListeners() {
        binding.fragmentCarrierNavBar.applyWindowInsets()
        // The reload action depends on the page showing; on the barcode page the button is hidden
        // by updateMenuVisibility and a click does nothing.
        binding.fragmentCarrierReloadBtn.setOnClickListener {
            when (selectedTab) {
                is CarrierTab.CarrierManagement -> {
                    logEvent("carrierList_button_reload_")
                    EventBus.post(AppEvent.CarrierListUpdated)
                }

                is CarrierTab.MemberShipCardManagement -> {
                    logEvent("refresh")
                    EventBus.post(AppEvent.LocalVipCardListUpdated)
                }

                else -> Unit
            }
        }
        binding.fragmentCarrierNavVipCardSortBtn.setOnClickListener {
            SortVipCardActivity.start(requireContext())
        }
        // Each tap inflates a new one-button bar and shows it as a popup under the icon;
        // confirming dismisses it and opens the login container on the carrier password update
        // page.
        binding.barcodeSettingMenu.setOnClickListener {
            val binding = ButtonBarBinding.inflate(LayoutInflater.from(context))
            val popupWindow = showPopupMenu(it, binding.root)
            binding.confirmButton.setOnClickListener {
                popupWindow.dismiss()
                logEvent("carrier_fix")
                LoginContainerActivity.startWithPage(
                    context = requireContext(),
                    page = "UPDATE_CARRIER_PASSWORD"
                )
            }
        }
        // Each button dismisses the popup, opens its own help article in a custom tab and tracks
        // its own event; the menu tap itself is tracked as soon as the popup is shown.
        binding.carrierQAMenu.setOnClickListener {
            val binding = TwoButtonBarBinding.inflate(LayoutInflater.from(context))
            val popupWindow = showPopupMenu(it, binding.root)
            binding.negativeButton.setOnClickListener {
                popupWindow.dismiss()
                customTabsLauncher.openUrl(
                    requireActivity(),
                    "https://news.example/news/?cat=89&utm_source=app&utm_medium=carrier&utm_campaign=FAQ"
                )
                Analytics.instance.track("carrierList_faqMergeCarrier_click_")
            }
            binding.positiveButton.setOnClickListener {
                popupWindow.dismiss()
                customTabsLauncher.openUrl(
                    requireActivity(),
                    "https://news.example/news/?p=8381&utm_source=app&utm_medium=carrierListRemoveCarrier&utm_campaign=introduction"
                )
                Analytics.instance.track("carrierList_faqEditCarrier_click_")
            }
            Analytics.instance.track("carrierList_faq_click_")
        }
        setupViewPager()
    }

    private fun showPopupMenu(anchor: View, contentView: View): PopupWindow {
        // measure(0, 0) passes unspecified specs so the content reports its natural width before
        // the popup is placed; a 200px popup under a 48px icon gets an x offset of -152.
        contentView.measure(0, 0)
        val popupWindow = contentView.createElevatedPopup()
        // Shift left so the popup's right edge lines up with the anchor's right edge
        popupWindow.showAsDropDown(
            anchor,
            -(popupWindow.contentView.measuredWidth - anchor.measuredWidth),
            0
        )
        return popupWindow
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the theme value is not a parsable color
     * string.
     */
    override fun applyTheme(themePack: ThemePack) {
        binding.fragmentCarrierNavBar.setBackgroundColor(Color.parseColor(themePack.colorContentBrandDefaultValue))
        binding.tabs.setBackgroundColor(Color.parseColor(themePack.colorContentBrandDefaultValue))
    }



    private fun setupViewPager() {
        with (binding.pager) {
            // The adapter's pages come from a fresh createTabs list, so they match the login state
            // at setup time.
            adapter = CarrierViewPagerAdapter().apply { updateFragments(createTabs()) }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Looking the tab up in a newly built list also refreshes every enabled flag
                    // before the nav buttons are updated.
                    selectedTab = createTabs()[position]
                    updateMenuVisibility(selectedTab)
                }
            })
            // With three pages, a limit of 2 keeps the other two pages within range of whichever
            // page is selected, so all three child fragments stay created.
            offscreenPageLimit = 2
            setPagerTouchSlop(this, dp = 3)
        }
        // Titles come from each tab's titleRes; the click listener tracks a tap only when it lands
        // on a tab that is not already selected.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = getString(createTabs()[position].titleRes)
            tab.view.setOnClickListener {
                if (!tab.isSelected) trackTabClick(position)
            }
        }.attach()
        // Unselected titles use the tab text color at alpha 153 of 255, about 60% opacity, and the
        // selected title uses it fully opaque.
        binding.tabs.setTabTextColors(
            ColorUtils.setAlphaComponent(ContextCompat.getColor(requireContext(),
                ColorRes.TAB_TEXT), 153),
            ContextCompat.getColor(requireContext(),
                ColorRes.TAB_TEXT)
        )
        selectTab(selectedTab)
    }

    /**
     * Only carrier deeplinks are acted on; any other deeplink type is ignored here.
     */
    private fun observeViewModel(viewModel: ShopThemeViewModel) {
        viewModel.deeplink.observe(viewLifecycleOwner) {
            when(it) {
                is Deeplink.CarrierDeeplink -> onTabStateChanged(it)
                else -> Unit
            }
        }
    }

    /**
     * Always returns barcode, carrier list and membership card in that order, and on each call it
     * rewrites enabled on the shared tab objects. The first two need a member id and a stored
     * barcode; the card tab needs only a member id. A logged-in user without a barcode gets false,
     * false, true.
     */
    private fun createTabs(): List<CarrierTab> {
        CarrierTab.Barcode.enabled = isLoggedIn() && isCarrierEnabled()
        CarrierTab.CarrierManagement.enabled = isLoggedIn() && isCarrierEnabled()
        CarrierTab.MemberShipCardManagement.enabled = isLoggedIn()
        return listOf(CarrierTab.Barcode, CarrierTab.CarrierManagement, CarrierTab.MemberShipCardManagement)
    }

    /**
     * A deeplink with no start page leaves the current selection unchanged.
     */
    private fun onTabStateChanged(deeplink: Deeplink.CarrierDeeplink) {
        deeplink.startPage?.let {
            selectedTab = it
            selectTab(selectedTab)
        }
    }

    /**
     * Only a login rebuilds the pages and refreshes the nav buttons from the new enabled flags;
     * every other event is ignored.
     */
    private fun handleAppEvent(appEvent: AppEvent) {
        if (appEvent == AppEvent.UserLoggedIn) {
            (binding.pager.adapter as CarrierViewPagerAdapter).updateFragments(createTabs())
            updateMenuVisibility(selectedTab)
        }
    }

    /**
     * The when lists every sealed subtype, so it is exhaustive without an else branch.
     */
    private fun trackTabClick(position: Int) {
        when (createTabs()[position]) {
            is CarrierTab.Barcode -> logEvent("carrier_barcodeTab_click_")
            is CarrierTab.CarrierManagement -> logEvent("carrier_carrierListTab_click_")
            is CarrierTab.MemberShipCardManagement -> logEvent("carrier_memberCardListTab_click_")
        }
    }

    /**
     * indexOf matches data objects by equality, and a tab that is not found gives -1, which falls
     * back to page 0 without animation.
     */
    private fun selectTab(tab: CarrierTab) {
        val position = createTabs().indexOf(tab)
        binding.pager.setCurrentItem(if (position < 0) 0 else position, false)
    }

    /**
     * Each branch sets all four nav buttons, so a previous page's button never stays visible, and
     * a disabled tab leaves all four hidden.
     */
    private fun updateMenuVisibility(tab: CarrierTab) {
        with (binding) {
            when (tab) {
                is CarrierTab.Barcode -> {
                    barcodeSettingMenu.visibility = if (tab.enabled) View.VISIBLE else View.GONE
                    carrierQAMenu.visibility = View.GONE
                    fragmentCarrierNavVipCardSortBtn.visibility = View.GONE
                    fragmentCarrierReloadBtn.visibility = View.GONE
                }

                is CarrierTab.CarrierManagement -> {
                    barcodeSettingMenu.visibility = View.GONE
                    carrierQAMenu.visibility = if (tab.enabled) View.VISIBLE else View.GONE
                    fragmentCarrierNavVipCardSortBtn.visibility = View.GONE
                    fragmentCarrierReloadBtn.visibility = if (tab.enabled) View.VISIBLE else View.GONE
                }

                is CarrierTab.MemberShipCardManagement -> {
                    barcodeSettingMenu.visibility = View.GONE
                    carrierQAMenu.visibility = View.GONE
                    fragmentCarrierNavVipCardSortBtn.visibility = if (tab.enabled) View.VISIBLE else View.GONE
                    fragmentCarrierReloadBtn.visibility = if (tab.enabled) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun isCarrierEnabled(): Boolean {
        return AppPreferences.hasBarcode()
    }

    private fun isLoggedIn(): Boolean {
        return AppPreferences.hasMemberId()
    }

    /**
     * The check ignores which tab is showing and needs a member id, a barcode and auto brightness
     * all on. 1f forces full brightness, and -1f is the no-override value that returns control to
     * the system setting. The attributes are assigned back because the window applies changes only
     * through that setter.
     */
    private fun setScreenBrightness(enabled: Boolean) {
        val isCurrentTabMaximumBrightness = isLoggedIn() && isCarrierEnabled() && AppPreferences.isAutoBrightnessEnabled
        if (isCurrentTabMaximumBrightness) {
            val layoutParams = requireActivity().window.attributes
            layoutParams.screenBrightness = if (enabled) 1f else -1f
            requireActivity().window.attributes = layoutParams
        }
    }

    /**
     * Each tab is a Parcelable singleton object, so enabled is one mutable flag per tab.
     * createTabs writes it and updateMenuVisibility reads it.
     */
    sealed class CarrierTab(val titleRes: Int) : Parcelable {
        var enabled = false

        @Parcelize
        data object Barcode : CarrierTab(ResourceIds2.BARCODE_TAB_TITLE)

        @Parcelize
        data object CarrierManagement : CarrierTab(ResourceIds2.CARRIER_LIST_TAB_TITLE)

        @Parcelize
        data object MemberShipCardManagement : CarrierTab(ResourceIds2.MEMBER_CARD_TAB_TITLE)
    }

    /**
     * Holds its own list of child fragment instances and derives item ids from each instance's
     * hash code. After updateFragments the new instances get new ids, so ViewPager2 drops the old
     * pages and their saved state instead of reusing them.
     */
    inner class CarrierViewPagerAdapter : FragmentStateAdapter(this) {
        private val fragments = mutableListOf<Fragment>()

        private fun createFragments(tabs: List<CarrierTab>) = tabs.map {
            when (it) {
                is CarrierTab.Barcode -> CarrierBarcodeFragment.create()
                is CarrierTab.CarrierManagement -> CarrierListFragment.newInstance()
                is CarrierTab.MemberShipCardManagement -> VipCardListFragment.newInstance()
            }
        }

        /**
         * The list is cleared and refilled with new fragment instances, and notifyDataSetChanged
         * makes the pager rebind every position.
         */
        fun updateFragments(tabs: List<CarrierTab>) {
            fragments.clear()
            fragments.addAll(createFragments(tabs))
            notifyDataSetChanged()
        }

        override fun getItemCount() = fragments.size
        override fun getItemId(position: Int) = fragments[position].hashCode().toLong()
        override fun containsItem(itemId: Long) = fragments.map { it.hashCode().toLong() }.contains(itemId)
        /**
         * Returns the instance already held in the list for that position rather than creating a
         * new one.
         */
        override fun createFragment(position: Int) = fragments[position]
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads its state from preferences and the shared view
         * model.
         */
        fun create() = CarrierFragment()
    }
}
