/*
 * Tests adding and managing carriers for a signed-in member from the main screen. On the carrier
 * tab's list page, card kinds sent through CarrierListViewModel open the add-carrier web page, and
 * utility bills open a form and then a binding page. The home tab's member-carrier quick service
 * opens a page that shows the barcode. That page leads to the bank, carrier password, export,
 * binding and widget pages.
 */
package app.carrier.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.brimefen.UtilitiesCarrierActivity
import tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierAction
import tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierViewModel
import tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierActivity
import tw.com.weltedor.invoice.ui.web.AddBankWebActivity
import tw.com.weltedor.invoice.ui.web.AddCarrierWebActivity
import tw.com.weltedor.invoice.ui.web.WebViewActivity
import tw.com.weltedor.invoice.databinding.ActivityUtilitiesCarrierBinding
import app.home.HomeEvent
import app.home.HomeScreen
import app.home.QuickService
import app.login.screen.LoginMethodFragment
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.login.ignoreAttributionSdkFailures
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity

/** J14: from the carrier tab's list page a member adds a carrier: a card kind opens the add-carrier page, utility bills their own form and its binding page. */
@RunWith(RobolectricTestRunner::class)
class CarrierAddJobTest : AppJobTest() {

    @Test
    fun cardKindsOpenTheAddCarrierPages() {
        signInMember()
        // The add_carrier setting supplies the page the credit-card kind must load; its
        // other-carrier script is a JavaScript no-op.
        backend.settings["add_carrier"] = JsonObject().apply {
            addProperty("is_enabled", true)
            add("content", JsonObject().apply {
                addProperty("url", "https://carrier.example/add")
                addProperty("other_carrier_javascript", "void(0);")
            })
        }
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()
        // Index 1 of the carrier tab's pager holds the list page that find looks up next.
        main.findViewById<ViewPager2>(R.id.pager)!!.currentItem = 1
        settle()
        val list = find(main.supportFragmentManager)!!
        // ViewModelProvider on the fragment returns the list page's own instance, so actions sent
        // here act as the page's own.
        val viewModel = ViewModelProvider(list)[CarrierListViewModel::class.java]

        viewModel.onAction(CarrierEvent.OnCardCategoryClick(CarrierListViewModel.CardCategory.CreditCard))
        settle()
        val web = next<AddCarrierWebActivity>(main)
        assertEquals("https://carrier.example/add", shadowOf(webView(web.window.decorView)).lastLoadedUrl)

        // A utility bill opens the form activity, also started from main, and not the web page.
        viewModel.onAction(CarrierEvent.OnCardCategoryClick(CarrierListViewModel.CardCategory.UtilityBill))
        settle()
        val form = next<UtilitiesCarrierActivity>(main)
        // Maps the code EG0001 to the binding page's address and a CSS selector before the button
        // is tapped, so the lookup on submit can find it.
        backend.utilityCarrierPages["EG0001"] = "https://utility.example/bind" to "#carrierNo"
        // binding is cast to the utilities form's binding type to reach its views.
        with(form.binding as ActivityUtilitiesCarrierBinding) {
            tap(optionOne) // a water or gas bill: its user number, no check code
            assertEquals(form.getString(R.string.hintOptionOne), hintText.text.toString())
            // The third field takes the code registered on the backend and the second takes the
            // user number.
            thirdInputLayout.editText!!.setText("EG0001")
            secondInputLayout.editText!!.setText("12345678")
            tap(actionButton)
        }
        // The binding page is started from the form, not from main.
        val page = next<WebViewActivity>(form)
        assertEquals("https://utility.example/bind", shadowOf(webView(page.window.decorView)).lastLoadedUrl)
    }

    /** J14: the home tab's quick service opens the member's carrier page, which leads to the prize bank account page. */
    @Test
    fun memberCarrierPageShowsTheBarcodeAndOpensTheBankAccountPage() {
        signInMember(barcode = "/ZX98+QW")
        backend.settings["set_bank_account"] = JsonObject().apply {
            addProperty("is_enabled", true)
            add("content", JsonObject().apply { addProperty("url", "https://bank.example/account") })
        }
        val main = launchMain()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
        // The quick-service event carries main as the activity that starts the member carrier
        // page.
        home.viewModel.onUiAction(HomeEvent.ClickQuickService(QuickService.MemberCarrier, main))
        settle()
        val page = next<MemberCarrierActivity>(main)
        val viewModel = ViewModelProvider(page)[CarrierViewModel::class.java]
        // The page's state holds the same barcode the member signed in with.
        assertEquals("/ZX98+QW", viewModel.uiStateFlow.value.barcode)

        // Setting the prize account goes from the carrier page straight to the bank page.
        viewModel.onAction(CarrierAction.SetPrizeWinningAccount)
        settle()
        val web = next<AddBankWebActivity>(page)
        assertEquals("https://bank.example/account", shadowOf(webView(web.window.decorView)).lastLoadedUrl)
    }

    /** J14: the member carrier page's other rows: the carrier password, the invoice export, the carrier binding, the barcode widget. */
    @Test
    fun memberCarrierRowsOpenTheirPages() {
        ignoreAttributionSdkFailures()
        signInMember()
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
            .viewModel.onUiAction(HomeEvent.ClickQuickService(QuickService.MemberCarrier, main))
        settle()
        val page = next<MemberCarrierActivity>(main)
        // This local tap clicks the Compose node whose text is the given string resource and then
        // settles; it hides the view-based tap for the rest of this test.
        fun tap(title: Int) = ComposeScreen.click(page.window.decorView, page.getString(title)).also { settle() }
        assertTrue("A1B2" in ComposeScreen.texts(page.window.decorView)) // the carrier's verification code, once synced

        tap(R.string.carrierPasswordTitle)
        // The password row opens the login container on its login-method fragment, found by its
        // class-name tag.
        assertNotNull(next<LoginContainerActivity>(page).supportFragmentManager.findFragmentByTag(LoginMethodFragment::class.java.name))
        tap(R.string.exportInvoiceTitle)
        val items = next<MyItemsActivity>(page).also { ComposeScreen.settle(it) }
        assertTrue(items.getString(R.string.my_items_action) in ComposeScreen.texts(items.window.decorView)) // the export page's bar (the coupon page has none)
        tap(R.string.carrierBindingTitle)
        // This test sets no add_carrier setting, and the binding row still loads a fixed address.
        assertEquals("https://www.einvoice.nat.gov.tw/portal/btc/mobile/btc504w",
            shadowOf(webView(next<AddCarrierWebActivity>(page).window.decorView)).lastLoadedUrl)
        tap(R.string.barcodeWidgetTitle)
        next<WidgetTutorialActivity>(page)
    }

    /**
     * Searches fragments depth first, through each child fragment manager, for the first
     * CarrierListFragment, because the list page sits nested inside the pager.
     */
    private fun find(manager: FragmentManager): CarrierListFragment? = manager.fragments.firstNotNullOfOrNull {
        it as? CarrierListFragment ?: find(it.childFragmentManager)
    }

    /**
     * Searches the view tree depth first for the first WebView, or returns null.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
}
