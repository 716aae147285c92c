/*
 * Wires the app's object graph as a tree of Dagger/Hilt components. An application component owns
 * cached singletons, and the service, retained-activity, activity, fragment and view model
 * components read those singletons from it. Each component resolves an object by passing an
 * integer id to a SwitchingProvider, whose switch calls the matching constructor or module method.
 * Application ids are wrapped in DoubleCheck, so each object is built on its first get() and then
 * reused; view model ids are not wrapped, so each get() builds a new view model. Builders lead
 * down the tree, each checking its required input, and view models are found through two maps
 * keyed by the same class-name strings.
 */
package di;

import app.login.PasswordSettingViewModel;
import app.login.CarrierLoginViewModel;
import app.login.AuthViewModel;
import app.login.ForceLinkCarrierViewModel;

import app.payment.step3.PhoneBillViewModel;

import app.payment.PaymentViewModel;

import brivinix.FakeShopViewModel;

import tw.com.weltedor.invoice.ui.addvipcard.AnalysisState;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.appsflyer.AppsFlyerLib;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.game.GameViewModel;
import app.game.GameViewModel2;

import app.home.HomeViewModel;


import java.util.Map;
import java.util.Set;

import viewmodel.AppAuthViewModel;

import app.invoice2.ListTransformer;
import app.invoice2.ScanLogMapperImpl;
import app.invoice2.AnnouncementViewModel;

import tw.com.weltedor.invoice.data.db.InvoiceDatabase;
import tw.com.weltedor.invoice.firebase.fcm.MyFirebaseMessagingService;
import tw.com.weltedor.invoice.firebase.fcm.NotificationClickActionActivity;
import tw.com.weltedor.invoice.ui.MainActivity;
import tw.com.weltedor.invoice.ui.addvipcard.AddVipCardActivity;
import tw.com.weltedor.invoice.ui.analysis.AnalysisActivity;
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity;
import tw.com.weltedor.invoice.ui.appauth.AppAuthActivity;
import tw.com.weltedor.invoice.ui.appauth.AppAuthLoginActivity;
import tw.com.weltedor.invoice.ui.base.HiltApplication;
import tw.com.weltedor.invoice.ui.calralin.CalraLinActivity;
import tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity;
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity;
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity;
import tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity;
import tw.com.weltedor.invoice.ui.camera.VCardCameraActivity;
import tw.com.weltedor.invoice.ui.brimefen.UtilitiesCarrierActivity;
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity;
import tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity;
import tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity;
import tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity;
import tw.com.weltedor.invoice.ui.game.GameActivity;
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity;
import tw.com.weltedor.invoice.ui.home.guidetour.GuideTourActivity;
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceTourActivity;
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierTourActivity;
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan.ScanTourActivity;
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourActivity;
import tw.com.weltedor.invoice.ui.home.setting.ContactActivity;
import tw.com.weltedor.invoice.ui.home.setting.FAQWebViewActivity;
import tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity;
import tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingActivity;
import tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountActivity;
import tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity;
import tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierActivity;
import tw.com.weltedor.invoice.ui.home.setting.privacy.PrivacySettingActivity;
import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailActivity;
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity;
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity;
import tw.com.weltedor.invoice.ui.map.CityMapActivity;
import tw.com.weltedor.invoice.ui.map.InvoiceMapActivity;
import tw.com.weltedor.invoice.ui.map.MapSelectActivity;
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity;
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailActivity;
import tw.com.weltedor.invoice.ui.payment.PaymentActivity;
import tw.com.weltedor.invoice.ui.payment.PaymentAttentionActivity;
import tw.com.weltedor.invoice.ui.pi.PiWalletActivity;
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity;
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity;
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity;
import tw.com.weltedor.invoice.ui.scanner.ScannerInvoiceActivity;
import tw.com.weltedor.invoice.ui.search.InvoiceSearchActivity;
import tw.com.weltedor.invoice.ui.sharecode.ShareCodeActivity;
import tw.com.weltedor.invoice.ui.sharecode.ShareCodeInfoActivity;
import tw.com.weltedor.invoice.ui.sharecode.ShareCodeInputActivity;
import tw.com.weltedor.invoice.ui.sortvipcard.SortVipCardActivity;
import tw.com.weltedor.invoice.ui.vipcarddetail.LargeBarcodeActivity;
import tw.com.weltedor.invoice.ui.vipcarddetail.ShareVipCardActivity;
import tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailActivity;
import tw.com.weltedor.invoice.ui.web.AddBankWebActivity;
import tw.com.weltedor.invoice.ui.web.AddCarrierWebActivity;
import tw.com.weltedor.invoice.ui.web.MissionWebActivity;
import tw.com.weltedor.invoice.ui.web.MofWebLoginActivity;
import tw.com.weltedor.invoice.ui.web.WebViewActivity;
import tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity;
import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity;
import tw.com.weltedor.invoice.util.SoundPlayer;
import tw.com.weltedor.invoice.util.VibrationHelper;
import tw.com.weltedor.invoice.util.InvoiceHelper;
import tw.com.weltedor.invoice.util.StateFlags;
import tw.com.weltedor.invoice.util.DeviceSecurityChecker;
import tw.com.weltedor.invoice.widget.vipcard.VipCardWidgetService;

import app.invoice.api.InvoiceApi3;
import app.invoice.api.InvoiceRemoteRepository;
import app.invoice.api.VipCardRepository;
import app.invoice.api.InvoiceLookupApi;
import app.invoice.api.InvoiceApi;
import app.invoice.api.InvoiceRemoteSource;

import app.category.ui.MonthPickerViewModel;


/**
 * Holds no state of its own. builder() is its only public entry, and every implementation below is
 * a private nested class that receives one ApplicationComponentImpl through its constructor. All
 * components reached from one built graph therefore share a single set of application singletons.
 */
public abstract class ApplicationComponents {

    /**
     * Returns a fresh Builder on every call, so two callers never share a half-configured builder.
     * The Builder constructor is private, which makes this method the only way to obtain one.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Stays null until applicationModule(...) runs. build() reads it and refuses to go on
         * while it is still null.
         */
        private ApplicationContextModule applicationModule;

        private Builder() {
        }

        /**
         * checkNotNull throws NullPointerException at once for a null module, so the failure
         * points at this call rather than at build(). A second call replaces the first module, and
         * only the last one reaches the component. The method returns this so that calls can be
         * chained.
         */
        public Builder applicationModule(ApplicationContextModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if applicationModule(...) was never
         * called. Each build() creates a new ApplicationComponentImpl with its own provider
         * fields. Calling build() twice therefore gives two graphs, and module methods such as the
         * database and Firestore ones run separately for each graph.
         */
        public AppSingletonComponent build() {
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
            return new ApplicationComponentImpl(applicationModule);
        }
    }

    /**
     * Application-scoped component. Fields provider0 to provider45 each cache one object, and the
     * number in each name matches its case in SwitchingProvider.get(). The private helper methods
     * below build unscoped objects, so every helper call returns a new instance even when that
     * instance wraps cached ones.
     */
    private static final class ApplicationComponentImpl extends AppSingletonComponent {
        /**
         * Each providerN field is the DoubleCheck wrapper for SwitchingProvider case N. The fields
         * are not final because initialize() assigns them after construction starts. Child
         * components read them directly, as in app.provider29.get() in the view model switch, so a
         * field left unassigned would show up as a NullPointerException on the first get().
         */
        private Provider provider1;
        private Provider provider2;
        private Provider provider3;
        /**
         * Caches the InvoiceDatabase from case 5. Cases 4, 6, 7, 9 and 32 each read it to obtain
         * their DAO, so all five DAOs come from the same database instance.
         */
        private Provider provider5;
        /**
         * Caches the DAO of case 4. identifyLinkUseCase() casts it to app.dao.AppDao, and that
         * wrapper feeds the InvoiceRepository of case 0.
         */
        private Provider provider4;
        private Provider provider6;
        private Provider provider7;
        /**
         * Caches the InvoiceRepository from case 0, the most widely read singleton in the graph.
         * hiltApp, cases 19 and 22, the three task helpers behind case 13 and many view model
         * cases all receive this one object.
         */
        private Provider provider0;
        private Provider provider9;
        private Provider provider8;
        private Provider provider12;
        private Provider provider11;
        /**
         * Caches the PiRepository of case 10. Case 10 wraps provider11, so asking for this also
         * builds InvoiceRepository2 if it does not exist yet.
         */
        private Provider provider10;
        private Provider provider14;
        private Provider provider15;
        private Provider provider18;
        private Provider provider17;
        private Provider provider20;
        private Provider provider19;
        private Provider provider16;
        private Provider provider21;
        private Provider provider22;
        private Provider provider23;
        private Provider provider24;
        /**
         * Caches the InvoiceSyncManager of case 13. Its first get() pulls in providers 0, 14, 15,
         * 16, 18, 21, 22, 23 and 24, so whichever caller asks first pays for building most of the
         * graph.
         */
        private Provider provider13;
        private Provider provider25;
        private Provider provider26;
        private Provider provider27;
        private Provider provider28;
        private Provider provider29;
        private Provider provider30;
        private Provider provider32;
        private Provider provider31;
        private Provider provider33;
        private Provider provider34;
        private Provider provider35;
        private Provider provider36;
        private Provider provider37;
        private Provider provider38;
        private Provider provider39;
        private Provider provider40;
        private Provider provider42;
        private Provider provider41;
        private Provider provider44;
        private Provider provider45;
        /**
         * Caches the DeviceSecurityChecker of case 43. View model cases 48 and 71 cast it to
         * StateFlags, so both see the same object.
         */
        private Provider provider43;

        /**
         * This self reference is set by a field initializer, which runs before the constructor
         * body calls initialize(). Every SwitchingProvider created there therefore receives a
         * non-null component. Child builders receive the same reference and use it to reach these
         * provider fields.
         */
        private final ApplicationComponentImpl applicationComponentImpl = this;

        /**
         * Source of the Application and Context objects. Cases 5, 42, 44 and 45 and several
         * helpers pass this module to ApplicationContextModule's provide factories on each use;
         * none of them keeps the context in a field.
         */
        private final ApplicationContextModule applicationModule;

        /**
         * Stores the module before initialize() runs, so the component is fully set by the time
         * any provider can be asked for a value. initialize() itself only creates wrappers and
         * builds nothing.
         */
        private ApplicationComponentImpl(ApplicationContextModule applicationModuleParam) {
            this.applicationModule = applicationModuleParam;
            initialize(applicationModuleParam);
        }

        /**
         * Creates 46 wrappers, ids 0 to 45, and builds no object. A SwitchingProvider reads
         * sibling fields only inside get(), so the order of these assignments does not matter as
         * long as all of them finish before the first get(). For example, case 10 reads provider11
         * only when provider10.get() first runs.
         */
        private void initialize(final ApplicationContextModule applicationModuleParam) {
            // Example of the caching. The first provider1.get() runs SwitchingProvider case 1,
            // which calls ApiModule.INSTANCE.provideMerchantApi(), and DoubleCheck stores the
            // result. Every later get() on provider1 returns that stored object without calling
            // the module again, so every component shares one instance.
            this.provider1 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 1));
            this.provider2 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 2));
            this.provider3 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 3));
            this.provider5 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 5));
            this.provider4 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 4));
            this.provider6 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 6));
            this.provider7 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 7));
            this.provider0 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 0));
            this.provider9 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 9));
            this.provider8 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 8));
            this.provider12 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 12));
            this.provider11 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 11));
            this.provider10 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 10));
            this.provider14 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 14));
            this.provider15 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 15));
            this.provider18 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 18));
            this.provider17 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 17));
            this.provider20 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 20));
            this.provider19 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 19));
            this.provider16 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 16));
            this.provider21 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 21));
            this.provider22 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 22));
            this.provider23 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 23));
            this.provider24 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 24));
            this.provider13 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 13));
            this.provider25 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 25));
            this.provider26 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 26));
            this.provider27 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 27));
            this.provider28 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 28));
            this.provider29 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 29));
            this.provider30 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 30));
            this.provider32 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 32));
            this.provider31 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 31));
            this.provider33 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 33));
            this.provider34 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 34));
            this.provider35 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 35));
            this.provider36 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 36));
            this.provider37 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 37));
            this.provider38 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 38));
            this.provider39 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 39));
            this.provider40 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 40));
            this.provider42 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 42));
            this.provider41 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 41));
            this.provider44 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 44));
            this.provider45 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 45));
            this.provider43 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 43));
        }

        /**
         * Fills six members of the application. The get() calls on providers 0, 8, 10, 13 and 25
         * force those singletons and their dependencies into existence now. For example,
         * provider13 leads to case 13, then invoiceSyncTask(), then provider0, case 0,
         * identifyLinkUseCase(), provider4, and finally provider5, so injecting the application
         * also builds the database object.
         */
        private HiltApplication hiltApp(HiltApplication application) {
            HiltApplicationInjector.injectInvoiceRepository(application, (app.invoice.repository.InvoiceRepository) provider0.get());
            HiltApplicationInjector.injectPlaceRepository(application, (app.invoice.repository.InvoiceRepository3) provider8.get());
            HiltApplicationInjector.injectPiWalletManager(application, (pi.connect.PiRepository) provider10.get());
            HiltApplicationInjector.injectSyncManager(application, (app.invoice3.InvoiceSyncManager) provider13.get());
            HiltApplicationInjector.injectMemberStatusManager(application, (app.brimefen.ForceAgreementManager) provider25.get());
            // analyticsInitializer() is unscoped, so the application gets its own
            // DeepLinkDispatcher; it is not cached, and a later call would build a different one.
            // Its inner AppsFlyerLib and CrashReporter come from providers 26 and 27 and are
            // shared.
            HiltApplicationInjector.injectAnalyticsInitializer(application, analyticsInitializer());
            // Returns the same instance it received, after all six setters have run, so callers
            // see a fully injected object.
            return application;
        }

        /**
         * Builds a new InvoiceCarrierRepository around the cached DAO of provider7 on every call.
         * Its only caller is case 0, which is cached, so the repository of case 0 keeps the single
         * instance made on its first get().
         */
        private app.invoice.api.InvoiceCarrierRepository localInvoiceUseCase() {
            return new app.invoice.api.InvoiceCarrierRepository((app.dao.InvoiceCarrierDao) provider7.get());
        }

        /**
         * Wraps the cached InvoiceRepository of provider0. invoiceLoadTask(), invoiceCleanupTask()
         * and invoiceSyncTask() are all read only by case 13, so these three separate task objects
         * all work on one shared repository.
         */
        private app.invoice3.InvoiceImporter invoiceLoadTask() {
            return new app.invoice3.InvoiceImporter((app.invoice.repository.InvoiceRepository) provider0.get());
        }

        /**
         * Casts the DAO from provider6 to app.dao.Claimer and wraps it. Case 0 is the only reader,
         * so in practice one wrapper exists.
         */
        private app.invoice.api.InvoiceDetailRepository googlePlaceCacheUseCase() {
            return new app.invoice.api.InvoiceDetailRepository((app.dao.Claimer) provider6.get());
        }

        /**
         * Same input as invoiceLoadTask(), namely the provider0 repository, but it builds an
         * InvoiceFetcher instead. It is passed to case 13 as the second constructor argument.
         */
        private app.invoice3.InvoiceFetcher invoiceCleanupTask() {
            return new app.invoice3.InvoiceFetcher((app.invoice.repository.InvoiceRepository) provider0.get());
        }

        /**
         * Wraps provider4's DAO as app.dao.AppDao. Reading provider4 can trigger the database
         * build of case 5 if the database has not been built yet.
         */
        private app.invoice.api.ScannerLogRepository identifyLinkUseCase() {
            return new app.invoice.api.ScannerLogRepository((app.dao.AppDao) provider4.get());
        }

        /**
         * Passes providers 1, 2 and 3 in the order MemberApi, ApiClient, MapConverter. Because
         * Provider is raw and every value is cast, handing these in the wrong order compiles
         * cleanly and fails only at run time with ClassCastException. Case 0 is its only reader.
         */
        private app.invoice.api.InvoiceRemoteApi appAuthUseCase() {
            return new app.invoice.api.InvoiceRemoteApi((app.api.MemberApi) provider1.get(),
                    (app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Third task for case 13, again built around the provider0 repository. It is not cached,
         * but case 13 calls it only once, when the sync manager is first built.
         */
        private app.invoice3.InvoiceSyncService invoiceSyncTask() {
            return new app.invoice3.InvoiceSyncService((app.invoice.repository.InvoiceRepository) provider0.get());
        }

        /**
         * Same three singletons in the same order as appAuthUseCase(), but for InvoiceApi2. Case
         * 11 is its only reader, so the cached InvoiceRepository2 holds one instance.
         */
        private app.invoice.api.InvoiceApi2 memberUseCase() {
            return new app.invoice.api.InvoiceApi2((app.api.MemberApi) provider1.get(),
                    (app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Takes the three shared singletons in a different order: ApiClient, MapConverter, then
         * MemberApi. Case 18 is its only reader.
         */
        private InvoiceRemoteSource rewardUseCase() {
            return new InvoiceRemoteSource((app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get(),
                    (app.api.MemberApi) provider1.get());
        }

        /**
         * Uses only ApiClient and MapConverter. Case 36 is its only reader, and case 36 also
         * passes those same two singletons straight into MissionRemoteSource.
         */
        private InvoiceApi3 campaignUseCase() {
            return new InvoiceApi3((app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Unlike the other remote helpers, it also passes the Application object taken from the
         * module. The argument order here is ApiClient, MemberApi, MapConverter, then Application.
         * Case 31 is its only reader.
         */
        private InvoiceRemoteRepository invoiceSyncUseCase() {
            return new InvoiceRemoteRepository((app.api.ApiClient) provider2.get(),
                    (app.api.MemberApi) provider1.get(), (app.util.MapConverter) provider3.get(),
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationModule));
        }

        /**
         * This is used only by case 29, whose result is cached, so one InvoiceLookupApi exists in
         * practice.
         */
        private InvoiceLookupApi loginUseCase() {
            return new InvoiceLookupApi((app.api.MemberApi) provider1.get());
        }

        /**
         * The declared type is ThemeFileManager, but the object built is InvoiceThemeLoader, made
         * from the application Context and the cached FileUtil of provider12. Case 11 is its only
         * reader.
         */
        private app.theme.ThemeFileManager memberStorage() {
            return new app.theme.InvoiceThemeLoader(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule),
                    (tw.com.weltedor.invoice.util.FileUtil) provider12.get());
        }

        /**
         * Wraps the cached DAO from provider9. Case 8 pairs it with remotePlaceUseCase() to build
         * InvoiceRepository3.
         */
        private VipCardRepository localPlaceUseCase() {
            return new VipCardRepository((app.dao.VipCardDao) provider9.get());
        }

        /**
         * Makes a new InvoiceApi from ApiClient and MapConverter on every call. Case 8 is its only
         * reader.
         */
        private InvoiceApi remotePlaceUseCase() {
            return new InvoiceApi((app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Builds AdPlacementLoader from five cached objects: providers 18, 22, 23, 15 and 24. Case
         * 13 is its only reader, so the sync manager, AdMatchController (case 16) and this loader
         * all share one InvoiceListeners object from provider15.
         */
        private app.invoice3.AdPlacementLoader eventTracker() {
            return new app.invoice3.AdPlacementLoader((app.invoice.repository.MissionShopRepository) provider18.get(),
                    (app.remoteconfig.InvoiceRemoteConfig) provider22.get(), (app.invoice3.AdPlacementCache) provider23.get(),
                    (app.invoice3.InvoiceListeners) provider15.get(), (InvoiceHelper) provider24.get());
        }

        /**
         * Makes a new InvoiceRemoteSource2 on every call. Case 30 is its only reader, so the
         * cached AnalysisRepository holds one instance.
         */
        private app.invoice.api.InvoiceRemoteSource2 analysisUseCase() {
            return new app.invoice.api.InvoiceRemoteSource2((app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Declared as MessageFormatter and built as AppStringResolver from the Application object.
         * It is not cached, so view model cases 52, 55, 67 and 77 each get their own instance.
         */
        private tw.com.weltedor.invoice.util.MessageFormatter appInfo() {
            return new tw.com.weltedor.invoice.util.AppStringResolver(
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationModule));
        }

        /**
         * Declared as VersionProvider and built as AppInfoProvider from the application Context.
         * It is not cached, so view model cases 13, 34, 40, 48 and 67 each receive a new object.
         */
        private tw.com.weltedor.invoice.util.VersionProvider networkChecker() {
            return new tw.com.weltedor.invoice.util.AppInfoProvider(
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
        }

        /**
         * Makes a new DeepLinkHandler from the application Context on every call.
         * appsFlyerTracker() is its only reader.
         */
        private deeplink.DeepLinkHandler deviceInfo() {
            return new deeplink.DeepLinkHandler(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
        }

        /**
         * Combines a new DeepLinkHandler with the cached AppsFlyerLib of provider26. Only
         * analyticsInitializer() calls it.
         */
        private deeplink2.AppsFlyerDeepLinkStarter appsFlyerTracker() {
            return new deeplink2.AppsFlyerDeepLinkStarter(deviceInfo(), (AppsFlyerLib) provider26.get());
        }

        /**
         * Wraps MemberApi from provider1. Case 35 is its only reader, and case 35 is cached, so
         * every AuthRepository consumer sees this one submit repository.
         */
        private app.invoice.api.InvoiceSubmitRepository accountUseCase() {
            return new app.invoice.api.InvoiceSubmitRepository((app.api.MemberApi) provider1.get());
        }

        /**
         * Makes a new LocationHelper from the application Context on every call. View model cases
         * 16 and 84 each get their own.
         */
        private location.LocationHelper locationHelper() {
            return new location.LocationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
        }

        /**
         * Each call builds three new objects, DeepLinkDispatcher, AppsFlyerDeepLinkStarter and
         * DeepLinkHandler, and reuses the cached providers 26 and 27. hiltApp is its only caller.
         */
        private deeplink.DeepLinkDispatcher analyticsInitializer() {
            return new deeplink.DeepLinkDispatcher(appsFlyerTracker(),
                    (tw.com.weltedor.invoice.util.CrashReporter) provider27.get());
        }

        /**
         * Wraps the cached FirebaseFirestore of provider42. Case 41 is its only reader.
         */
        private app.invoice.api.InvosWarningRepository firestoreUseCase() {
            return new app.invoice.api.InvosWarningRepository((FirebaseFirestore) provider42.get());
        }

        /**
         * Makes a new InvoiceRepository from the api package; this is not the repository-package
         * InvoiceRepository cached in provider0. Case 39 is its only reader.
         */
        private app.invoice.api.InvoiceRepository paymentUseCase() {
            return new app.invoice.api.InvoiceRepository((app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Makes a new InvoiceSearchRepository from ApiClient and MapConverter. Case 40 is its only
         * reader.
         */
        private app.invoice.api.InvoiceSearchRepository inCoinUseCase() {
            return new app.invoice.api.InvoiceSearchRepository((app.api.ApiClient) provider2.get(), (app.util.MapConverter) provider3.get());
        }

        /**
         * Returns a new builder on every call. The caller must pass a Service through service(...)
         * before build(), otherwise build() throws IllegalStateException.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(applicationComponentImpl);
        }

        /**
         * Returns an empty set; there are no entries for the Hilt runtime to read.
         */
        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * Runs the member injection and discards hiltApp's return value, because the caller
         * already holds the application.
         */
        @Override
        public void injectHiltApplication(HiltApplication application) {
            hiltApp(application);
        }

        /**
         * Each call creates a new retained builder bound to this component. A
         * SavedStateHandleHolder must be supplied before build().
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(applicationComponentImpl);
        }

        /**
         * One class covers all 46 application ids by holding the component and an int. get()
         * itself caches nothing: caching comes only from the DoubleCheck wrapper in initialize(),
         * so a bare SwitchingProvider would build a new object on every call.
         */
        private static final class SwitchingProvider implements Provider {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.id = id;
            }

            /**
             * Dispatches on id and returns Object. Callers cast the result, so the type each case
             * returns must match every cast applied to its provider field elsewhere in this class.
             */
            @Override
            public Object get() {
                switch (id) {
                    // Builds the main InvoiceRepository from four unscoped helpers. Their get()
                    // calls reach providers 1, 2, 3, 4, 6 and 7, and through providers 4, 6 and 7
                    // they reach provider5, so the first request for this repository also builds
                    // the database and three of its DAOs.
                    case 0:
                        return new app.invoice.repository.InvoiceRepository(applicationComponentImpl.appAuthUseCase(),
                                applicationComponentImpl.identifyLinkUseCase(),
                                applicationComponentImpl.googlePlaceCacheUseCase(),
                                applicationComponentImpl.localInvoiceUseCase());
                    case 1:
                        // Module objects are reached through their INSTANCE field. Every consumer
                        // casts this value to app.api.MemberApi, and DoubleCheck makes sure the
                        // module method runs only once for this component.
                        return ApiModule.INSTANCE.provideMerchantApi();
                    case 2:
                        // Every consumer casts this value to app.api.ApiClient. Most remote
                        // helpers above read it together with provider3.
                        return ApiModule.INSTANCE.provideInvoiceApi();
                    case 3:
                        // Every consumer casts this value to app.util.MapConverter. It travels
                        // with provider2 in every remote helper.
                        return AppModule.INSTANCE.provideInvoiceUtil();
                    case 4:
                        // The DAO comes from the shared database of provider5. The database field
                        // is read here at get() time, so this works even though provider4 and
                        // provider5 are separate fields.
                        return DataModule.INSTANCE.provideBudgetDao(
                                (InvoiceDatabase) applicationComponentImpl.provider5.get());
                    case 5:
                        // Receives the Application object, not a plain Context. Since this case is
                        // cached, the database is opened through the module only once, however
                        // many DAO cases ask for it.
                        return DataModule.INSTANCE.provideInvoiceDatabase(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                                        applicationComponentImpl.applicationModule));
                    case 6:
                        // Another DAO from the same database. googlePlaceCacheUseCase() later
                        // casts it to app.dao.Claimer.
                        return DataModule.INSTANCE.provideInvoiceItemDao(
                                (InvoiceDatabase) applicationComponentImpl.provider5.get());
                    case 7:
                        // DAO read by localInvoiceUseCase() as app.dao.InvoiceCarrierDao.
                        return DataModule.INSTANCE.provideInvoiceDao(
                                (InvoiceDatabase) applicationComponentImpl.provider5.get());
                    case 8:
                        // Pairs a new remote InvoiceApi with a new local VipCardRepository. Both
                        // helpers run only once because this case is cached. View model cases 1,
                        // 28, 80, 85 and 86 and hiltApp read the result.
                        return new app.invoice.repository.InvoiceRepository3(applicationComponentImpl.remotePlaceUseCase(),
                                applicationComponentImpl.localPlaceUseCase());
                    case 9:
                        // DAO read by localPlaceUseCase() as app.dao.VipCardDao.
                        return DataModule.INSTANCE.provideTagDao(
                                (InvoiceDatabase) applicationComponentImpl.provider5.get());
                    case 10:
                        // Wraps the cached InvoiceRepository2 of provider11, so PiRepository and
                        // the many view models that take InvoiceRepository2 work on the same
                        // repository object.
                        return new pi.connect.PiRepository(
                                (app.invoice.repository.InvoiceRepository2) applicationComponentImpl.provider11.get());
                    case 11:
                        // Combines memberUseCase() with memberStorage(); the latter reads the
                        // cached FileUtil of provider12. Cases 10, 25, 28 and 34 and most view
                        // models depend on this instance.
                        return new app.invoice.repository.InvoiceRepository2(applicationComponentImpl.memberUseCase(),
                                applicationComponentImpl.memberStorage());
                    case 12:
                        // No-argument utility. It is cached, so memberStorage() always receives
                        // the same FileUtil.
                        return new tw.com.weltedor.invoice.util.FileUtil();
                    case 13:
                        // Widest application constructor: three unscoped task objects, five cached
                        // objects and one unscoped AdPlacementLoader. The three tasks all wrap
                        // provider0, so building the sync manager always builds the main
                        // repository first.
                        return new app.invoice3.InvoiceSyncManager(applicationComponentImpl.invoiceSyncTask(),
                                applicationComponentImpl.invoiceCleanupTask(),
                                applicationComponentImpl.invoiceLoadTask(),
                                (app.invoice3.InvoiceCache) applicationComponentImpl.provider14.get(),
                                (app.invoice3.InvoiceListeners) applicationComponentImpl.provider15.get(),
                                (app.invoice3.AdMatchController) applicationComponentImpl.provider16.get(),
                                (app.notification.InvoiceListener) applicationComponentImpl.provider21.get(),
                                applicationComponentImpl.eventTracker());
                    case 14:
                        // No-argument object. Being cached, one InvoiceCache is shared by case 13,
                        // case 33 and view model cases 13, 14, 37, 38, 40, 43 and 75.
                        return new app.invoice3.InvoiceCache();
                    case 15:
                        // No-argument object shared by case 13, case 16 and eventTracker(), which
                        // is how those three see the same InvoiceListeners.
                        return new app.invoice3.InvoiceListeners();
                    case 16:
                        // Takes providers 17, 19 and 15. Case 17 needs provider18, and case 19
                        // needs 0, 18 and 20, so this one get() can build the mission repository,
                        // the main repository and the invoice-number set.
                        return new app.invoice3.AdMatchController((app.invoice3.AdCampaignFetcher) applicationComponentImpl.provider17.get(),
                                (app.invoice3.MatchingInvoiceLoader) applicationComponentImpl.provider19.get(),
                                (app.invoice3.InvoiceListeners) applicationComponentImpl.provider15.get());
                    case 17:
                        // Wraps the cached MissionShopRepository of provider18, the same instance
                        // that case 19 and eventTracker() receive.
                        return new app.invoice3.AdCampaignFetcher((app.invoice.repository.MissionShopRepository) applicationComponentImpl.provider18.get());
                    case 18:
                        // rewardUseCase() runs once here because the result is cached. Cases 17
                        // and 19, eventTracker() and view model cases 19, 39, 43, 56, 57, 58, 73,
                        // 76, 78 and 79 all receive this repository.
                        return new app.invoice.repository.MissionShopRepository(applicationComponentImpl.rewardUseCase());
                    case 19:
                        // Reads three cached objects in the order repository, mission repository,
                        // InvoiceNoSet. Asking for it builds the main repository if nothing has
                        // built it yet.
                        return new app.invoice3.MatchingInvoiceLoader(
                                (app.invoice.repository.InvoiceRepository) applicationComponentImpl.provider0.get(),
                                (app.invoice.repository.MissionShopRepository) applicationComponentImpl.provider18.get(),
                                (app.invoice3.InvoiceNoSet) applicationComponentImpl.provider20.get());
                    case 20:
                        // No-argument object shared by case 19 and case 33.
                        return new app.invoice3.InvoiceNoSet();
                    case 21:
                        // No-argument object. Only case 13 reads it.
                        return new app.notification.InvoiceListener();
                    case 22:
                        // The remote config takes the main repository, so the first config
                        // request, for example from LaunchScreenActivity injection, also builds
                        // provider0 and its DAOs.
                        return new app.remoteconfig.InvoiceRemoteConfig(
                                (app.invoice.repository.InvoiceRepository) applicationComponentImpl.provider0.get());
                    case 23:
                        // No-argument object shared by eventTracker() and case 33.
                        return new app.invoice3.AdPlacementCache();
                    case 24:
                        // No-argument helper read by eventTracker() and by view model cases 13,
                        // 37, 40, 43, 45, 53, 54, 75, 77 and 91.
                        return new InvoiceHelper();
                    case 25:
                        // Combines the shared InvoiceRepository2 with the shared remote config.
                        // hiltApp reads it, and view model case 30 also reads it.
                        return new app.brimefen.ForceAgreementManager(
                                (app.invoice.repository.InvoiceRepository2) applicationComponentImpl.provider11.get(),
                                (app.remoteconfig.InvoiceRemoteConfig) applicationComponentImpl.provider22.get());
                    case 26:
                        // Module-built AppsFlyerLib. It is cached, so every new
                        // AppsFlyerDeepLinkStarter made by appsFlyerTracker() wraps the same
                        // library object.
                        return AppModule.INSTANCE.provideAppsFlyer();
                    case 27:
                        // Module-built CrashReporter, read only through analyticsInitializer().
                        return AppModule.INSTANCE.provideCrashReporter();
                    case 28:
                        // Shared MemberSyncHelper. ServiceComponentImpl hands it to the messaging
                        // service and ActivityComponentImpl hands it to MainActivity, so both hold
                        // the same object.
                        return new tw.com.weltedor.invoice.util.MemberSyncHelper(
                                (app.invoice.repository.InvoiceRepository2) applicationComponentImpl.provider11.get());
                    case 29:
                        // loginUseCase() runs here once. View model cases 0, 17, 52 and 60 read
                        // this SettingsRepository.
                        return new app.invoice.repository.SettingsRepository(applicationComponentImpl.loginUseCase());
                    case 30:
                        // Built from analysisUseCase(). View model cases 3, 4, 18 and 44 share it.
                        return new app.invoice.repository.AnalysisRepository(applicationComponentImpl.analysisUseCase());
                    // The resulting PrizeRepository is read by view model cases 13, 40, 43, 45,
                    // 53, 54, 75 and 91.
                    case 31:
                        // This repository keeps the database DAO from provider32 together with a
                        // new InvoiceRemoteRepository, which runs once because provider31 caches the
                        // result.
                        return new app.invoice.repository.PrizeRepository(
                                (app.dao.PrizeStore) applicationComponentImpl.provider32.get(),
                                applicationComponentImpl.invoiceSyncUseCase());
                    case 32:
                        // DAO from the shared database; case 31 casts it to app.dao.PrizeStore.
                        return DataModule.INSTANCE.provideCategoryDao(
                                (InvoiceDatabase) applicationComponentImpl.provider5.get());
                    case 33:
                        // Built from four cached objects: providers 14, 20, 23 and 22. View model
                        // cases 14 and 43 cast the result to ListTransformer.
                        return new ScanLogMapperImpl((app.invoice3.InvoiceCache) applicationComponentImpl.provider14.get(),
                                (app.invoice3.InvoiceNoSet) applicationComponentImpl.provider20.get(),
                                (app.invoice3.AdPlacementCache) applicationComponentImpl.provider23.get(),
                                (app.remoteconfig.InvoiceRemoteConfig) applicationComponentImpl.provider22.get());
                    case 34:
                        // Wraps InvoiceRepository2. View model cases 15, 50 and 52 share this
                        // manager.
                        return new app.brimefen.BrimeFenCheckManager(
                                (app.invoice.repository.InvoiceRepository2) applicationComponentImpl.provider11.get());
                    case 35:
                        // accountUseCase() runs once here. View model cases 16, 29, 48, 50, 60, 64
                        // and 67 share this AuthRepository.
                        return new app.invoice.repository.AuthRepository(applicationComponentImpl.accountUseCase());
                    // The result is read by view model cases 21, 65 and 66.
                    case 36:
                        // This repository gets the shared auth and service singletons directly,
                        // and it also gets a InvoiceApi3 built from those same two singletons.
                        return new app.invoice.repository.MissionRemoteSource(
                                (app.api.ApiClient) applicationComponentImpl.provider2.get(),
                                (app.util.MapConverter) applicationComponentImpl.provider3.get(),
                                applicationComponentImpl.campaignUseCase());
                    case 37:
                        // Module-built login manager. Only view model case 27 reads it, so every
                        // EditMemberViewModel gets the same instance.
                        return AppModule.INSTANCE.provideLoginManager();
                    case 38:
                        // Module-built callback manager, also read only by case 27 together with
                        // provider37.
                        return AppModule.INSTANCE.provideCallbackManager();
                    case 39:
                        // Built from paymentUseCase(). View model cases 31 and 32 share it.
                        return new app.invoice.repository.VerificationRepository(applicationComponentImpl.paymentUseCase());
                    case 40:
                        // Built from inCoinUseCase(). View model case 35 reads it.
                        return new app.invoice.repository.PhoneRepository(applicationComponentImpl.inCoinUseCase());
                    case 41:
                        // Built from firestoreUseCase(), which reads provider42. View model case
                        // 47 reads it.
                        return new app.invoice.repository.FirestoreRepository(applicationComponentImpl.firestoreUseCase());
                    case 42:
                        // Firestore instance obtained through the module from the Application
                        // object. It is cached, so there is one per component.
                        return DataModule.INSTANCE.provideFirestore(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                                        applicationComponentImpl.applicationModule));
                    case 43:
                        // Takes the biometric manager and the notification manager. The first
                        // request, from view model case 48 or 71, also builds providers 44 and 45.
                        return new DeviceSecurityChecker((androidx.biometric.BiometricManager) applicationComponentImpl.provider44.get(),
                                (androidx.core.app.NotificationManagerCompat) applicationComponentImpl.provider45.get());
                    case 44:
                        // Module call with the Application object. Only case 43 reads it.
                        return AppModule.INSTANCE.provideBiometricManager(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                                        applicationComponentImpl.applicationModule));
                    case 45:
                        // Module call with the Application object. Only case 43 reads it.
                        return AppModule.INSTANCE.provideNotificationManager(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                                        applicationComponentImpl.applicationModule));
                    default:
                        // Ids come only from initialize(), so this branch is reached only if a
                        // provider field is given an id with no case above. The AssertionError
                        // carries that id.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Per-service component. It keeps the application component to reach its cached singletons and
     * caches nothing itself.
     */
    private static final class ServiceComponentImpl extends AppServiceComponent {
        private final ServiceComponentImpl serviceComponentImpl = this;
        private final ApplicationComponentImpl applicationComponentImpl;

        private ServiceComponentImpl(ApplicationComponentImpl applicationComponentImpl, Service service) {
            this.applicationComponentImpl = applicationComponentImpl;
        }

        /**
         * Sets the push token helper from provider28. MainActivity receives the same helper, so a
         * token update made through either one affects one object.
         */
        private MyFirebaseMessagingService injectMessagingServiceMembers(MyFirebaseMessagingService service) {
            messaging.MessagingServiceInjector.injectPushTokenHelper(service,
                    (tw.com.weltedor.invoice.util.MemberSyncHelper) applicationComponentImpl.provider28.get());
            return service;
        }

        /**
         * Sets nothing on the widget service.
         */
        @Override
        public void injectVipCardWidgetService(VipCardWidgetService service) {
        }

        /**
         * Delegates to the private injector and drops its return value.
         */
        @Override
        public void injectMyFirebaseMessagingService(MyFirebaseMessagingService service) {
            injectMessagingServiceMembers(service);
        }
    }

    /**
     * Component that lives for a retained activity scope. It owns a single cached provider and
     * creates activity builders that carry both this component and the application one.
     */
    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
        /**
         * DoubleCheck-wrapped provider for id 0, so one ActivityRetainedLifecycle object exists
         * per retained component.
         */
        private Provider provider;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        private final ApplicationComponentImpl applicationComponentImpl;

        private ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                              SavedStateHandleHolder savedStateHandleHolder) {
            this.applicationComponentImpl = applicationComponentImpl;
            initialize(savedStateHandleHolder);
        }

        /**
         * Creates the wrapper only. The lifecycle object is built on the first
         * getActivityRetainedLifecycle() call.
         */
        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            this.provider = DoubleCheck.provider(
                    new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, 0));
        }

        /**
         * Each call makes a new builder tied to this retained component. The caller must set the
         * Activity before build().
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The first call builds the lifecycle through the library factory, and later calls
            // return the cached object, so every activity under this retained component sees one
            // lifecycle.
            return (ActivityRetainedLifecycle) provider.get();
        }

        /**
         * Only id 0 is valid here. The class keeps the same shape as the other SwitchingProviders,
         * carrying both component references.
         */
        private static final class SwitchingProvider implements Provider {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Rejects any other id with an AssertionError before calling the factory.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                        .provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Per-view-model component. Its 92 providers are plain SwitchingProviders with no DoubleCheck,
     * so each get() builds a new view model, while shared dependencies still come from the cached
     * application providers.
     */
    private static final class ViewModelComponentImpl extends AppViewModelComponent {
        /**
         * Each providerN field is the unwrapped SwitchingProvider for view model case N.
         * getHiltViewModelMap() pairs each field with a class-name key.
         */
        private Provider provider0;
        private Provider provider1;
        private Provider provider2;
        private Provider provider3;
        private Provider provider4;
        private Provider provider5;
        private Provider provider6;
        private Provider provider7;
        private Provider provider8;
        private Provider provider9;
        private Provider provider10;
        private Provider provider11;
        private Provider provider12;
        private Provider provider13;
        private Provider provider14;
        private Provider provider15;
        private Provider provider16;
        private Provider provider17;
        private Provider provider18;
        private Provider provider19;
        private Provider provider20;
        private Provider provider21;
        private Provider provider22;
        private Provider provider23;
        private Provider provider24;
        private Provider provider25;
        private Provider provider26;
        private Provider provider27;
        private Provider provider28;
        private Provider provider29;
        private Provider provider30;
        private Provider provider31;
        private Provider provider32;
        private Provider provider33;
        private Provider provider34;
        private Provider provider35;
        private Provider provider36;
        private Provider provider37;
        private Provider provider38;
        private Provider provider39;
        private Provider provider40;
        private Provider provider41;
        private Provider provider42;
        private Provider provider43;
        private Provider provider44;
        private Provider provider45;
        private Provider provider46;
        private Provider provider47;
        private Provider provider48;
        private Provider provider49;
        private Provider provider50;
        private Provider provider51;
        private Provider provider52;
        private Provider provider53;
        private Provider provider54;
        private Provider provider55;
        private Provider provider56;
        private Provider provider57;
        private Provider provider58;
        private Provider provider59;
        private Provider provider60;
        private Provider provider61;
        private Provider provider62;
        private Provider provider63;
        private Provider provider64;
        private Provider provider65;
        private Provider provider66;
        private Provider provider67;
        private Provider provider68;
        private Provider provider69;
        private Provider provider70;
        private Provider provider71;
        private Provider provider72;
        private Provider provider73;
        private Provider provider74;
        private Provider provider75;
        private Provider provider76;
        private Provider provider77;
        private Provider provider78;
        private Provider provider79;
        private Provider provider80;
        private Provider provider81;
        private Provider provider82;
        private Provider provider83;
        private Provider provider84;
        private Provider provider85;
        private Provider provider86;
        private Provider provider87;
        private Provider provider88;
        private Provider provider89;
        private Provider provider90;
        private Provider provider91;

        /**
         * Self reference set before initialize() runs, so every SwitchingProvider here receives
         * this component and can call its barcodeDecoder() and imageProcessor() helpers.
         */
        private final ViewModelComponentImpl viewModelComponentImpl = this;

        /**
         * Route to every application singleton; the switch reads it into the local variable app.
         */
        private final ApplicationComponentImpl applicationComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private ViewModelComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                       ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                       SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelModule) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            // Builds the 92 provider wrappers; no view model is created until one of them is
            // asked.
            initialize(savedStateHandle, viewModelModule);
        }

        private void initialize(final SavedStateHandle savedStateHandle, final ViewModelLifecycle viewModelModule) {
            // Plain SwitchingProviders with no DoubleCheck: asking provider0 twice gives two
            // WebViewModel objects, though both hold the same SettingsRepository.
            this.provider0 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
            this.provider1 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
            this.provider2 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
            this.provider3 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
            this.provider4 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
            this.provider5 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
            this.provider6 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
            this.provider7 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
            this.provider8 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
            this.provider9 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
            this.provider10 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
            this.provider11 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
            this.provider12 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
            this.provider13 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
            this.provider14 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
            this.provider15 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
            this.provider16 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
            this.provider17 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
            this.provider18 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18);
            this.provider19 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
            this.provider20 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
            this.provider21 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21);
            this.provider22 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
            this.provider23 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
            this.provider24 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24);
            this.provider25 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25);
            this.provider26 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26);
            this.provider27 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27);
            this.provider28 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28);
            this.provider29 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29);
            this.provider30 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30);
            this.provider31 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31);
            this.provider32 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 32);
            this.provider33 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 33);
            this.provider34 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 34);
            this.provider35 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 35);
            this.provider36 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 36);
            this.provider37 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 37);
            this.provider38 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 38);
            this.provider39 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 39);
            this.provider40 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 40);
            this.provider41 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 41);
            this.provider42 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 42);
            this.provider43 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 43);
            this.provider44 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 44);
            this.provider45 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 45);
            this.provider46 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 46);
            this.provider47 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 47);
            this.provider48 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 48);
            this.provider49 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 49);
            this.provider50 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 50);
            this.provider51 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 51);
            this.provider52 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 52);
            this.provider53 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 53);
            this.provider54 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 54);
            this.provider55 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 55);
            this.provider56 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 56);
            this.provider57 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 57);
            this.provider58 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 58);
            this.provider59 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 59);
            this.provider60 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 60);
            this.provider61 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 61);
            this.provider62 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 62);
            this.provider63 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 63);
            this.provider64 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 64);
            this.provider65 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 65);
            this.provider66 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 66);
            this.provider67 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 67);
            this.provider68 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 68);
            this.provider69 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 69);
            this.provider70 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 70);
            this.provider71 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 71);
            this.provider72 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 72);
            this.provider73 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 73);
            this.provider74 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 74);
            this.provider75 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 75);
            this.provider76 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 76);
            this.provider77 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 77);
            this.provider78 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 78);
            this.provider79 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 79);
            this.provider80 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 80);
            this.provider81 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 81);
            this.provider82 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 82);
            this.provider83 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 83);
            this.provider84 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 84);
            this.provider85 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 85);
            this.provider86 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 86);
            this.provider87 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 87);
            this.provider88 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 88);
            this.provider89 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 89);
            this.provider90 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 90);
            this.provider91 = new SwitchingProvider(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 91);
        }

        /**
         * Makes a new SoundPlayer from the application Context on every call. View model cases 54,
         * 75 and 77 each receive their own.
         */
        private SoundPlayer barcodeDecoder() {
            return new SoundPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(
                    applicationComponentImpl.applicationModule));
        }

        /**
         * Makes a new VibrationHelper from the application Context on every call. It is passed
         * alongside barcodeDecoder() in cases 54, 75 and 77.
         */
        private VibrationHelper imageProcessor() {
            return new VibrationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(
                    applicationComponentImpl.applicationModule));
        }

        @Override
        public Map getHiltViewModelMap() {
            // Builds a new map on every call. builderWithExpectedSize(92) only presizes it for the
            // 92 entries provider0 to provider91, and build() throws IllegalArgumentException if
            // two keys are equal. Example: the key "app.home.HomeViewModel" leads to provider34,
            // then case 34, which builds a HomeViewModel.
            return LazyClassKeyMap.of(ImmutableMap.<String, Provider>builderWithExpectedSize(92)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_a, provider0)
                    .put(LazyClassKeyProvider.m9_g, provider1)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_advanced_f, provider2)
                    .put(LazyClassKeyProvider.n9_q, provider3)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_analysisdetail_h, provider4)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_appauth_a, provider5)
                    .put(LazyClassKeyProvider.p9_I, provider6)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_d, provider7)
                    .put(LazyClassKeyProvider.ta_v, provider8)
                    .put(LazyClassKeyProvider.la_l, provider9)
                    .put(LazyClassKeyProvider.s9_u, provider10)
                    .put(LazyClassKeyProvider.ha_x, provider11)
                    .put(LazyClassKeyProvider.C9_k, provider12)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_m, provider13)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_p, provider14)
                    .put(LazyClassKeyProvider.Ma_f, provider15)
                    .put(LazyClassKeyProvider.Aa_O, provider16)
                    .put(LazyClassKeyProvider.D9_w, provider17)
                    .put(LazyClassKeyProvider.Da_v, provider18)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_coinrecord_coin_g, provider19)
                    .put(LazyClassKeyProvider.qa_y, provider20)
                    .put(LazyClassKeyProvider.Ia_h0, provider21)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_h, provider22)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_advanced_deleteaccount_e, provider23)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_detail_e, provider24)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_donation_i, provider25)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_guidetour_beginner_einvoice_d, provider26)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_editmember_h, provider27)
                    .put(LazyClassKeyProvider.ea_C, provider28)
                    .put(LazyClassKeyProvider.Aa_Y, provider29)
                    .put(LazyClassKeyProvider.Ma_p, provider30)
                    .put(LazyClassKeyProvider.fa_g0, provider31)
                    .put(LazyClassKeyProvider.fa_U0, provider32)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_guidetour_e, provider33)
                    .put(LazyClassKeyProvider.ga_o0, provider34)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_coinrecord_incoin_h, provider35)
                    .put(LazyClassKeyProvider.xa_m, provider36)
                    .put(LazyClassKeyProvider.t9_O, provider37)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_detail_h, provider38)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_detail_j, provider39)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_y, provider40)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_invoicecategorydetail_m, provider41)
                    .put(LazyClassKeyProvider.x9_j, provider42)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_C, provider43)
                    .put(LazyClassKeyProvider.Da_L, provider44)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_f, provider45)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_search_f, provider46)
                    .put(LazyClassKeyProvider.t9_d1, provider47)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_launchscreen_b, provider48)
                    .put(LazyClassKeyProvider.na_f, provider49)
                    .put(LazyClassKeyProvider.Aa_u0, provider50)
                    .put(LazyClassKeyProvider.Aa_O0, provider51)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_login_b, provider52)
                    .put(LazyClassKeyProvider.l9_w, provider53)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_j, provider54)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_carrier_g, provider55)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_reward_mission_detail_h, provider56)
                    .put(LazyClassKeyProvider.Oa_C, provider57)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_k, provider58)
                    .put(LazyClassKeyProvider.Ja_i0, provider59)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_m, provider60)
                    .put(LazyClassKeyProvider.ya_q0, provider61)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_p, provider62)
                    .put(LazyClassKeyProvider.Ga_h, provider63)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_login_d, provider64)
                    .put(LazyClassKeyProvider.Ka_Z, provider65)
                    .put(LazyClassKeyProvider.Ha_v, provider66)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_t, provider67)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_pi_d, provider68)
                    .put(LazyClassKeyProvider.Ma_E, provider69)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_privatepolicy_d, provider70)
                    .put(LazyClassKeyProvider.va_w, provider71)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_privatepolicy_h, provider72)
                    .put(LazyClassKeyProvider.Na_E, provider73)
                    .put(LazyClassKeyProvider.oa_g, provider74)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_v, provider75)
                    .put(LazyClassKeyProvider.Ua_D, provider76)
                    .put(LazyClassKeyProvider.Va_C, provider77)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_reward_shop_detail_h, provider78)
                    .put(LazyClassKeyProvider.Qa_N, provider79)
                    .put(LazyClassKeyProvider.Wa_n, provider80)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_detail_h, provider81)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_detail_k, provider82)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_t, provider83)
                    .put(LazyClassKeyProvider.Aa_E1, provider84)
                    .put(LazyClassKeyProvider.Ya_Q, provider85)
                    .put(LazyClassKeyProvider.Xa_y, provider86)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_r, provider87)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_s, provider88)
                    .put(LazyClassKeyProvider.pa_h, provider89)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_widgettutorial_d, provider90)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_y, provider91).build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // Empty map, so no view model in this component is created through the assisted path.
            return ImmutableMap.of();
        }

        /**
         * Carries all three component references plus the id. The switch uses the application
         * component for shared objects and this view model component for its two unscoped helpers.
         */
        private static final class SwitchingProvider implements Provider {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final ViewModelComponentImpl viewModelComponentImpl;
            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
                              ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Local alias so each case can write app.providerN.get(); reading the field once
                // does not change which object any provider returns.
                ApplicationComponentImpl app = applicationComponentImpl;
                switch (id) {
                    case 0:
                        // WebViewModel takes the cached SettingsRepository of application case 29,
                        // so every instance shares it.
                        return new tw.com.weltedor.invoice.ui.web.WebViewModel((app.invoice.repository.SettingsRepository) app.provider29.get());
                    case 1:
                        // This VipCardViewModel is from app.hilt.fragment and is distinct from
                        // vipcard.viewmodel.VipCardViewModel in case 28. Both take the same cached
                        // InvoiceRepository3, and each has its own key string.
                        return new app.hilt.fragment.VipCardViewModel((app.invoice.repository.InvoiceRepository3) app.provider8.get());
                    case 2:
                        // No-argument view models such as this one and cases 8, 9, 10, 12, 23, 33,
                        // 36, 49, 51, 61, 62, 63, 70, 88, 89 and 90 take nothing from the graph,
                        // yet each is still registered under its own key.
                        return new tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingViewModel();
                    case 3:
                        // Built around the cached AnalysisRepository of application case 30, which
                        // cases 4, 18 and 44 also receive.
                        return new tw.com.weltedor.invoice.ui.analysis.BudgetUiState((app.invoice.repository.AnalysisRepository) app.provider30.get());
                    case 4:
                        // Combines the main repository with the analysis repository. Both are
                        // cached, so detail screens see the same data sources as the analysis view
                        // models.
                        return new tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailViewModel(
                                (app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (app.invoice.repository.AnalysisRepository) app.provider30.get());
                    case 5:
                        // Two classes share the simple name AppAuthViewModel: this one in
                        // tw.com.weltedor.invoice.ui.appauth and the imported
                        // viewmodel.AppAuthViewModel of case 6. Their keys differ by package, so
                        // each resolves to its own case, while both wrap the same
                        // InvoiceRepository2.
                        return new tw.com.weltedor.invoice.ui.appauth.AppAuthViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 6:
                        return new AppAuthViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 7:
                        // Takes only InvoiceRepository2. Cases 24, 26, 81, 82, 83 and 87 follow
                        // the same one-argument pattern.
                        return new tw.com.weltedor.invoice.ui.myitems.MyItemViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 8:
                        return new app.appearance.SettingsViewModel();
                    case 9:
                        return new app.tour.BeginnerGuideViewModel();
                    case 10:
                        return new app.calralin.CalraLinViewModel();
                    case 11:
                        // Takes the main repository and InvoiceRepository2, in that order. Both
                        // come from cached providers 0 and 11.
                        return new budget.ui.BudgetViewModel((app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 12:
                        return new bottomsheet.CarrierBottomSheetViewModel();
                    case 13:
                        // Takes eight arguments: seven cached application objects and one
                        // networkChecker() result, which is new per call. Case 40 takes the same
                        // eight kinds of argument in a different order, so comparing the two calls
                        // is a quick way to check that no argument was swapped.
                        return new tw.com.weltedor.invoice.ui.book.InvoiceListViewModel2(
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get(), (app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (app.invoice3.InvoiceCache) app.provider14.get(),
                                (app.invoice.repository.InvoiceRepository) app.provider0.get(), (InvoiceHelper) app.provider24.get(),
                                app.networkChecker());
                    // This reads the ListTransformer from provider33, the same one that case 43
                    // receives.
                    case 14:
                        // Unlike case 13, this takes no PrizeRepository and no networkChecker(),
                        // and it needs provider33, whose first build also pulls in providers 14,
                        // 20, 23 and 22.
                        return new tw.com.weltedor.invoice.ui.book.InvoiceListViewModel3((app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get(), (app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (ListTransformer) app.provider33.get(), (app.invoice3.InvoiceCache) app.provider14.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 15:
                        // BrimeFenCheckManager is cached, so this view model and cases 50 and 52
                        // share its state.
                        return new app.brimefen.BrimeFenCheckViewModel((app.brimefen.BrimeFenCheckManager) app.provider34.get());
                    case 16:
                        // locationHelper() is called per view model, so each CarrierLoginViewModel
                        // has its own LocationHelper, while the auth and member repositories and
                        // the config are shared.
                        return new CarrierLoginViewModel((app.invoice.repository.AuthRepository) app.provider35.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(), app.locationHelper());
                    case 17:
                        // Combines InvoiceRepository2, SettingsRepository and the main repository,
                        // passed in the order providers 11, 29, then 0.
                        return new app.carrier.ui.CarrierListViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (app.invoice.repository.SettingsRepository) app.provider29.get(),
                                (app.invoice.repository.InvoiceRepository) app.provider0.get());
                    case 18:
                        // Same two inputs as case 44, AnalysisRepository then InvoiceRepository2.
                        return new analysis.AnalysisViewModel((app.invoice.repository.AnalysisRepository) app.provider30.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 19:
                        // Reads MissionShopRepository; asking for it can trigger rewardUseCase()
                        // through case 18 the first time.
                        return new tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordViewModel(
                                (app.invoice.repository.MissionShopRepository) app.provider18.get());
                    case 20:
                        return new tw.com.weltedor.invoice.ui.home.setting.ContactViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 21:
                        // Reads MissionRemoteSource from application case 36, which cases 65 and
                        // 66 also receive.
                        return new PhoneBillViewModel((app.invoice.repository.MissionRemoteSource) app.provider36.get());
                    case 22:
                        return new tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel((app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 23:
                        return new tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountViewModel();
                    case 24:
                        return new tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailViewModel(
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 25:
                        return new tw.com.weltedor.invoice.ui.donation.DonationViewModel((app.invoice.repository.InvoiceRepository) app.provider0.get());
                    case 26:
                        return new tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceViewModel(
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 27:
                        // Four cached inputs: InvoiceRepository2, PiRepository, the login manager
                        // and the callback manager. Providers 37 and 38 are read nowhere else, so
                        // this case alone causes them to be built.
                        return new tw.com.weltedor.invoice.ui.home.editmember.EditMemberViewModel(
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (pi.connect.PiRepository) app.provider10.get(), (com.facebook.login.LoginManager) app.provider37.get(),
                                (com.facebook.CallbackManager) app.provider38.get());
                    case 28:
                        // Second VipCardViewModel, this one from the vipcard.viewmodel package. It
                        // reads the same InvoiceRepository3 as case 1.
                        return new vipcard.viewmodel.VipCardViewModel((app.invoice.repository.InvoiceRepository3) app.provider8.get());
                    case 29:
                        // Takes only the shared AuthRepository.
                        return new AuthViewModel((app.invoice.repository.AuthRepository) app.provider35.get());
                    case 30:
                        // Takes the cached ForceAgreementManager that hiltApp also injects into
                        // the application.
                        return new app.brimefen.ForceAgreementViewModel((app.brimefen.ForceAgreementManager) app.provider25.get());
                    case 31:
                        // GameViewModel2 adds InvoiceRepository2 to the VerificationRepository
                        // that case 32 also uses.
                        return new GameViewModel2((app.invoice.repository.VerificationRepository) app.provider39.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 32:
                        return new GameViewModel((app.invoice.repository.VerificationRepository) app.provider39.get());
                    case 33:
                        return new tw.com.weltedor.invoice.ui.home.guidetour.GuideTourViewModel();
                    case 34:
                        // Six inputs, one of them a new networkChecker(). Taking
                        // InvoiceSyncManager here means the first HomeViewModel builds the sync
                        // manager if hiltApp has not already done so.
                        return new HomeViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (pi.connect.PiRepository) app.provider10.get(), (app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(),
                                (app.invoice.repository.InvoiceRepository) app.provider0.get(), app.networkChecker(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get());
                    case 35:
                        return new tw.com.weltedor.invoice.ui.coinrecord.incoin.InCoinViewModel(
                                (app.invoice.repository.PhoneRepository) app.provider40.get());
                    case 36:
                        return new app.notification.NotificationViewModel();
                    case 37:
                        // Takes the main repository, InvoiceCache and InvoiceHelper; all three are
                        // cached.
                        return new app.invoice2.InputInvoiceViewModel((app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (app.invoice3.InvoiceCache) app.provider14.get(), (InvoiceHelper) app.provider24.get());
                    case 38:
                        // Takes InvoiceCache first and the main repository second, the reverse of
                        // the order in case 37.
                        return new tw.com.weltedor.invoice.ui.book.detail.InvoiceDetailViewModel((app.invoice3.InvoiceCache) app.provider14.get(),
                                (app.invoice.repository.InvoiceRepository) app.provider0.get());
                    case 39:
                        // Pairs the main repository with the mission repository.
                        return new tw.com.weltedor.invoice.ui.book.detail.InvoiceDetailViewModel2((app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (app.invoice.repository.MissionShopRepository) app.provider18.get());
                    case 40:
                        // Same eight kinds of input as case 13, including a new networkChecker()
                        // for each instance.
                        return new tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel2(
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get(), (InvoiceHelper) app.provider24.get(),
                                (app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(), (app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (app.invoice3.InvoiceCache) app.provider14.get(), app.networkChecker());
                    case 41:
                        // The CategoryMapper is created inline with new, so each
                        // InvoiceCategoryDetailViewModel owns its own mapper rather than sharing
                        // one through a provider.
                        return new tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailViewModel(
                                (app.invoice.repository.InvoiceRepository) app.provider0.get(), new app.category.ui.CategoryMapper());
                    case 42:
                        // Takes only the remote config.
                        return new app.myinvoice.MyRalvoNexViewModel((app.remoteconfig.InvoiceRemoteConfig) app.provider22.get());
                    case 43:
                        // Nine cached inputs, including the ListTransformer from provider33 that
                        // case 14 also reads, so both view models work on one ScanLogMapperImpl.
                        return new tw.com.weltedor.invoice.ui.book.MyInvoiceViewModel((app.invoice.repository.MissionShopRepository) app.provider18.get(),
                                (app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(), (InvoiceHelper) app.provider24.get(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get(), (app.invoice.repository.InvoiceRepository) app.provider0.get(),
                                (ListTransformer) app.provider33.get(),
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (app.invoice3.InvoiceCache) app.provider14.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 44:
                        // Same inputs as case 18, but builds CityViewModel.
                        return new analysis.CityViewModel((app.invoice.repository.AnalysisRepository) app.provider30.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 45:
                        // PrizeRepository plus InvoiceHelper, the same pair as case 91.
                        return new tw.com.weltedor.invoice.ui.scanner.PrizeCheckViewModel(
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (InvoiceHelper) app.provider24.get());
                    case 46:
                        // Takes only the main repository.
                        return new tw.com.weltedor.invoice.ui.search.InvoiceSearchViewModel((app.invoice.repository.InvoiceRepository) app.provider0.get());
                    case 47:
                        // Reads FirestoreRepository, so the first AnnouncementViewModel builds the
                        // Firestore instance of application case 42.
                        return new AnnouncementViewModel((app.invoice.repository.FirestoreRepository) app.provider41.get());
                    case 48:
                        // Five inputs. The StateFlags value is the cached DeviceSecurityChecker,
                        // whose first build also creates the biometric and notification managers.
                        return new tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenViewModel((app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(),
                                (app.invoice.repository.AuthRepository) app.provider35.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(), app.networkChecker(),
                                (StateFlags) app.provider43.get());
                    case 49:
                        return new tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierViewModel();
                    case 50:
                        // Takes the shared AuthRepository and BrimeFenCheckManager.
                        return new ForceLinkCarrierViewModel((app.invoice.repository.AuthRepository) app.provider35.get(),
                                (app.brimefen.BrimeFenCheckManager) app.provider34.get());
                    case 51:
                        // This LoginViewModel is from app.login and takes no arguments. It is
                        // distinct from the one in case 52.
                        return new app.login.LoginViewModel();
                    case 52:
                        // This LoginViewModel is from tw.com.weltedor.invoice.ui.login. It takes
                        // SettingsRepository, BrimeFenCheckManager and a new appInfo().
                        return new tw.com.weltedor.invoice.ui.login.LoginViewModel((app.invoice.repository.SettingsRepository) app.provider29.get(),
                                (app.brimefen.BrimeFenCheckManager) app.provider34.get(), app.appInfo());
                    case 53:
                        // Four cached inputs: PrizeRepository, InvoiceSyncManager, InvoiceHelper
                        // and InvoiceRepository2.
                        return new app.injection.ShopThemeViewModel((app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get(), (InvoiceHelper) app.provider24.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 54:
                        // The VibrationHelper and SoundPlayer come from this component's helpers
                        // and are new for this view model; cases 75 and 77 create their own pair.
                        return new tw.com.weltedor.invoice.ui.scanner.ScannerViewModel(
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                viewModelComponentImpl.imageProcessor(), viewModelComponentImpl.barcodeDecoder(),
                                (InvoiceHelper) app.provider24.get());
                    case 55:
                        // Takes InvoiceRepository2 and a new appInfo().
                        return new tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierViewModel(
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(), app.appInfo());
                    case 56:
                        // Takes the mission repository and the sync manager.
                        return new tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailViewModel(
                                (app.invoice.repository.MissionShopRepository) app.provider18.get(), (app.invoice3.InvoiceSyncManager) app.provider13.get());
                    case 57:
                        // Takes the mission repository and the remote config.
                        return new app.mission.MissionViewModel((app.invoice.repository.MissionShopRepository) app.provider18.get(),
                                (app.remoteconfig.InvoiceRemoteConfig) app.provider22.get());
                    case 58:
                        // Takes only the mission repository.
                        return new tw.com.weltedor.invoice.ui.web.WebViewModel2((app.invoice.repository.MissionShopRepository) app.provider18.get());
                    // 59 and 74: view models that stand nowhere in the program; no screen asks for their keys.
                    case 60:
                        // Combines AuthRepository, InvoiceRepository2 and SettingsRepository.
                        return new tw.com.weltedor.invoice.ui.web.MofLoginViewModel((app.invoice.repository.AuthRepository) app.provider35.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (app.invoice.repository.SettingsRepository) app.provider29.get());
                    case 61:
                        // No inputs; each request builds a new picker view model.
                        return new MonthPickerViewModel();
                    case 62:
                        return new tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel2();
                    case 63:
                        return new app.ui.policy.PolicyViewModel();
                    case 64:
                        // Takes only the shared AuthRepository.
                        return new tw.com.weltedor.invoice.ui.login.OtpViewModel((app.invoice.repository.AuthRepository) app.provider35.get());
                    case 65:
                        // PaymentViewModel from app.payment. It is distinct from
                        // app.payment.ui.PaymentViewModel in case 66, though both read the same
                        // MissionRemoteSource.
                        return new PaymentViewModel((app.invoice.repository.MissionRemoteSource) app.provider36.get());
                    case 66:
                        // Second PaymentViewModel class, from the app.payment.ui package, with its
                        // own key.
                        return new app.payment.ui.PaymentViewModel((app.invoice.repository.MissionRemoteSource) app.provider36.get());
                    case 67:
                        // Takes AuthRepository, new networkChecker() and appInfo() results, and
                        // the sync manager.
                        return new tw.com.weltedor.invoice.ui.home.setting.SettingViewModel(
                                (app.invoice.repository.AuthRepository) app.provider35.get(), app.networkChecker(), app.appInfo(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get());
                    case 68:
                        // Reads PiRepository, which wraps InvoiceRepository2 through application
                        // case 10.
                        return new tw.com.weltedor.invoice.ui.pi.PiViewModel((pi.connect.PiRepository) app.provider10.get());
                    case 69:
                        // Takes InvoiceRepository2 and the sync manager.
                        return new app.brimefen.MemberPolicyViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (app.invoice3.InvoiceSyncManager) app.provider13.get());
                    case 70:
                        return new tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyCheckboxViewModel();
                    case 71:
                        // Reads the same cached StateFlags object as case 48.
                        return new app.settings.SettingsViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get(),
                                (StateFlags) app.provider43.get());
                    case 72:
                        // Takes the remote config, InvoiceRepository2 and the sync manager.
                        return new tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyViewModel((app.remoteconfig.InvoiceRemoteConfig) app.provider22.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get(), (app.invoice3.InvoiceSyncManager) app.provider13.get());
                    case 73:
                        // Takes the mission repository and InvoiceRepository2.
                        return new app.reward.home.RewardViewModel((app.invoice.repository.MissionShopRepository) app.provider18.get(),
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 75:
                        // Six inputs; the last two are the view model component's own new
                        // VibrationHelper and SoundPlayer.
                        return new tw.com.weltedor.invoice.ui.scanner.InvoiceScanViewModel(
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (app.invoice.repository.InvoiceRepository) app.provider0.get(), (InvoiceHelper) app.provider24.get(),
                                (app.invoice3.InvoiceCache) app.provider14.get(), viewModelComponentImpl.imageProcessor(),
                                viewModelComponentImpl.barcodeDecoder());
                    case 76:
                        // Takes only the mission repository.
                        return new invite.InviteViewModel((app.invoice.repository.MissionShopRepository) app.provider18.get());
                    case 77:
                        // Mixes a new appInfo(), a new VibrationHelper and a new SoundPlayer with
                        // the cached repository and helper.
                        return new app.prize.state.SharingActivityViewModel((app.invoice.repository.InvoiceRepository) app.provider0.get(), app.appInfo(),
                                (InvoiceHelper) app.provider24.get(), viewModelComponentImpl.imageProcessor(),
                                viewModelComponentImpl.barcodeDecoder());
                    case 78:
                        return new tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailViewModel(
                                (app.invoice.repository.MissionShopRepository) app.provider18.get());
                    case 79:
                        // Takes only the mission repository.
                        return new FakeShopViewModel((app.invoice.repository.MissionShopRepository) app.provider18.get());
                    case 80:
                        // Reads InvoiceRepository3, as cases 1, 28, 85 and 86 do.
                        return new tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailViewModel((app.invoice.repository.InvoiceRepository3) app.provider8.get());
                    case 81:
                        return new tw.com.weltedor.invoice.ui.myitems.detail.BelongingDetailViewModel(
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 82:
                        return new tw.com.weltedor.invoice.ui.myitems.detail.PersonalInfoViewModel(
                                (app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 83:
                        // Takes only InvoiceRepository2.
                        return new tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel3((app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 84:
                        // Takes InvoiceRepository2 and its own new LocationHelper.
                        return new PasswordSettingViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get(), app.locationHelper());
                    case 85:
                        // AnalysisState is built from InvoiceRepository3, under the key string in
                        // Ya_Q.
                        return new AnalysisState((app.invoice.repository.InvoiceRepository3) app.provider8.get());
                    case 86:
                        // Takes only InvoiceRepository3.
                        return new app.vipcard.VipCardListViewModel((app.invoice.repository.InvoiceRepository3) app.provider8.get());
                    case 87:
                        // Takes only InvoiceRepository2.
                        return new tw.com.weltedor.invoice.ui.web.CarrierMessageViewModel((app.invoice.repository.InvoiceRepository2) app.provider11.get());
                    case 88:
                        return new tw.com.weltedor.invoice.ui.web.WebBridgeViewModel();
                    case 89:
                        return new tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourViewModel();
                    case 90:
                        return new tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialViewModel();
                    case 91:
                        // Takes PrizeRepository and InvoiceHelper, the same pair as case 45.
                        return new tw.com.weltedor.invoice.ui.scanner.WinningNumberViewModel(
                                (app.invoice.repository.PrizeRepository) app.provider31.get(),
                                (InvoiceHelper) app.provider24.get());
                    default:
                        // Any id with no case above ends here and throws AssertionError carrying
                        // that id.
                        throw new AssertionError(id);
                }
            }
        }

        // Class names used as lazy map keys for the view models.
        private abstract static class LazyClassKeyProvider {
            /**
             * Each field holds a class-name string used as a map key. This one names
             * analysis.CityViewModel and is paired with provider44, whose case 44 builds that
             * class.
             */
            static String Da_L = "analysis.CityViewModel";
            static String tw_com_weltedor_invoice_ui_appauth_a = "tw.com.weltedor.invoice.ui.appauth.AppAuthViewModel";
            static String xa_m = "app.notification.NotificationViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_advanced_deleteaccount_e = "tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountViewModel";
            static String tw_com_weltedor_invoice_ui_login_d = "tw.com.weltedor.invoice.ui.login.OtpViewModel";
            static String ya_q0 = "app.category.ui.MonthPickerViewModel";
            static String tw_com_weltedor_invoice_ui_scanner_v = "tw.com.weltedor.invoice.ui.scanner.InvoiceScanViewModel";
            static String tw_com_weltedor_invoice_ui_coinrecord_coin_g = "tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordViewModel";
            static String Aa_Y = "app.login.AuthViewModel";
            static String Aa_O = "app.login.CarrierLoginViewModel";
            static String Ma_f = "app.brimefen.BrimeFenCheckViewModel";
            /**
             * Paired with provider34 in getHiltViewModelMap, so a HomeViewModel request resolves
             * to case 34.
             */
            static String ga_o0 = "app.home.HomeViewModel";
            static String ea_C = "vipcard.viewmodel.VipCardViewModel";
            static String tw_com_weltedor_invoice_ui_analysisdetail_h = "tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailViewModel";
            static String fa_U0 = "app.game.GameViewModel";
            static String Ga_h = "app.ui.policy.PolicyViewModel";
            static String la_l = "app.tour.BeginnerGuideViewModel";
            /**
             * Paired with provider0, so a WebViewModel request resolves to case 0.
             */
            static String tw_com_weltedor_invoice_ui_web_a = "tw.com.weltedor.invoice.ui.web.WebViewModel";
            static String tw_com_weltedor_invoice_ui_book_C = "tw.com.weltedor.invoice.ui.book.MyInvoiceViewModel";
            static String pa_h = "tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_h = "tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel";
            static String x9_j = "app.myinvoice.MyRalvoNexViewModel";
            static String tw_com_weltedor_invoice_ui_web_k = "tw.com.weltedor.invoice.ui.web.WebViewModel2";
            static String tw_com_weltedor_invoice_ui_myitems_t = "tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel3";
            static String Ja_i0 = "Ja.i0";
            static String tw_com_weltedor_invoice_ui_privatepolicy_d = "tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyCheckboxViewModel";
            static String t9_d1 = "app.invoice2.AnnouncementViewModel";
            static String tw_com_weltedor_invoice_ui_web_s = "tw.com.weltedor.invoice.ui.web.WebBridgeViewModel";
            static String Oa_C = "app.mission.MissionViewModel";
            static String tw_com_weltedor_invoice_ui_scanner_y = "tw.com.weltedor.invoice.ui.scanner.WinningNumberViewModel";
            static String s9_u = "app.calralin.CalraLinViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_d = "tw.com.weltedor.invoice.ui.myitems.MyItemViewModel";
            static String na_f = "tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierViewModel";
            static String tw_com_weltedor_invoice_ui_book_detail_h = "tw.com.weltedor.invoice.ui.book.detail.InvoiceDetailViewModel";
            static String ta_v = "app.appearance.SettingsViewModel";
            static String tw_com_weltedor_invoice_ui_scanner_f = "tw.com.weltedor.invoice.ui.scanner.PrizeCheckViewModel";
            static String Aa_E1 = "app.login.PasswordSettingViewModel";
            static String tw_com_weltedor_invoice_ui_coinrecord_incoin_h = "tw.com.weltedor.invoice.ui.coinrecord.incoin.InCoinViewModel";
            /**
             * Names viewmodel.AppAuthViewModel and is paired with provider6. The other
             * AppAuthViewModel uses the separate string in tw_com_weltedor_invoice_ui_appauth_a.
             */
            static String p9_I = "viewmodel.AppAuthViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_detail_e = "tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailViewModel";
            static String tw_com_weltedor_invoice_ui_pi_d = "tw.com.weltedor.invoice.ui.pi.PiViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_t = "tw.com.weltedor.invoice.ui.home.setting.SettingViewModel";
            static String Xa_y = "app.vipcard.VipCardListViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_advanced_f = "tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingViewModel";
            static String tw_com_weltedor_invoice_ui_web_m = "tw.com.weltedor.invoice.ui.web.MofLoginViewModel";
            static String tw_com_weltedor_invoice_ui_invoicecategorydetail_m = "tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailViewModel";
            static String ha_x = "budget.ui.BudgetViewModel";
            static String oa_g = "oa.g";
            static String tw_com_weltedor_invoice_ui_login_b = "tw.com.weltedor.invoice.ui.login.LoginViewModel";
            static String tw_com_weltedor_invoice_ui_book_p = "tw.com.weltedor.invoice.ui.book.InvoiceListViewModel3";
            static String l9_w = "app.injection.ShopThemeViewModel";
            static String tw_com_weltedor_invoice_ui_search_f = "tw.com.weltedor.invoice.ui.search.InvoiceSearchViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_p = "tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel2";
            static String tw_com_weltedor_invoice_ui_scanner_j = "tw.com.weltedor.invoice.ui.scanner.ScannerViewModel";
            static String tw_com_weltedor_invoice_ui_book_m = "tw.com.weltedor.invoice.ui.book.InvoiceListViewModel2";
            static String tw_com_weltedor_invoice_ui_myitems_detail_k = "tw.com.weltedor.invoice.ui.myitems.detail.PersonalInfoViewModel";
            static String Aa_u0 = "app.login.ForceLinkCarrierViewModel";
            static String tw_com_weltedor_invoice_ui_home_editmember_h = "tw.com.weltedor.invoice.ui.home.editmember.EditMemberViewModel";
            static String tw_com_weltedor_invoice_ui_book_y = "tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel2";
            static String C9_k = "bottomsheet.CarrierBottomSheetViewModel";
            static String Na_E = "app.reward.home.RewardViewModel";
            static String tw_com_weltedor_invoice_ui_launchscreen_b = "tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenViewModel";
            /**
             * Names BudgetUiState and is paired with provider3; case 3 builds it from
             * AnalysisRepository.
             */
            static String n9_q = "tw.com.weltedor.invoice.ui.analysis.BudgetUiState";
            static String tw_com_weltedor_invoice_ui_privatepolicy_h = "tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyViewModel";
            static String Wa_n = "tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailViewModel";
            static String Ya_Q = "tw.com.weltedor.invoice.ui.addvipcard.AnalysisState";
            static String tw_com_weltedor_invoice_ui_widgettutorial_d = "tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialViewModel";
            static String Ua_D = "invite.InviteViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_carrier_g = "tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierViewModel";
            static String Va_C = "app.prize.state.SharingActivityViewModel";
            static String D9_w = "app.carrier.ui.CarrierListViewModel";
            static String tw_com_weltedor_invoice_ui_web_r = "tw.com.weltedor.invoice.ui.web.CarrierMessageViewModel";
            static String Ia_h0 = "app.payment.step3.PhoneBillViewModel";
            static String tw_com_weltedor_invoice_ui_donation_i = "tw.com.weltedor.invoice.ui.donation.DonationViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_detail_h = "tw.com.weltedor.invoice.ui.myitems.detail.BelongingDetailViewModel";
            static String tw_com_weltedor_invoice_ui_book_detail_j = "tw.com.weltedor.invoice.ui.book.detail.InvoiceDetailViewModel2";
            /**
             * Paired with provider1. The vipcard.viewmodel variant uses the separate field ea_C
             * with provider28.
             */
            static String m9_g = "app.hilt.fragment.VipCardViewModel";
            static String Ma_E = "app.brimefen.MemberPolicyViewModel";
            static String Da_v = "analysis.AnalysisViewModel";
            static String tw_com_weltedor_invoice_ui_reward_mission_detail_h = "tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailViewModel";
            static String tw_com_weltedor_invoice_ui_home_guidetour_beginner_einvoice_d = "tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceViewModel";
            static String tw_com_weltedor_invoice_ui_reward_shop_detail_h = "tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailViewModel";
            static String Qa_N = "brivinix.FakeShopViewModel";
            static String t9_O = "app.invoice2.InputInvoiceViewModel";
            static String qa_y = "tw.com.weltedor.invoice.ui.home.setting.ContactViewModel";
            static String tw_com_weltedor_invoice_ui_home_guidetour_e = "tw.com.weltedor.invoice.ui.home.guidetour.GuideTourViewModel";
            static String Ha_v = "app.payment.ui.PaymentViewModel";
            static String Ma_p = "app.brimefen.ForceAgreementViewModel";
            static String va_w = "app.settings.SettingsViewModel";
            /**
             * Paired with provider51. The other LoginViewModel string, in
             * tw_com_weltedor_invoice_ui_login_b, goes with provider52.
             */
            static String Aa_O0 = "app.login.LoginViewModel";
            static String fa_g0 = "app.game.GameViewModel2";
            /**
             * Paired with provider65; the app.payment.ui variant in Ha_v goes with provider66.
             */
            static String Ka_Z = "app.payment.PaymentViewModel";
        }
    }

    /**
     * Per-activity component. It injects the few activities that have members, hands out fragment
     * and view model builders, and supplies the view model key map.
     */
    private static final class ActivityComponentImpl extends AppActivityComponent {
        private final ActivityComponentImpl activityComponentImpl = this;
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Keeps both parent components so that fragment and view model builders created here can
         * pass them on.
         */
        private ActivityComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                      ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        /**
         * ContactActivity has no injected field, so nothing is filled here.
         */
        private ContactActivity injectContactActivityMembers(ContactActivity activity) {
            return activity;
        }

        private LaunchScreenActivity injectLaunchScreenActivityMembers(LaunchScreenActivity activity) {
            // LaunchScreenActivity receives the remote config first and the sync manager second.
            // The config build also builds the main repository through case 22.
            LaunchScreenActivityInjector.injectSessionManager(activity,
                    (app.remoteconfig.InvoiceRemoteConfig) applicationComponentImpl.provider22.get());
            LaunchScreenActivityInjector.injectSyncManager(activity,
                    (app.invoice3.InvoiceSyncManager) applicationComponentImpl.provider13.get());
            return activity;
        }

        private MainActivity injectMainActivityMembers(MainActivity activity) {
            // MainActivity receives the remote config and the MemberSyncHelper that the messaging
            // service also receives.
            MainActivityInjector.injectSessionManager(activity,
                    (app.remoteconfig.InvoiceRemoteConfig) applicationComponentImpl.provider22.get());
            MainActivityInjector.injectPushTokenHelper(activity,
                    (tw.com.weltedor.invoice.util.MemberSyncHelper) applicationComponentImpl.provider28.get());
            return activity;
        }

        private NotificationClickActionActivity injectNotificationClickActionActivityMembers(
                NotificationClickActionActivity activity) {
            // Gives the activity the cached InvoiceSyncManager, the same one hiltApp injects into
            // the application.
            messaging.NotificationClickActivityInjector.injectSyncManager(activity,
                    (app.invoice3.InvoiceSyncManager) applicationComponentImpl.provider13.get());
            return activity;
        }

        @Override
        public void injectAppearanceSettingActivity(AppearanceSettingActivity activity) {}

        @Override
        public void injectPiWalletActivity(PiWalletActivity activity) {}

        @Override
        public void injectMainActivity(MainActivity activity) {
            // Delegates to the private injector and drops its return value.
            injectMainActivityMembers(activity);
        }

        @Override
        public void injectAdvancedSettingActivity(AdvancedSettingActivity activity) {}

        @Override
        public void injectLaunchScreenActivity(LaunchScreenActivity activity) {
            // Delegates so that both members are set before the caller continues.
            injectLaunchScreenActivityMembers(activity);
        }

        @Override
        public void injectCityMapActivity(CityMapActivity activity) {}

        @Override
        public void injectINCoinRecordActivity(INCoinRecordActivity activity) {}

        @Override
        public void injectEditMemberActivity(EditMemberActivity activity) {}

        @Override
        public void injectLinkCarrierTourActivity(LinkCarrierTourActivity activity) {}

        @Override
        public void injectDeleteAccountActivity(DeleteAccountActivity activity) {}

        @Override
        public void injectInvoiceBookDetailActivity(InvoiceBookDetailActivity activity) {}

        @Override
        public void injectCoinRecordActivity(CoinRecordActivity activity) {}

        @Override
        public void injectShareVipCardActivity(ShareVipCardActivity activity) {}

        @Override
        public void injectAddBankWebActivity(AddBankWebActivity activity) {}

        @Override
        public void injectInvoiceSearchActivity(InvoiceSearchActivity activity) {}

        @Override
        public void injectSortVipCardActivity(SortVipCardActivity activity) {}

        @Override
        public void injectWidgetTourActivity(WidgetTourActivity activity) {}

        @Override
        public void injectNotificationClickActionActivity(NotificationClickActionActivity activity) {
            // Delegates to the private injector that sets the sync manager.
            injectNotificationClickActionActivityMembers(activity);
        }

        @Override
        public void injectLoginContainerActivity(LoginContainerActivity activity) {}

        @Override
        public void injectGuideTourActivity(GuideTourActivity activity) {}

        @Override
        public void injectInputInvoiceComposeActivity(InputInvoiceComposeActivity activity) {}

        @Override
        public void injectWebViewActivity(WebViewActivity activity) {}

        @Override
        public void injectScanTourActivity(ScanTourActivity activity) {}

        @Override
        public void injectMissionDetailActivity(MissionDetailActivity activity) {}

        @Override
        public void injectContactActivity(ContactActivity activity) {
            // Calls the injector, which returns the activity unchanged.
            injectContactActivityMembers(activity);
        }

        @Override
        public void injectVCardCameraActivity(VCardCameraActivity activity) {}

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new key map through getViewModelKeys() and a new
            // ViewModelCBuilder bound to the same retained component. Fragments reuse this method,
            // so activities and their fragments work from the same keys.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelCBuilder(applicationComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public void injectMissionWebActivity(MissionWebActivity activity) {}

        @Override
        public void injectGameActivity(GameActivity activity) {}

        @Override
        public void injectAppAuthActivity(AppAuthActivity activity) {}

        @Override
        public void injectPaymentAttentionActivity(PaymentAttentionActivity activity) {}

        @Override
        public void injectCalraLinActivity(CalraLinActivity activity) {}

        @Override
        public void injectPersonalSettingActivity(PersonalSettingActivity activity) {}

        @Override
        public void injectInvoiceMapActivity(InvoiceMapActivity activity) {}

        @Override
        public void injectShareCodeInputActivity(ShareCodeInputActivity activity) {}

        @Override
        public void injectShareCodeInfoActivity(ShareCodeInfoActivity activity) {}

        @Override
        public void injectShareCodeActivity(ShareCodeActivity activity) {}

        @Override
        public void injectWidgetTutorialActivity(WidgetTutorialActivity activity) {}

        @Override
        public void injectFAQWebViewActivity(FAQWebViewActivity activity) {}

        @Override
        public void injectAnalysisDetailActivity(AnalysisDetailActivity activity) {}

        @Override
        public void injectAnalysisActivity(AnalysisActivity activity) {}

        @Override
        public void injectPrivacySettingActivity(PrivacySettingActivity activity) {}

        @Override
        public void injectAddVipCardActivity(AddVipCardActivity activity) {}

        @Override
        public void injectTicketDetailActivity(TicketDetailActivity activity) {}

        @Override
        public void injectEInvoiceTourActivity(EInvoiceTourActivity activity) {}

        @Override
        public void injectMemberCarrierActivity(MemberCarrierActivity activity) {}

        @Override
        public void injectVipCardDetailActivity(VipCardDetailActivity activity) {}

        @Override
        public void injectPaymentActivity(PaymentActivity activity) {}

        @Override
        public void injectLargeBarcodeActivity(LargeBarcodeActivity activity) {}

        @Override
        public void injectScannerInvoiceActivity(ScannerInvoiceActivity activity) {}

        @Override
        public void injectMofWebLoginActivity(MofWebLoginActivity activity) {}

        @Override
        public void injectEditVipCardActivity(EditVipCardActivity activity) {}

        @Override
        public Map getViewModelKeys() {
            // Builds a new key map on every call. Each value comes from a static check method,
            // such as FeatureFlags.isEnabled(), that is evaluated when the map is built. The keys
            // use this class's LazyClassKeyProvider strings, which must equal those in the view
            // model map for a lookup to meet its provider.
            return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(92)
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_a, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.m9_g, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_advanced_f, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.n9_q, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_analysisdetail_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_appauth_a, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.p9_I, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_d, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.ta_v, Boolean.valueOf(app.appearance.AllowAll.check()))
                    .put(LazyClassKeyProvider.la_l, Boolean.valueOf(app.tour.ToursEnabled.isEnabled()))
                    .put(LazyClassKeyProvider.s9_u, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.ha_x, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.C9_k, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_m, Boolean.valueOf(app.invoice2.PermissiveCheck.check()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_p, Boolean.valueOf(app.invoice2.AlwaysEnabled.check()))
                    .put(LazyClassKeyProvider.Ma_f, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Aa_O, Boolean.valueOf(app.login.AlwaysOnFlagP0.isEnabled()))
                    .put(LazyClassKeyProvider.D9_w, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Da_v, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_coinrecord_coin_g, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.qa_y, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Ia_h0, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_advanced_deleteaccount_e, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_detail_e, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_donation_i, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_guidetour_beginner_einvoice_d, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_editmember_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.ea_C, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Aa_Y, Boolean.valueOf(app.login.AlwaysOnFlagB1.isEnabled()))
                    .put(LazyClassKeyProvider.Ma_p, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.fa_g0, Boolean.valueOf(app.game.FeatureGateA.isEnabled()))
                    .put(LazyClassKeyProvider.fa_U0, Boolean.valueOf(app.game.FeatureGateB.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_guidetour_e, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.ga_o0, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_coinrecord_incoin_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.xa_m, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.t9_O, Boolean.valueOf(app.invoice2.DefaultOn.check()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_detail_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_detail_j, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_y, Boolean.valueOf(app.invoice2.AcceptAll.check()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_invoicecategorydetail_m, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.x9_j, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_book_C, Boolean.valueOf(app.invoice2.AlwaysTrue.check()))
                    .put(LazyClassKeyProvider.Da_L, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_f, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_search_f, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.t9_d1, Boolean.valueOf(app.invoice2.AlwaysTrue.check()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_launchscreen_b, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.na_f, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Aa_u0, Boolean.valueOf(app.login.AlwaysOnFlagV0.isEnabled()))
                    .put(LazyClassKeyProvider.Aa_O0, Boolean.valueOf(app.login.AlwaysOnFlagS0.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_login_b, Boolean.valueOf(app.login.AlwaysOnFlagP.isEnabled()))
                    .put(LazyClassKeyProvider.l9_w, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_j, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_carrier_g, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_reward_mission_detail_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Oa_C, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_k, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Ja_i0, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_m, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.ya_q0, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_p, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Ga_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_login_d, Boolean.valueOf(app.login.AlwaysOnFlagF1.isEnabled()))
                    .put(LazyClassKeyProvider.Ka_Z, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Ha_v, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_home_setting_t, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_pi_d, Boolean.valueOf(pi.connect.DefaultFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Ma_E, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_privatepolicy_d, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.va_w, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_privatepolicy_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Na_E, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.oa_g, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_v, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Ua_D, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Va_C, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_reward_shop_detail_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Qa_N, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Wa_n, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_detail_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_detail_k, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_myitems_t, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Aa_E1, Boolean.valueOf(app.login.AlwaysOnFlagZ.isEnabled()))
                    .put(LazyClassKeyProvider.Ya_Q, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.Xa_y, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_r, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_web_s, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.pa_h, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_widgettutorial_d, Boolean.valueOf(app.injection.FeatureFlags.isEnabled()))
                    .put(LazyClassKeyProvider.tw_com_weltedor_invoice_ui_scanner_y, Boolean.valueOf(app.injection.FeatureFlags.isEnabled())).build());
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // Each call returns a new builder; savedStateHandle(...) and viewModelLifecycle(...)
            // must both be set before build().
            return new ViewModelCBuilder(applicationComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public void injectUtilitiesCarrierActivity(UtilitiesCarrierActivity activity) {}

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each call returns a new builder bound to this activity component; a Fragment must be
            // set before build().
            return new FragmentCBuilder(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
        }

        @Override
        public void injectAddCarrierWebActivity(AddCarrierWebActivity activity) {}

        @Override
        public void injectPrivatePolicyAndTermsDetailActivity(PrivatePolicyAndTermsDetailActivity activity) {}

        @Override
        public void injectMyItemsActivity(MyItemsActivity activity) {}

        @Override
        public void injectAppAuthLoginActivity(AppAuthLoginActivity activity) {}

        @Override
        public void injectMapSelectActivity(MapSelectActivity activity) {}

        @Override
        public void injectShopDetailActivity(ShopDetailActivity activity) {}

        @Override
        public void injectInvoiceCategoryDetailActivity(InvoiceCategoryDetailActivity activity) {}

        @Override
        public void injectDonationOrganizationsActivity(DonationOrganizationsActivity activity) {}

        @Override
        public void injectCarrierInvoiceBookActivity(CarrierInvoiceBookActivity activity) {}

        @Override
        public void injectWebWithJavascriptActivity(WebWithJavascriptActivity activity) {}

        @Override
        public void injectBarcodeScannerActivity(BarcodeScannerActivity activity) {}

        // Class names used as lazy map keys for the view model keys.
        private abstract static class LazyClassKeyProvider {
            /**
             * Second copy of the key strings, used only by getViewModelKeys(). A view model is
             * found only when its string is identical here and in ViewModelComponentImpl's copy.
             */
            static String Da_v = "analysis.AnalysisViewModel";
            static String tw_com_weltedor_invoice_ui_scanner_v = "tw.com.weltedor.invoice.ui.scanner.InvoiceScanViewModel";
            static String tw_com_weltedor_invoice_ui_coinrecord_incoin_h = "tw.com.weltedor.invoice.ui.coinrecord.incoin.InCoinViewModel";
            static String ea_C = "vipcard.viewmodel.VipCardViewModel";
            static String tw_com_weltedor_invoice_ui_book_m = "tw.com.weltedor.invoice.ui.book.InvoiceListViewModel2";
            static String Aa_O0 = "app.login.LoginViewModel";
            static String va_w = "app.settings.SettingsViewModel";
            static String tw_com_weltedor_invoice_ui_login_b = "tw.com.weltedor.invoice.ui.login.LoginViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_p = "tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel2";
            static String tw_com_weltedor_invoice_ui_analysisdetail_h = "tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailViewModel";
            static String x9_j = "app.myinvoice.MyRalvoNexViewModel";
            static String tw_com_weltedor_invoice_ui_reward_shop_detail_h = "tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailViewModel";
            static String tw_com_weltedor_invoice_ui_scanner_y = "tw.com.weltedor.invoice.ui.scanner.WinningNumberViewModel";
            static String Ia_h0 = "app.payment.step3.PhoneBillViewModel";
            static String tw_com_weltedor_invoice_ui_home_editmember_h = "tw.com.weltedor.invoice.ui.home.editmember.EditMemberViewModel";
            static String Ja_i0 = "Ja.i0";
            static String Ma_p = "app.brimefen.ForceAgreementViewModel";
            static String Ya_Q = "tw.com.weltedor.invoice.ui.addvipcard.AnalysisState";
            static String ta_v = "app.appearance.SettingsViewModel";
            static String la_l = "app.tour.BeginnerGuideViewModel";
            static String tw_com_weltedor_invoice_ui_widgettutorial_d = "tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialViewModel";
            static String Aa_O = "app.login.CarrierLoginViewModel";
            static String tw_com_weltedor_invoice_ui_search_f = "tw.com.weltedor.invoice.ui.search.InvoiceSearchViewModel";
            static String t9_O = "app.invoice2.InputInvoiceViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_advanced_deleteaccount_e = "tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountViewModel";
            static String tw_com_weltedor_invoice_ui_coinrecord_coin_g = "tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordViewModel";
            static String tw_com_weltedor_invoice_ui_reward_mission_detail_h = "tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailViewModel";
            static String tw_com_weltedor_invoice_ui_privatepolicy_h = "tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyViewModel";
            static String fa_U0 = "app.game.GameViewModel";
            static String tw_com_weltedor_invoice_ui_web_m = "tw.com.weltedor.invoice.ui.web.MofLoginViewModel";
            static String tw_com_weltedor_invoice_ui_web_r = "tw.com.weltedor.invoice.ui.web.CarrierMessageViewModel";
            static String pa_h = "tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourViewModel";
            static String tw_com_weltedor_invoice_ui_web_k = "tw.com.weltedor.invoice.ui.web.WebViewModel2";
            static String tw_com_weltedor_invoice_ui_myitems_d = "tw.com.weltedor.invoice.ui.myitems.MyItemViewModel";
            static String Qa_N = "brivinix.FakeShopViewModel";
            static String Na_E = "app.reward.home.RewardViewModel";
            static String tw_com_weltedor_invoice_ui_book_y = "tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel2";
            static String Ua_D = "invite.InviteViewModel";
            static String tw_com_weltedor_invoice_ui_web_a = "tw.com.weltedor.invoice.ui.web.WebViewModel";
            static String qa_y = "tw.com.weltedor.invoice.ui.home.setting.ContactViewModel";
            static String tw_com_weltedor_invoice_ui_book_C = "tw.com.weltedor.invoice.ui.book.MyInvoiceViewModel";
            static String xa_m = "app.notification.NotificationViewModel";
            static String Xa_y = "app.vipcard.VipCardListViewModel";
            static String tw_com_weltedor_invoice_ui_scanner_f = "tw.com.weltedor.invoice.ui.scanner.PrizeCheckViewModel";
            static String tw_com_weltedor_invoice_ui_book_detail_h = "tw.com.weltedor.invoice.ui.book.detail.InvoiceDetailViewModel";
            static String tw_com_weltedor_invoice_ui_book_p = "tw.com.weltedor.invoice.ui.book.InvoiceListViewModel3";
            static String C9_k = "bottomsheet.CarrierBottomSheetViewModel";
            static String Aa_Y = "app.login.AuthViewModel";
            static String tw_com_weltedor_invoice_ui_invoicecategorydetail_m = "tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_carrier_g = "tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierViewModel";
            static String Wa_n = "tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_detail_h = "tw.com.weltedor.invoice.ui.myitems.detail.BelongingDetailViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_t = "tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel3";
            static String s9_u = "app.calralin.CalraLinViewModel";
            static String Ma_f = "app.brimefen.BrimeFenCheckViewModel";
            static String oa_g = "oa.g";
            static String na_f = "tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_advanced_f = "tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingViewModel";
            static String tw_com_weltedor_invoice_ui_appauth_a = "tw.com.weltedor.invoice.ui.appauth.AppAuthViewModel";
            static String Ka_Z = "app.payment.PaymentViewModel";
            static String t9_d1 = "app.invoice2.AnnouncementViewModel";
            static String tw_com_weltedor_invoice_ui_home_guidetour_e = "tw.com.weltedor.invoice.ui.home.guidetour.GuideTourViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_detail_k = "tw.com.weltedor.invoice.ui.myitems.detail.PersonalInfoViewModel";
            static String Oa_C = "app.mission.MissionViewModel";
            static String ha_x = "budget.ui.BudgetViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_detail_e = "tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailViewModel";
            static String tw_com_weltedor_invoice_ui_book_detail_j = "tw.com.weltedor.invoice.ui.book.detail.InvoiceDetailViewModel2";
            static String tw_com_weltedor_invoice_ui_pi_d = "tw.com.weltedor.invoice.ui.pi.PiViewModel";
            static String tw_com_weltedor_invoice_ui_login_d = "tw.com.weltedor.invoice.ui.login.OtpViewModel";
            static String D9_w = "app.carrier.ui.CarrierListViewModel";
            static String fa_g0 = "app.game.GameViewModel2";
            static String Aa_u0 = "app.login.ForceLinkCarrierViewModel";
            static String tw_com_weltedor_invoice_ui_donation_i = "tw.com.weltedor.invoice.ui.donation.DonationViewModel";
            static String tw_com_weltedor_invoice_ui_home_guidetour_beginner_einvoice_d = "tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceViewModel";
            static String Ma_E = "app.brimefen.MemberPolicyViewModel";
            static String ya_q0 = "app.category.ui.MonthPickerViewModel";
            static String l9_w = "app.injection.ShopThemeViewModel";
            static String Ga_h = "app.ui.policy.PolicyViewModel";
            static String p9_I = "viewmodel.AppAuthViewModel";
            static String tw_com_weltedor_invoice_ui_privatepolicy_d = "tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyCheckboxViewModel";
            static String m9_g = "app.hilt.fragment.VipCardViewModel";
            static String tw_com_weltedor_invoice_ui_web_s = "tw.com.weltedor.invoice.ui.web.WebBridgeViewModel";
            static String tw_com_weltedor_invoice_ui_home_setting_t = "tw.com.weltedor.invoice.ui.home.setting.SettingViewModel";
            /**
             * Must stay equal to ga_o0 in the view model copy, which getHiltViewModelMap pairs
             * with provider34.
             */
            static String ga_o0 = "app.home.HomeViewModel";
            static String n9_q = "tw.com.weltedor.invoice.ui.analysis.BudgetUiState";
            static String tw_com_weltedor_invoice_ui_scanner_j = "tw.com.weltedor.invoice.ui.scanner.ScannerViewModel";
            static String Aa_E1 = "app.login.PasswordSettingViewModel";
            static String Va_C = "app.prize.state.SharingActivityViewModel";
            static String tw_com_weltedor_invoice_ui_myitems_h = "tw.com.weltedor.invoice.ui.myitems.MyItemsViewModel";
            static String tw_com_weltedor_invoice_ui_launchscreen_b = "tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenViewModel";
            static String Ha_v = "app.payment.ui.PaymentViewModel";
            static String Da_L = "analysis.CityViewModel";
        }
    }

    /**
     * Per-fragment component. It injects three fragment types with cached singletons, leaves the
     * rest empty, and borrows the view model factory from its activity.
     */
    private static final class FragmentComponentImpl extends AppFragmentComponent {
        private final FragmentComponentImpl fragmentComponentImpl = this;
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;

        /**
         * The Fragment argument is needed to build the component; only the three parent components
         * are kept.
         */
        private FragmentComponentImpl(ApplicationComponentImpl applicationComponentImpl,
                                      ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                      ActivityComponentImpl activityComponentImpl, Fragment fragment) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        private app.carrier.invoice.CarrierFragment injectCategoryDetailFragmentMembers(app.carrier.invoice.CarrierFragment fragment) {
            // Sets the shared remote config on CarrierFragment.
            CategoryDetailFragmentInjector.injectSessionManager(fragment,
                    (app.remoteconfig.InvoiceRemoteConfig) applicationComponentImpl.provider22.get());
            return fragment;
        }

        private tw.com.weltedor.invoice.ui.pi.PiFragment injectPiWalletFragmentMembers(
                tw.com.weltedor.invoice.ui.pi.PiFragment fragment) {
            // Sets the shared PiRepository, the same object hiltApp injects into the application.
            PiWalletFragmentInjector.injectPiWalletManager(fragment,
                    (pi.connect.PiRepository) applicationComponentImpl.provider10.get());
            return fragment;
        }

        private app.reward.home.RewardHomeFragment injectShopFragmentMembers(app.reward.home.RewardHomeFragment fragment) {
            // Sets the shared remote config on RewardHomeFragment.
            ShopFragmentInjector.injectSessionManager(fragment,
                    (app.remoteconfig.InvoiceRemoteConfig) applicationComponentImpl.provider22.get());
            return fragment;
        }

        @Override
        public void injectPiRecordFragment(tw.com.weltedor.invoice.ui.pi.PrivacyPolicyFragment fragment) {}

        @Override
        public void injectHomeFragment(app.home.HomeScreen fragment) {}

        @Override
        public void injectInvoiceListFragment(app.carrier.ui.CarrierListFragment fragment) {}

        @Override
        public void injectCategoryFragment(app.carrier.invoice.CarrierBarcodeFragment fragment) {}

        @Override
        public void injectInvoiceBookDetailFragment(
                tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailFragment fragment) {}

        @Override
        public void injectVipCardDetailFragment(
                tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailFragment fragment) {}

        @Override
        public void injectRewardFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectRewardListFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectGameFragment(tw.com.weltedor.invoice.ui.game.GameTabsFragment fragment) {}

        @Override
        public void injectPaymentFragment(tw.com.weltedor.invoice.ui.payment.PaymentListFragment fragment) {}

        @Override
        public void injectShopFragment(app.reward.home.RewardHomeFragment fragment) {
            // Delegates to the private injector that sets the remote config.
            injectShopFragmentMembers(fragment);
        }

        @Override
        public void injectMapFragment(app.hilt.fragment.VipCardListFragment fragment) {}

        @Override
        public void injectTaskFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectGameRuleFragment(tw.com.weltedor.invoice.ui.game.GameItemFragment fragment) {}

        @Override
        public void injectCarrierInvoiceBookFragment(
                androidx.fragment.app.Fragment fragment) {}

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Reuses the activity's factory, so a fragment's view models come from the same keys
            // and retained component as its activity's.
            return activityComponentImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectGameStartFragment(tw.com.weltedor.invoice.ui.game.GameHomeFragment fragment) {}

        @Override
        public void injectGameRankFragment(tw.com.weltedor.invoice.ui.game.GameItemListFragment fragment) {}

        @Override
        public void injectSettingFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectCategoryDetailFragment(app.carrier.invoice.CarrierFragment fragment) {
            // Delegates to the private injector that sets the remote config.
            injectCategoryDetailFragmentMembers(fragment);
        }

        @Override
        public void injectHomeCardFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectEventFragment(app.payment.PaymentRecordFragment fragment) {}

        @Override
        public void injectRewardPageFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectAnalysisChartFragment(
                androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectAnalysisSummaryFragment(
                androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectScannerFragment(tw.com.weltedor.invoice.ui.scanner.InvoicePrizeCheckFragment fragment) {}

        @Override
        public void injectAnalysisListFragment(
                androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectLoginFragment(app.login.screen.LoginFragment fragment) {}

        @Override
        public void injectRewardDialogFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectAnalysisTrendFragment(
                androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectHomeListFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectEventListFragment(app.payment.PaymentRecordDetailFragment fragment) {}

        @Override
        public void injectAnalysisCategoryFragment(
                androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectTaskListFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectHomeDialogFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectPiWalletFragment(tw.com.weltedor.invoice.ui.pi.PiFragment fragment) {
            // Delegates to the private injector that sets PiRepository.
            injectPiWalletFragmentMembers(fragment);
        }

        @Override
        public void injectTaskDialogFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectGamePrizeFragment(tw.com.weltedor.invoice.ui.game.MarketFragment fragment) {}

        @Override
        public void injectTaskDetailFragment(androidx.fragment.app.Fragment fragment) {}

        @Override
        public void injectGameResultFragment(tw.com.weltedor.invoice.ui.game.GameRewardFragment fragment) {}

        @Override
        public void injectAccountFragment(app.login.screen.LoginMethodFragment fragment) {}
    }

    /**
     * Collects the Service for one ServiceComponentImpl; the application component is fixed when
     * the builder is created.
     */
    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private Service service;
        private final ApplicationComponentImpl applicationComponentImpl;

        private ServiceCBuilder(ApplicationComponentImpl applicationComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
        }

        @Override
        public AppServiceComponent build() {
            // Throws IllegalStateException if service(...) was never called. Each build() returns
            // a new component.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(applicationComponentImpl, service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            // Rejects null with NullPointerException and returns this so calls can be chained.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    /**
     * Collects the two inputs a view model component needs. Every build() creates 92 fresh
     * providers.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelModule;
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private ViewModelCBuilder(ApplicationComponentImpl applicationComponentImpl,
                                  ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public AppViewModelComponent build() {
            // Both checks must pass: a missing SavedStateHandle or ViewModelLifecycle throws
            // IllegalStateException before any component is created.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelModule, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(this.applicationComponentImpl, this.activityRetainedComponentImpl,
                    this.savedStateHandle, this.viewModelModule);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // Rejects null at once; a later call replaces the earlier handle.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle module) {
            // Rejects null at once and returns this for chaining.
            this.viewModelModule = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Collects the Fragment for one FragmentComponentImpl; the three parent components are fixed
     * at creation.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;

        private FragmentCBuilder(ApplicationComponentImpl applicationComponentImpl,
                                 ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                 ActivityComponentImpl activityComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        @Override
        public AppFragmentComponent build() {
            // Throws IllegalStateException if fragment(...) was never called.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(applicationComponentImpl, activityRetainedComponentImpl,
                    activityComponentImpl, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            // Rejects null with NullPointerException and returns this.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Collects the Activity for one ActivityComponentImpl; the application and retained components
     * are fixed at creation.
     */
    private static final class ActivityCComponentBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private ActivityCComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
                                          ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ActivityCComponentBuilder activity(Activity activity) {
            // Rejects null at once and returns this for chaining.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // Throws IllegalStateException when no activity was set. Each build() gives a new
            // activity component sharing the same retained one.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activity);
        }
    }

    /**
     * Collects the SavedStateHandleHolder for one retained component.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final ApplicationComponentImpl applicationComponentImpl;

        private ActivityRetainedCBuilder(ApplicationComponentImpl applicationComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
        }

        @Override
        public AppActivityRetainedComponent build() {
            // Throws IllegalStateException if the holder was never set. Each build() makes a new
            // retained component with its own cached lifecycle.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(applicationComponentImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Rejects null at once; a second call replaces the first holder.
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }
    }
}
