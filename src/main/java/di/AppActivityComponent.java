package di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component an activity is injected from: its view model factories, the fragment components
 * below it, and the injection of each activity through the interface its base casts to (where that
 * interface names the method otherwise, it hands on to the injection ApplicationComponents writes).
 */
public abstract class AppActivityComponent implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        advanced.AdvancedSettingActivity_GeneratedInjector,
        app.appearance.AppearanceSettingInjector,
        deleteaccount.DeleteAccountActivity_GeneratedInjector,
        launch.LaunchScreenComponent,
        setting.PersonalSettingActivity_GeneratedInjector,
        setting.FAQWebViewActivity_GeneratedInjector,
        setting.ContactActivity_GeneratedInjector,
        tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourActivityInjector,
        app.brimefen.PrivatePolicyInjector,
        app.calralin.CalraLinActivityInjector,
        app.category.ui.InvoiceCategoryDetailComponent,
        app.delivery.state.TicketDetailInjector,
        app.donate.state.DonationOrganizationsInjector,
        app.game.GameActivityInjector,
        app.injection.ActivityInitializer,
        app.invoice2.CarrierInvoiceBookInjector,
        app.login.LoginActivityInjector,
        app.myitems.MyItemsInjector,
        app.payment.PaymentAttentionInjector,
        app.payment.PaymentInjector,
        app.settings.PrivacySettingComponent,
        app.ui.state.EditMemberEntryPoint,
        appauthinject.AppAuthActivityInjector,
        appauthinject.AppAuthLoginActivityInjector,
        coin.CoinRecordInjector,
        fcminject.NotificationActivityEntryPoint,
        incoin.INCoinRecordInjector,
        injectors.WidgetTutorialInjector,
        invoice.detail.InvoiceBookDetailActivityInjector,
        mission.state.MissionDetailInjector,
        pi.connect.WalletActivityComponent,
        scanner.BarcodeScannerInjector,
        scanner.VCardCameraInjector,
        scannerinjector.ScannerInvoiceActivityComponent,
        searchinjector.InvoiceSearchActivityComponent,
        sharecodeinjector.ShareCodeActivityComponent,
        sharecodeinjector.ShareCodeInfoActivityComponent,
        sharecodeinjector.ShareCodeInputActivityComponent,
        shopdetailinjector.ShopDetailActivityComponent,
        tw.com.weltedor.invoice.ui.addvipcard.AddVipCardEntryPoint,
        tw.com.weltedor.invoice.ui.analysis.AnalysisEntryPoint,
        tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivityInjector,
        tw.com.weltedor.invoice.ui.brimefen.UtilitiesCarrierInjector,
        tw.com.weltedor.invoice.ui.editvipcard.EditVipCardInjector,
        tw.com.weltedor.invoice.ui.home.guidetour.GuideTourEntryPoint,
        tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceTourEntryPoint,
        tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierTourEntryPoint,
        tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan.ScanTourEntryPoint,
        tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierComponent,
        tw.com.weltedor.invoice.ui.map.CityMapComponent,
        tw.com.weltedor.invoice.ui.map.InvoiceMapComponent,
        tw.com.weltedor.invoice.ui.map.MapSelectComponent,
        tw.com.weltedor.invoice.ui.sortvipcard.SortVipCardActivityInjector,
        tw.com.weltedor.invoice.ui.vipcarddetail.LargeBarcodeActivityInjector,
        tw.com.weltedor.invoice.ui.vipcarddetail.ShareVipCardActivityInjector,
        tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailActivityInjector,
        ui.state.InputInvoiceComposeActivityInjector,
        webinjection.MissionViewModel,
        webinjection.MissionWebActivityComponent,
        webinjection.WebViewActivityComponent {
    public abstract void injectAddBankWebActivity(tw.com.weltedor.invoice.ui.web.AddBankWebActivity activity);
    public abstract void injectAddCarrierWebActivity(tw.com.weltedor.invoice.ui.web.AddCarrierWebActivity activity);
    public abstract void injectAddVipCardActivity(tw.com.weltedor.invoice.ui.addvipcard.AddVipCardActivity activity);
    public abstract void injectAdvancedSettingActivity(tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingActivity activity);
    public abstract void injectAnalysisActivity(tw.com.weltedor.invoice.ui.analysis.AnalysisActivity activity);
    public abstract void injectAnalysisDetailActivity(tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity activity);
    public abstract void injectAppAuthActivity(tw.com.weltedor.invoice.ui.appauth.AppAuthActivity activity);
    public abstract void injectAppAuthLoginActivity(tw.com.weltedor.invoice.ui.appauth.AppAuthLoginActivity activity);
    public abstract void injectAppearanceSettingActivity(tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity activity);
    public abstract void injectBarcodeScannerActivity(tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity activity);
    public abstract void injectCalraLinActivity(tw.com.weltedor.invoice.ui.calralin.CalraLinActivity activity);
    public abstract void injectCarrierInvoiceBookActivity(tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity activity);
    public abstract void injectCityMapActivity(tw.com.weltedor.invoice.ui.map.CityMapActivity activity);
    public abstract void injectCoinRecordActivity(tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity activity);
    public abstract void injectContactActivity(tw.com.weltedor.invoice.ui.home.setting.ContactActivity activity);
    public abstract void injectDeleteAccountActivity(tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountActivity activity);
    public abstract void injectDonationOrganizationsActivity(tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity activity);
    public abstract void injectEInvoiceTourActivity(tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceTourActivity activity);
    public abstract void injectEditMemberActivity(tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity activity);
    public abstract void injectEditVipCardActivity(tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity activity);
    public abstract void injectFAQWebViewActivity(tw.com.weltedor.invoice.ui.home.setting.FAQWebViewActivity activity);
    public abstract void injectGameActivity(tw.com.weltedor.invoice.ui.game.GameActivity activity);
    public abstract void injectGuideTourActivity(tw.com.weltedor.invoice.ui.home.guidetour.GuideTourActivity activity);
    public abstract void injectINCoinRecordActivity(tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity activity);
    public abstract void injectInputInvoiceComposeActivity(tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity activity);
    public abstract void injectInvoiceBookDetailActivity(tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity activity);
    public abstract void injectInvoiceCategoryDetailActivity(tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailActivity activity);
    public abstract void injectInvoiceMapActivity(tw.com.weltedor.invoice.ui.map.InvoiceMapActivity activity);
    public abstract void injectInvoiceSearchActivity(tw.com.weltedor.invoice.ui.search.InvoiceSearchActivity activity);
    public abstract void injectLargeBarcodeActivity(tw.com.weltedor.invoice.ui.vipcarddetail.LargeBarcodeActivity activity);
    public abstract void injectLaunchScreenActivity(tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity activity);
    public abstract void injectLinkCarrierTourActivity(tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierTourActivity activity);
    public abstract void injectLoginContainerActivity(tw.com.weltedor.invoice.ui.login.LoginContainerActivity activity);
    public abstract void injectMainActivity(tw.com.weltedor.invoice.ui.MainActivity activity);
    public abstract void injectMapSelectActivity(tw.com.weltedor.invoice.ui.map.MapSelectActivity activity);
    public abstract void injectMemberCarrierActivity(tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierActivity activity);
    public abstract void injectMissionDetailActivity(tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity activity);
    public abstract void injectMissionWebActivity(tw.com.weltedor.invoice.ui.web.MissionWebActivity activity);
    public abstract void injectMofWebLoginActivity(tw.com.weltedor.invoice.ui.web.MofWebLoginActivity activity);
    public abstract void injectMyItemsActivity(tw.com.weltedor.invoice.ui.myitems.MyItemsActivity activity);
    public abstract void injectNotificationClickActionActivity(tw.com.weltedor.invoice.firebase.fcm.NotificationClickActionActivity activity);
    public abstract void injectPaymentActivity(tw.com.weltedor.invoice.ui.payment.PaymentActivity activity);
    public abstract void injectPaymentAttentionActivity(tw.com.weltedor.invoice.ui.payment.PaymentAttentionActivity activity);
    public abstract void injectPersonalSettingActivity(tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity activity);
    public abstract void injectPiWalletActivity(tw.com.weltedor.invoice.ui.pi.PiWalletActivity activity);
    public abstract void injectPrivacySettingActivity(tw.com.weltedor.invoice.ui.home.setting.privacy.PrivacySettingActivity activity);
    public abstract void injectPrivatePolicyAndTermsDetailActivity(tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity activity);
    public abstract void injectScanTourActivity(tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan.ScanTourActivity activity);
    public abstract void injectScannerInvoiceActivity(tw.com.weltedor.invoice.ui.scanner.ScannerInvoiceActivity activity);
    public abstract void injectShareCodeActivity(tw.com.weltedor.invoice.ui.sharecode.ShareCodeActivity activity);
    public abstract void injectShareCodeInfoActivity(tw.com.weltedor.invoice.ui.sharecode.ShareCodeInfoActivity activity);
    public abstract void injectShareCodeInputActivity(tw.com.weltedor.invoice.ui.sharecode.ShareCodeInputActivity activity);
    public abstract void injectShareVipCardActivity(tw.com.weltedor.invoice.ui.vipcarddetail.ShareVipCardActivity activity);
    public abstract void injectShopDetailActivity(tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity activity);
    public abstract void injectSortVipCardActivity(tw.com.weltedor.invoice.ui.sortvipcard.SortVipCardActivity activity);
    public abstract void injectTicketDetailActivity(tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailActivity activity);
    public abstract void injectUtilitiesCarrierActivity(tw.com.weltedor.invoice.ui.brimefen.UtilitiesCarrierActivity activity);
    public abstract void injectVCardCameraActivity(tw.com.weltedor.invoice.ui.camera.VCardCameraActivity activity);
    public abstract void injectVipCardDetailActivity(tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailActivity activity);
    public abstract void injectWebViewActivity(tw.com.weltedor.invoice.ui.web.WebViewActivity activity);
    public abstract void injectWebWithJavascriptActivity(tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity activity);
    public abstract void injectWidgetTourActivity(tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourActivity activity);
    public abstract void injectWidgetTutorialActivity(tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity activity);
    @Override
    public final void injectPrivatePolicyActivity(tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity activity) {
        injectPrivatePolicyAndTermsDetailActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.calralin.CalraLinActivity activity) {
        injectCalraLinActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity activity) {
        injectDonationOrganizationsActivity(activity);
    }
    @Override
    public final void initialize(tw.com.weltedor.invoice.ui.MainActivity activity) {
        injectMainActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity activity) {
        injectCarrierInvoiceBookActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.login.LoginContainerActivity activity) {
        injectLoginContainerActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.appauth.AppAuthActivity activity) {
        injectAppAuthActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.appauth.AppAuthLoginActivity activity) {
        injectAppAuthLoginActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity activity) {
        injectCoinRecordActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity activity) {
        injectINCoinRecordActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity activity) {
        injectAppearanceSettingActivity(activity);
    }
    @Override
    public final void injectActivity(tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity activity) {
        injectWidgetTutorialActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity activity) {
        injectInvoiceBookDetailActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.pi.PiWalletActivity activity) {
        injectPiWalletActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity activity) {
        injectBarcodeScannerActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.camera.VCardCameraActivity activity) {
        injectVCardCameraActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.scanner.ScannerInvoiceActivity activity) {
        injectScannerInvoiceActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.search.InvoiceSearchActivity activity) {
        injectInvoiceSearchActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.sharecode.ShareCodeActivity activity) {
        injectShareCodeActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.sharecode.ShareCodeInfoActivity activity) {
        injectShareCodeInfoActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.sharecode.ShareCodeInputActivity activity) {
        injectShareCodeInputActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity activity) {
        injectShopDetailActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity activity) {
        injectAnalysisDetailActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.brimefen.UtilitiesCarrierActivity activity) {
        injectUtilitiesCarrierActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity activity) {
        injectEditVipCardActivity(activity);
    }
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity activity) {
        injectInputInvoiceComposeActivity(activity);
    }
}
