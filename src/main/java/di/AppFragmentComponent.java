/*
 * Declares one abstract injection per fragment type and forwards each listed interface's method to
 * it, so a fragment base that knows only its own interface still reaches the concrete subclass's
 * body. Several forwarding methods use a different name from their target; for example,
 * injectGameTabsFragment goes to injectGameFragment, and it is the parameter types that tie each
 * pair together. Some interface methods have empty bodies and reach no abstract method at all. The
 * class declares no fields, so calls share nothing.
 */
package di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component a fragment is injected from: every fragment injection ApplicationComponents writes, and the
 * injector interfaces the fragment bases cast to. An interface whose fragment ApplicationComponents does not list
 * injects nothing, as for a fragment without injected fields.
 */
public abstract class AppFragmentComponent implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        app.game.GameFragmentAInjector,
        app.game.GameFragmentBInjector,
        app.game.GameFragmentCInjector,
        app.game.GameFragmentDInjector,
        app.game.GameFragmentEInjector,
        app.game.GameFragmentGInjector,
        app.hilt.fragment.FragmentInjector,
        app.invoice2.BookFragmentInjector,
        app.login.FragmentInjector,
        app.login.LoginFragmentInjector,
        app.login.screen.ActivityInjector,
        app.login.screen.FragmentInjector,
        app.login.screen.ServiceInjector,
        app.login.screen.ViewInjector,
        bookdetail.InvoiceBookDetailFragmentInjector,
        pi.connect.ActivityComponent,
        pi.connect.FragmentComponent,
        scanner.InvoicePrizeCheckFragmentInjector {
    /**
     * Called from the inject(LoginMethodFragment) method below. Abstract method names here do not
     * follow the fragment class names, so trace them by parameter type.
     */
    public abstract void injectAccountFragment(app.login.screen.LoginMethodFragment fragment);
    /**
     * This and the other abstract methods typed on androidx Fragment accept any fragment. No
     * forwarding method in this class calls them, so only a caller holding the component's own
     * type reaches them.
     */
    public abstract void injectAnalysisCategoryFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectAnalysisChartFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectAnalysisListFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectAnalysisSummaryFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectAnalysisTrendFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectCarrierInvoiceBookFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectCategoryDetailFragment(app.carrier.invoice.CarrierFragment fragment);
    public abstract void injectCategoryFragment(app.carrier.invoice.CarrierBarcodeFragment fragment);
    public abstract void injectEventFragment(app.payment.PaymentRecordFragment fragment);
    public abstract void injectEventListFragment(app.payment.PaymentRecordDetailFragment fragment);
    /**
     * Each of the six game fragments has an abstract method here and a forwarding method below;
     * for example, GameTabsFragment comes in through injectGameTabsFragment and lands on
     * injectGameFragment.
     */
    public abstract void injectGameFragment(tw.com.weltedor.invoice.ui.game.GameTabsFragment fragment);
    public abstract void injectGamePrizeFragment(tw.com.weltedor.invoice.ui.game.MarketFragment fragment);
    public abstract void injectGameRankFragment(tw.com.weltedor.invoice.ui.game.GameItemListFragment fragment);
    public abstract void injectGameResultFragment(tw.com.weltedor.invoice.ui.game.GameRewardFragment fragment);
    public abstract void injectGameRuleFragment(tw.com.weltedor.invoice.ui.game.GameItemFragment fragment);
    public abstract void injectGameStartFragment(tw.com.weltedor.invoice.ui.game.GameHomeFragment fragment);
    public abstract void injectHomeCardFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectHomeDialogFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectHomeFragment(app.home.HomeScreen fragment);
    public abstract void injectHomeListFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectInvoiceBookDetailFragment(tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailFragment fragment);
    public abstract void injectInvoiceListFragment(app.carrier.ui.CarrierListFragment fragment);
    public abstract void injectLoginFragment(app.login.screen.LoginFragment fragment);
    public abstract void injectMapFragment(app.hilt.fragment.VipCardListFragment fragment);
    public abstract void injectPaymentFragment(tw.com.weltedor.invoice.ui.payment.PaymentListFragment fragment);
    public abstract void injectPiRecordFragment(tw.com.weltedor.invoice.ui.pi.PrivacyPolicyFragment fragment);
    public abstract void injectPiWalletFragment(tw.com.weltedor.invoice.ui.pi.PiFragment fragment);
    public abstract void injectRewardDialogFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectRewardFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectRewardListFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectRewardPageFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectScannerFragment(tw.com.weltedor.invoice.ui.scanner.InvoicePrizeCheckFragment fragment);
    public abstract void injectSettingFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectShopFragment(app.reward.home.RewardHomeFragment fragment);
    public abstract void injectTaskDetailFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectTaskDialogFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectTaskFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectTaskListFragment(androidx.fragment.app.Fragment fragment);
    public abstract void injectVipCardDetailFragment(tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailFragment fragment);

    /**
     * Parameter types match exactly, so overload choice plays no part; each game forwarding method
     * is a one-to-one rename.
     */
    @Override
    public final void injectGameTabsFragment(tw.com.weltedor.invoice.ui.game.GameTabsFragment fragment) {
        injectGameFragment(fragment);
    }

    @Override
    public final void injectGameHomeFragment(tw.com.weltedor.invoice.ui.game.GameHomeFragment fragment) {
        injectGameStartFragment(fragment);
    }

    @Override
    public final void injectGameItemFragment(tw.com.weltedor.invoice.ui.game.GameItemFragment fragment) {
        injectGameRuleFragment(fragment);
    }

    @Override
    public final void injectGameItemListFragment(tw.com.weltedor.invoice.ui.game.GameItemListFragment fragment) {
        injectGameRankFragment(fragment);
    }

    @Override
    public final void injectMarketFragment(tw.com.weltedor.invoice.ui.game.MarketFragment fragment) {
        injectGamePrizeFragment(fragment);
    }

    @Override
    public final void injectGameRewardFragment(tw.com.weltedor.invoice.ui.game.GameRewardFragment fragment) {
        injectGameResultFragment(fragment);
    }

    /**
     * VipCardListFragment forwards to injectMapFragment, whose parameter has the same class.
     */
    @Override
    public final void inject(app.hilt.fragment.VipCardListFragment fragment) {
        injectMapFragment(fragment);
    }

    /**
     * Empty body: the call returns with the fragment unchanged and no abstract method stands
     * behind it, so a fragment of this type gets nothing from the component.
     */
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.book.InvoiceBookFragment fragment) {
    }

    @Override
    public final void inject(app.login.screen.LoginMethodFragment fragment) {
        injectAccountFragment(fragment);
    }

    @Override
    public final void inject(app.login.screen.LoginFragment fragment) {
        injectLoginFragment(fragment);
    }

    /**
     * Empty in the same way, as are the ViewComponent, EmailLoginFragment and VerifyOtpFragment
     * overloads that follow.
     */
    @Override
    public final void inject(app.login.screen.PhoneLoginFragment fragment) {
    }

    @Override
    public final void inject(app.login.screen.ViewComponent fragment) {
    }

    @Override
    public final void inject(app.login.EmailLoginFragment fragment) {
    }

    @Override
    public final void inject(tw.com.weltedor.invoice.ui.login.VerifyOtpFragment fragment) {
    }

    @Override
    public final void inject(tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailFragment fragment) {
        injectInvoiceBookDetailFragment(fragment);
    }

    /**
     * PrivacyPolicyFragment forwards to injectPiRecordFragment, the abstract method that takes
     * this type.
     */
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.pi.PrivacyPolicyFragment fragment) {
        injectPiRecordFragment(fragment);
    }

    @Override
    public final void inject(tw.com.weltedor.invoice.ui.pi.PiFragment fragment) {
        injectPiWalletFragment(fragment);
    }

    /**
     * InvoicePrizeCheckFragment forwards to injectScannerFragment.
     */
    @Override
    public final void inject(tw.com.weltedor.invoice.ui.scanner.InvoicePrizeCheckFragment fragment) {
        injectScannerFragment(fragment);
    }
}
