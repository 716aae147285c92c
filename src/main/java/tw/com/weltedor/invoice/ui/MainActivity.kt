/*
 * MainActivity hosts a bottom navigation bar whose five items each swap one lazily created
 * fragment into a single container. initScreen wires up the bar and its badges, starts collecting
 * view-model events, picks a first tab (an intent deep-link target, a nested tab deep link, or the
 * remembered or preferred index), and starts token registration, theme sync, the advertising-id
 * lookup and a launch sync event. Every tab change goes through selectTab, which shows the
 * fragment with showFragment, stores the index and deep link on the shared view model, checks the
 * menu item and logs the move between tabs. EventBus events can rerun the deep-link path after
 * setIntent, and onResume handles the review prompt and the widget refresh.
 */
package tw.com.weltedor.invoice.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.ads.identifier.AdvertisingIdClient
import androidx.ads.identifier.AdvertisingIdInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.badge.BadgeDrawable
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import app.carrier.invoice.CarrierFragment
import app.dialog.showDialogState
import app.home.HomeScreen
import app.navigation.TabNameFormatter
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.reward.home.RewardHomeFragment
import app.injection.ShopThemeViewModel
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import app.invoice3.InvoiceSyncManager
import app.theme2.getPrimary
import widget.VipCardWidgetUpdater
import app.resources2.AppEvent
import tw.com.weltedor.invoice.R
import app.ui.binding.BottomNavigationBinding as ActivityMainBinding
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.book.InvoiceBookFragment
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.ui.scanner.InvoicePrizeCheckFragment
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.Deeplink
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.MemberSyncHelper
import tw.com.weltedor.invoice.util.SnackbarUtil

class MainActivity : MainActivityBase() {

    /**
     * Every `binding as ActivityMainBinding` cast in this class relies on the binding having been
     * produced by this lambda.
     */
    override val screenContent: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> ActivityMainBinding = { inflater, container, attachToRoot ->
        ActivityMainBinding.inflate(inflater, container, attachToRoot)
    }

    // 頁面狀態
    private var invoiceBadge: BadgeDrawable? = null
    /**
     * Both badges stay null until setupBottomNavigation runs, so the safe calls on them are no-ops
     * before that.
     */
    private var rewardBadge: BadgeDrawable? = null
    /**
     * Holds the fragment that showFragment last added or attached; null means no tab has been
     * shown yet, which is how ensureInitialTab decides to fall back to the default tab.
     */
    private var currentFragment: Fragment? = null
    /**
     * Holds the previously selected tab so selectTab can log the transition; it is null on the
     * first selection, so no transition is logged then.
     */
    private var currentTab: Tab? = null
    private val mainViewModel2: ShopThemeViewModel by viewModels()

    /**
     * Each tab fragment is built once on first access and then reused, so showFragment detaches
     * and reattaches the same instance rather than creating new ones.
     */
    private val invoiceBookFragment by lazy { createInvoiceBookFragment() }
    private val carrierFragment by lazy { createCarrierFragment() }
    private val homeFragment by lazy { createHomeFragment() }
    private val scannerFragment by lazy { createScannerFragment() }
    private val rewardFragment by lazy { createRewardFragment() }

    // Remote Config
    lateinit var remoteConfigManager: InvoiceRemoteConfig
    /**
     * Both must be assigned before initScreen runs, because updateRewardBadge reads
     * remoteConfigManager and the token callback uses fcmTokenManager; reading either one
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var fcmTokenManager: MemberSyncHelper

    // 通知權限
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        // 留空
    }

    companion object {
        /**
         * 啟動 MainActivity，並清除其上方的 Activity
         */
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task has the
                // activities above it finished and receives this intent, instead of a second copy
                // being created.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }

        /**
         * 啟動 MainActivity 並附帶登入狀態資訊
         */
        fun launchWithLogin(context: Context, intent: Intent, isUserLogin: Boolean) {
            intent.apply {
                setClass(context, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the task so MainActivity becomes its root; the
                // caller's intent is reused, so any extras it already holds travel along with
                // isUserLogin.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("isUserLogin", isUserLogin)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Collects the view model's uiState as Compose state, so showDialogState recomposes whenever
     * that state changes.
     */
    override val overlay: @Composable () -> Unit = {
        val uiState by mainViewModel2.uiState.collectAsState()
        showDialogState(uiState)
    }

    /**
     * ensureInitialTab reads the activity's `intent` property while handleLoginIntent reads the
     * passed intent; because currentFragment is already set on later calls, only deep links can
     * change the tab here.
     */
    override fun handleIntent(intent: Intent) {
        if (isFinishing) return
        ensureInitialTab()
        handleLoginIntent(intent)
    }

    /**
     * setupBottomNavigation must run first: selectTab inside ensureInitialTab checks a menu item
     * on the binding, and updateRewardBadge needs rewardBadge to exist or its visibility change is
     * skipped.
     */
    override fun initScreen(savedInstanceState: Bundle?) {
        setupBottomNavigation()
        observeInvoiceState()
        ensureInitialTab()
        registerFcmToken()
        syncUserInfo()
        fetchAdvertisingId()
        mainViewModel2.handleSyncEvent(InvoiceSyncManager.SyncAction.AppLaunch)
        updateRewardBadge()
        EventBus.observe(this, ::handleAppEvent)
        mainViewModel2.resetPageState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 ViewModel，檢查使用者資料
        mainViewModel2.refreshMemberData()
        // 確保處理登入狀態
        val intent = getIntent()
        // Posts a Login sync event only when the launch intent carries isUserLogin = true, as set
        // by launchWithLogin.
        handleLoginIntent(intent)
        // On Android 13 and above, the system permission prompt appears only while
        // POST_NOTIFICATIONS is not yet granted.
        requestNotificationPermission()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the widget update runs in lifecycleScope, so it is cancelled if
        // the activity is destroyed first.
        requestInAppReview()
        mainViewModel2.checkNotificationPermission()
        lifecycleScope.launch {
            VipCardWidgetUpdater.update(this@MainActivity)
        }
    }

    /**
     * 建立首頁
     */
    private fun createHomeFragment(): HomeScreen = HomeScreen.create()

    /**
     * 建立發票列表
     */
    private fun createInvoiceBookFragment(): InvoiceBookFragment = InvoiceBookFragment.newInstance()

    /**
     * 建立載具列表
     */
    private fun createCarrierFragment(): CarrierFragment = CarrierFragment.create()

    /**
     * 建立發票掃描器
     */
    private fun createScannerFragment(): InvoicePrizeCheckFragment = InvoicePrizeCheckFragment.create()

    /**
     * 建立回饋金首頁
     */
    private fun createRewardFragment(): RewardHomeFragment = RewardHomeFragment.create()

    /**
     * Only runs when an advertising-id provider is present; the callback runs on its own
     * single-thread executor, which both branches shut down so the thread does not outlive the
     * lookup, and a non-null id is handed to applyThemeCode.
     */
    private fun fetchAdvertisingId() {
        if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(this)) {
            val future: ListenableFuture<AdvertisingIdInfo> =
                AdvertisingIdClient.getAdvertisingIdInfo(this)
            val executor = Executors.newSingleThreadExecutor()

            Futures.addCallback(
                future,
                object : FutureCallback<AdvertisingIdInfo> {
                    override fun onSuccess(result: AdvertisingIdInfo) {
                        result?.id?.let { mainViewModel2.applyThemeCode(it) }
                        executor.shutdown()
                    }

                    override fun onFailure(t: Throwable) {
                        executor.shutdown()
                    }
                },
                executor
            )
        }
    }

    /**
     * 要求通知權限
     */
    private fun requestNotificationPermission() {
        // The SDK check comes first, so the POST_NOTIFICATIONS check only happens on API 33+,
        // where that runtime permission exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * 處理 deeplink，並確保已選擇分頁
     */
    private fun ensureInitialTab() {
        // An external deep-link target takes precedence, and the nested tab deep link is read only
        // when there is none. A target handled by DeepLinkHandler does not set currentFragment
        // here, so on a first run the default tab still opens afterwards.
        if (!handleDeepLinkIntent()) {
            // 先處理 MainActivity 內部的 deeplink（如果有）
            handleMainTabDeepLink()
        }

        // 如果 handleMainTabDeepLink 沒有選擇 tab，才使用預設 tab
        if (currentFragment == null) {
            openDefaultTab()
        }
    }

    /**
     * 請求 App 內評分
     */
    private fun requestInAppReview() {
        // Prompts from the 16th counted launch on; the flag is set only after the flow launches
        // successfully, so a failed request is retried on the next resume.
        if (AppPreferences.openAppCount > 15 && !AppPreferences.isRatingShowed) {
            val manager = ReviewManagerFactory.create(this)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(this, reviewInfo).addOnSuccessListener {
                        AppPreferences.isRatingShowed = true
                    }
                }
            }
        }
    }

    /**
     * 更新回饋金小紅點
     */
    private fun updateRewardBadge() {
        // The new value is stored at once, so the dot shows only on the first launch after it
        // grows: stored 100 and remote 120 shows it and stores 120, and next launch 120 > 120 is
        // false, so it hides.
        val newNotify = remoteConfigManager.getIbHomeNotify()
        val oldNotify = AppPreferences.rewardHomeNotifyTime
        AppPreferences.rewardHomeNotifyTime = newNotify

        // 有新推送時，若尚未查看則顯示小紅點
        rewardBadge?.isVisible = newNotify > oldNotify
        if (rewardBadge?.isVisible == true) logEvent("tab_reward_reddotShow_")
    }

    /**
     * 同步使用者資訊
     */
    private fun syncUserInfo() {
        // 同步主題資訊
        val terms = AppPreferences.getTerms()
        // applyShopTheme receives the terms code and version only when the terms status value is
        // anything other than 200.
        val termsVersion = terms.getVersionValue()
        val code = terms.getCodeText()
        if (terms.getStatusValue() != 200) {
            mainViewModel2.applyShopTheme(code, termsVersion)
        }
    }

    /**
     * 處理 Intent 中的登入工作
     */
    private fun handleLoginIntent(intent: Intent) {
        // A missing extra defaults to false, so ordinary launches post no Login sync.
        if (intent.getBooleanExtra("isUserLogin", false)) {
            mainViewModel2.handleSyncEvent(InvoiceSyncManager.SyncAction.Login)
        }
    }

    private fun registerFcmToken() {
        // ensureSignedIn runs only when a member id is stored. The token is fetched on each call
        // until isFcmTokenSent becomes true; inside launch, `this` is the coroutine scope, and
        // that scope goes to syncMember along with the token.
        if (AppPreferences.hasMemberId()) mainViewModel2.ensureSignedIn()
        if (!AppPreferences.isFcmTokenSent) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                lifecycleScope.launch { fcmTokenManager.syncMember(this, it) }
            }
        }
    }

    /**
     * 處理全域事件
     */
    private fun handleAppEvent(event: AppEvent) {
        // Called by EventBus for events posted while this activity observes; the else branch
        // ignores all other event types.
        when (event) {
            AppEvent.UserLoggedIn -> {
                VipCardWidgetUpdater.update(this)
                // 登入後重新檢查未領發票
                mainViewModel2.checkPrizeCount()
                // Re-running registerFcmToken after login lets ensureSignedIn and the token sync
                // pick up the newly stored member id.
                registerFcmToken()
                applyTheme()
            }

            AppEvent.NewInvoiceBadgeCountUpdated -> {
                // The invoice dot is raised only when the invoice tab is not the checked item;
                // selectTab hides it again when that tab opens.
                if (!(binding as ActivityMainBinding).bottomNavigation.menu.findItem(R.id.nb_invoice).isChecked) {
                    logEvent("tab_myinvoice_reddotShow_")
                    invoiceBadge?.isVisible = true
                }
            }

            AppEvent.AgreePolicyStatement -> {
                showSnackbar(
                    lifecycleScope,
                    getString(R.string.rs_registration_agreed_to_terms),
                    type = SnackbarType.Check
                )
            }

            is AppEvent.DeepLinkIntent -> {
                // A copy of the event's intent replaces the current one because both deep link
                // readers read from `intent` and remove what they used; the event itself stays as
                // it was posted.
                setIntent(Intent(event.intent))
                // Unlike ensureInitialTab, there is no default-tab fallback here, since a tab is
                // already showing.
                if (!handleDeepLinkIntent()) {
                    handleMainTabDeepLink()
                }
            }

            else -> { /* 不處理其他事件 */
            }
        }
    }


    /**
     * 打開預設分頁
     */
    private fun openDefaultTab() {
        // Because the view model survives configuration changes, a recreated activity returns to
        // the last selected tab; -1 falls back to the stored preference, and an index no tab owns
        // ends on Home.
        val startIndex = if (mainViewModel2.selectedIndex == -1) {
            AppPreferences.initialFragmentPosition
        } else {
            mainViewModel2.selectedIndex
        }
        selectTab(Tab.findByIndex(startIndex), null)
    }

    /**
     * 初始化底部導航元件
     */
    private fun setupBottomNavigation() {
        (binding as ActivityMainBinding).bottomNavigation.setOnItemSelectedListener(::onBottomNavItemSelected)
        // The invoice dot starts hidden and only NewInvoiceBadgeCountUpdated raises it; the reward
        // dot's visibility is set later by updateRewardBadge.
        invoiceBadge = (binding as ActivityMainBinding).bottomNavigation.getOrCreateBadge(R.id.nb_invoice).apply {
            isVisible = false
            setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.badge_background))
        }
        rewardBadge = (binding as ActivityMainBinding).bottomNavigation.getOrCreateBadge(R.id.nb_reward).apply {
            setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.badge_background))
        }
        // ColorStateList uses the first state set that matches, so the checked entry must come
        // before the empty set, which matches every item.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val colors = intArrayOf(
            getPrimary().value.toArgb(),
            ContextCompat.getColor(this, R.color.bottom_nav_unchecked)
        )
        (binding as ActivityMainBinding).bottomNavigation.itemIconTintList = ColorStateList(states, colors)
        (binding as ActivityMainBinding).bottomNavigation.setItemTextColor(ColorStateList(states, colors))
        (binding as ActivityMainBinding).bottomNavigation.setItemRippleColor(
            ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(getPrimary().value.toArgb(), 20)
            )
        )

        // Records once per setup whether dark mode is on.
        logEvent(
            if (BaseActivity2.getInstance().isDarkMode()) "dark_on" else "dark_off"
        )

        applyTheme()
    }

    /**
     * 底部 Tab 選擇事件
     */
    private fun onBottomNavItemSelected(it: MenuItem): Boolean {
        // Each branch returns early when its item is already checked, so reselecting a tab does
        // nothing; returning true lets the bar mark the tapped item as selected. The reward dot is
        // hidden here, while the invoice dot is hidden in selectTab.
        when (it.itemId) {
            R.id.nb_invoice -> {
                if (it.isChecked) return true
                if (invoiceBadge?.isVisible == true) {
                    logEvent("tab_myinvoice_reddotClick_")
                }
                selectTab(Tab.InvoiceBook, null)
            }

            R.id.nb_reward -> {
                if (it.isChecked) return true
                if (rewardBadge?.isVisible == true) {
                    logEvent("tab_reward_reddotClick_")
                }
                rewardBadge?.isVisible = false
                selectTab(Tab.RewardHome, null)
            }

            R.id.nb_scanner -> {
                if (it.isChecked) return true
                selectTab(Tab.ScannerInvoice, null)
            }

            R.id.nb_carrier -> {
                if (it.isChecked) return true
                selectTab(Tab.Carrier, null)
            }

            R.id.nb_home -> {
                if (it.isChecked) return true
                selectTab(Tab.Home, null)
            }
        }
        return true
    }

    /**
     * 顯示 Fragment
     */
    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The class name acts as the tag, so the container holds at most one tagged fragment per
        // type.
        val tag = fragment::class.java.name

        // 清理舊的相同類型 Fragment
        supportFragmentManager.findFragmentByTag(tag)?.let {
            // Fragment's hashCode is identity-based, so this removes a different instance of the
            // same type, such as one the fragment manager restored after recreation while the lazy
            // field built a new one.
            if (it.hashCode() != fragment.hashCode())
                transaction.remove(it)
        }

        // Detach 目前的舊 Fragment！
        currentFragment?.let {
            if (it != fragment) {
                // The outgoing fragment is detached and capped at STARTED, so it keeps its
                // instance but leaves the resumed state.
                transaction.detach(it)
                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }

        // 新增或 Attach
        when (!fragment.isAdded && !fragment.isDetached) {
            // A fragment that was never added or detached is added with its tag; otherwise it is
            // reattached and its cap raised back to RESUMED, undoing the STARTED cap from its
            // earlier detach. commit runs asynchronously.
            true -> transaction.add(R.id.fl_main_fragment, fragment, tag).commit()
            false -> {
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                transaction.attach(fragment)
                    .commit()
            }
        }

        // Recorded right after committing, so the next call detaches this fragment.
        currentFragment = fragment
    }

    /**
     * 設定錯誤回報的使用者 ID
     */
    private fun applyTheme() {
        // Called from setupBottomNavigation and again on UserLoggedIn, so crash reports carry the
        // member id once it exists.
        CrashReporter.setUserId2(AppPreferences.memberId)
    }

    /**
     * 觀察 ViewModel 的事件
     */
    private fun observeInvoiceState() {
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least STARTED and restarts
            // collection each time it returns to that state.
            mainViewModel2.eventFlow.flowWithLifecycle(lifecycle).collect { event ->
                when (event) {
                    is ApiViewModel.UiEvent.LoadingEvent -> {
                        if (event.isLoading) showLoading() else
                            clearLoading()
                    }

                    is ApiViewModel.UiEvent.ErrorEvent -> {
                        SnackbarUtil.showSnackbar(
                            view = (binding as ActivityMainBinding).bottomNavigation,
                            text = event.message,
                            anchorView = (binding as ActivityMainBinding).bottomNavigation
                        )
                    }

                    is ShopThemeViewModel.ShopThemeEvent.EnterShopThemePage -> {
                        MyItemsActivity.start(
                            context = this@MainActivity,
                            page = MyItemsActivity.MyItemsStartPage.AppTheme
                        )
                    }
                }
            }
        }
        // launch does not suspend, so these run immediately after the collector starts, not after
        // any event arrives.
        mainViewModel2.incrementLaunchCount() // 增加使用次數
        mainViewModel2.checkPrizeCount() // 檢查未領發票列表
    }

    private fun handleDeepLinkIntent(): Boolean {
        // Returns false when there are no extras or no target; otherwise it routes through
        // DeepLinkHandler and removes the target, so a later pass over the same intent does not
        // open it again.
        val extras = intent.extras ?: return false

        // On API 33+ the typed getParcelable overload is used; older versions use the deprecated
        // untyped one.
        val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable("deeplink_target", InvoiceScreenRoute::class.java)
        } else {
            @Suppress("DEPRECATION") extras.getParcelable<InvoiceScreenRoute>("deeplink_target")
        } ?: return false

        val source = intent.getStringExtra("source")
        intent.removeExtra("deeplink_target")

        DeepLinkHandler.openDeepLinkTarget(
            activity = this,
            target = target,
            source = source
        )

        return true
    }

    /**
     * 處理 MainActivity 內部的 deeplink（nested deeplink）
     * 當 intent 包含 nested deeplink 時，切換到對應的 fragment
     */
    private fun handleMainTabDeepLink() {
        // The deep link's type is used as a tab index, so a type that matches no tab opens Home;
        // the extra is removed only after the tab has been selected.
        val extras = intent.extras ?: return
        val deeplink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable("main_tab_nested_deeplink", Deeplink::class.java)
        } else {
            @Suppress("DEPRECATION") extras.getParcelable<Deeplink>("main_tab_nested_deeplink")
        }
        if (deeplink != null) {
            selectTab(Tab.findByIndex(deeplink.type), deeplink)
            intent.removeExtra("main_tab_nested_deeplink")
        }
    }

    private fun selectTab(tab: Tab, deeplink: Deeplink?) {
        // Logs using the previous tab's route before anything changes; nothing is logged on the
        // first selection.
        this.currentTab?.let { origin ->
            logEvent(
                TabNameFormatter.buildTabName(origin.route, tab.route)
            )
        }
        when (tab) {
            Tab.InvoiceBook -> {
                showFragment(invoiceBookFragment)
                invoiceBadge?.isVisible = false
            }

            Tab.RewardHome -> {
                showFragment(rewardFragment)
            }

            Tab.ScannerInvoice -> {
                showFragment(scannerFragment)
            }

            Tab.Carrier -> {
                showFragment(carrierFragment)
            }

            Tab.Home -> {
                showFragment(homeFragment)
            }
        }
        // Plain tab taps pass null, which clears any earlier deep link so a fragment does not act
        // on it twice.
        mainViewModel2.deeplink.value = deeplink
        mainViewModel2.selectedIndex = tab.index
        (binding as ActivityMainBinding).bottomNavigation.menu.findItem(tab.menuId).isChecked = true
        currentTab = tab
    }

    /**
     * index is the value stored in selectedIndex and the preference and compared with a deep
     * link's type; the values are not menu positions and are not contiguous.
     */
    enum class Tab(
        val menuId: Int, val index: Int, val route: String
    ) {
        InvoiceBook(R.id.nb_invoice, 0, "myinvoice"),      // 發票簿
        RewardHome(R.id.nb_reward, 36, "reward"),             // 回饋金
        ScannerInvoice(R.id.nb_scanner, 3, "scanner"),       // 發票掃描
        Carrier(R.id.nb_carrier, 4, "carrier"),
        Home(R.id.nb_home, 5, "home");          // 首頁

        companion object {
            fun findByIndex(tabIndex: Int): Tab {
                // Any index with no matching entry falls back to Home; for example, findByIndex(1)
                // returns Home.
                return entries.find { it.index == tabIndex } ?: Home
            }
        }
    }
}
