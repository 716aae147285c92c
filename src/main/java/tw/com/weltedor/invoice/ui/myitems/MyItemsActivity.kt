/*
 * Hosts a "my items" screen: three tabbed pages (Ticket, AppTheme, DataExport) shown in a
 * horizontal pager below a header that collapses on scroll. The start page arrives as a Parcelable
 * intent extra and is handed to the view model in onCreate. The Compose tree reads its state back
 * from uiState and sends user actions to viewModel::onAction. Events from the view model come back
 * through ContentScaffoldSimple's onEvent. Enter and exit animations are set with
 * overridePendingTransition below API 34 and with overrideActivityTransition from API 34 on.
 */
package tw.com.weltedor.invoice.ui.myitems

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.button.button
import androidx.compose.runtime.currentComposer
import app.backbar.StateFactory
import kotlin.math.roundToInt
import kotlinx.parcelize.Parcelize
import resources.R
import app.snackbar.ContentScaffoldSimple
import app.compose.sheet.PagerTabs
import app.theme2.HeaderTitleStyle
import app.theme2.ToolbarTitleStyle
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.unwrapBaseContext

/**
 * The screen is plugged into MyItemsActivityBase through the contentSlot override.
 */
class MyItemsActivity : MyItemsActivityBase() {

    companion object {
        /**
         * No extra is put here, so onCreate falls back to MyItemsStartPage.Ticket.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyItemsActivity::class.java))
            overrideExitAnimation(context)
        }

        fun start(context: Context, page: MyItemsStartPage) {
            val intent = Intent(context, MyItemsActivity::class.java)
            // The key must match the one onCreate reads with getParcelable.
            intent.putExtra("start_page", page)
            context.startActivity(intent)
            overrideExitAnimation(context)
        }

        /**
         * Runs in the caller's context right after startActivity. unwrapBaseContext must yield an
         * Activity, or the cast throws ClassCastException. From API 34 on this does nothing,
         * because the new activity's onCreate registers its transitions itself.
         */
        private fun overrideExitAnimation(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                @Suppress("DEPRECATION")
                (unwrapBaseContext(context) as Activity).overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit)
            }
        }
    }

    /**
     * viewModels() scopes the instance to this activity's ViewModelStore, so it outlives
     * configuration changes.
     */
    private val viewModel: MyItemsViewModel2 by viewModels()

    /**
     * This order sets the tab order and the pager indices that initPage is mapped to.
     */
    private val pages = listOf(MyItemsStartPage.Ticket, MyItemsStartPage.AppTheme, MyItemsStartPage.DataExport)

    /**
     * The padding values handed in by the base class are not used.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        MyItemsScreen(viewModel)
    }

    override fun finish() {
        super.finish()
        // Below API 34 the close animation is applied right after super.finish(). From API 34 on,
        // the CLOSE override registered in onCreate covers it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extras are missing, or the key is absent, the result is null and the elvis falls
        // back to Ticket.
        val intentType = intent.extras?.let {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> it.getParcelable("start_page", MyItemsStartPage::class.java)
                else -> @Suppress("DEPRECATION") it.getParcelable<MyItemsStartPage>("start_page")
            }
        } ?: MyItemsStartPage.Ticket
        // Hands the chosen page to the view model before any user interaction.
        viewModel.selectPage(intentType)
        // Registered once per instance, for both opening and closing. This replaces the per-call
        // overridePendingTransition used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.anim_enter, R.anim.anim_exit)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.anim_enter, R.anim.anim_exit)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from another screen counts again.
        Analytics.logEvent("myitem__pageview_")
    }

    @Composable
    fun MyItemsScreen(viewModel: MyItemsViewModel2 = ViewModelProvider(this)[MyItemsViewModel2::class.java]) {
        val context = LocalContext.current
        // Collection runs only while the lifecycle is at least STARTED.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // NavigateToShop is the only event handled. It opens event.target through DeepLinkHandler
        // with the composition's context.
        ContentScaffoldSimple(
            viewModel,
            onEvent = { event ->
                when (event) {
                    is MyItemsViewModel2.MyItemsEvent.NavigateToShop -> DeepLinkHandler.navigate(context, event.target)
                }
            },
        ) {
            MyItemsStartPageContent(uiState = uiState, onAction = viewModel::onAction, context = context)
        }
    }

    @Composable
    private fun MyItemsStartPageContent(
        uiState: MyItemsUiState,
        onAction: (MyItemsAction) -> Unit = {},
        context: Context
    ) {
        // The initial page is read only when the pager state is first created, so a later
        // selectPage call does not move the pager. If initPage is not in pages, indexOf yields
        // -1.
        val pagerState = rememberPagerState(initialPage = pages.indexOf(uiState.initPage)) { pages.size }
        // Measured height of the header, handed to the pages and to the collapse handling
        var headerHeight by remember { mutableIntStateOf(0) }
        // Flipped only by the two callbacks handed to StateFactory.rememberState. It drives the
        // header title's alpha and the app bar title.
        var isCollapse by remember { mutableStateOf(false) }
        // headerHeight is passed in, so a new header measurement recomposes with a new value. The
        // returned connection both takes nested scroll and supplies getOffset for the column.
        val connection = StateFactory.rememberState(
            headerHeight,
            { isCollapse = true },
            { isCollapse = false },
            currentComposer, 0, 0
        )
        Scaffold(
            bottomBar = {
                if (pages[pagerState.currentPage] != MyItemsStartPage.Ticket) {
                    MyItemsScreenContent(context, onAction, pagerState)
                }
            }
        ) { innerPadding ->
            ConstraintLayout(
                modifier = Modifier
                    .background(colorResource(R.color.background))
                    .padding(innerPadding)
            ) {
                // MyItemsTopBar is emitted after the content box, so it draws above the header and
                // tabs when they are offset upward.
                val (topBar, content) = createRefs()
                Box(
                    modifier = Modifier
                        .constrainAs(content) {
                            top.linkTo(topBar.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .fillMaxSize()
                        .nestedScroll(connection)
                ) {
                    // Header, tabs and pager move together by the connection's offset, rounded to
                    // whole pixels; for example, -42.6 becomes -43.
                    Column(modifier = Modifier.offset { IntOffset(0, connection.getOffset.roundToInt()) }) {
                        // The height is in pixels and feeds both the connection and each page.
                        TabsHeader(isCollapse = isCollapse, onSizeChanged = { headerHeight = it.height })
                        PagerTabs(
                            pagerState,
                            pages.map { stringResource(it.titleRes) },
                            colorResource(R.color.text_primary),
                            onPageChange = { index, isCurrentPage ->
                                if (!isCurrentPage) {
                                    // A log happens only when isCurrentPage is false, so
                                    // reselecting the shown tab logs nothing. The event name is
                                    // that page's module string.
                                    Analytics.logEvent(pages[index].module)
                                }
                            }
                        )
                        // With three pages and two beyond the viewport, every page stays composed
                        // from any position: from index 0, indices 1 and 2 both fall within range.
                        HorizontalPager(state = pagerState, beyondViewportPageCount = 2) { page ->
                            when (pages[page]) {
                                // Each page gets the header height in pixels.
                                MyItemsStartPage.Ticket -> TicketScreen(headerHeight)
                                MyItemsStartPage.DataExport -> DataExportScreen(headerHeight)
                                MyItemsStartPage.AppTheme -> AppThemeScreen(headerHeight)
                            }
                        }
                    }
                }
                MyItemsTopBar(
                    modifier = Modifier.constrainAs(topBar) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    isCollapse = isCollapse
                )
            }
        }
    }

    @Composable
    private fun TabsHeader(isCollapse: Boolean, onSizeChanged: (IntSize) -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { onSizeChanged(it) }
        ) {
            // Alpha 0 hides the title but keeps its layout space, so the measured header height
            // does not change when the header collapses.
            Text(
                text = stringResource(R.string.my_items_title),
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 14.dp)
                    .alpha(if (!isCollapse) 1f else 0f),
                color = colorResource(R.color.text_primary),
                style = HeaderTitleStyle
            )
        }
    }

    @Composable
    private fun MyItemsScreenContent(
        context: Context,
        onAction: (MyItemsAction) -> Unit,
        pagerState: PagerState
    ) {
        Column {
            HorizontalDivider(color = colorResource(R.color.divider))
            button(
                text = stringResource(R.string.my_items_action),
                onClick = { onAction(MyItemsAction.OnBottomButtonClick(pages[pagerState.currentPage])) },
                modifier = Modifier
                    .background(colorResource(R.color.background))
                    .padding(16.dp)
                    .fillMaxWidth(),
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun MyItemsTopBar(modifier: Modifier, isCollapse: Boolean) {
        TopAppBar(
            title = {
                // The title moves into the app bar once the header has collapsed
                if (isCollapse) {
                    // Shown only after collapse, taking over from the faded header title.
                    Text(
                        text = stringResource(R.string.my_items_title),
                        modifier = Modifier,
                        color = colorResource(R.color.text_primary),
                        style = ToolbarTitleStyle
                    )
                }
            },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = { finish() }) {
                    // The button has no content description, so accessibility services announce it
                    // with no label.
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.background))
        )
    }

    /**
     * titleRes labels each tab and module is the analytics event name. Being data objects, the
     * unparcelled extra compares equal to the entries in pages. This is what lets indexOf and the
     * when branches match it.
     */
    sealed class MyItemsStartPage(val titleRes: Int, val module: String) : Parcelable {
        @Parcelize
        data object Ticket : MyItemsStartPage(R.string.couponTab, "myitem_couponTab_click_")
        @Parcelize
        data object AppTheme : MyItemsStartPage(R.string.themeTab, "myitem_themeTab_click_")
        @Parcelize
        data object DataExport : MyItemsStartPage(R.string.exportTab, "myitem_exportTab_click_")
    }
}
