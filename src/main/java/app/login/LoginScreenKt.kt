package app.login

import E1.ComposeNodes
import J1.ColorResolver
import J1.PainterResourceLoader
import J1.StringResourceLoader
import L9.DialogKt
import L9.LayoutSize
import Q0.Icon2
import Q0.ScaffoldKt
import Q0.Text2
import Q9.DialogComponents
import Q9.DialogUiState
import T0.Composer
import T0.ComposerHelper
import T0.StateFactory
import T0.UpdateChangedFlags
import T0.Updater
import Z1.TextAlignment
import Z9.IconResources
import a2.Dimens
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.button.ButtonKt
import app.button.ButtonSize2
import app.button.ConfirmButtonType
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.snackbar.LifecycleEventKt
import app.snackbar.ScreenScaffoldKt
import b1.ComposableLambdaFactory
import f.BackHandlerKt
import g1.Alignment
import g3.HiltViewModelKt
import kotlin.reflect.KFunction
import m3.CreationExtras
import n3.LocalViewModelStoreOwner
import n3.ViewModelKt
import q0.ImageKt
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import w0.Arrangement
import w0.ColumnKt
import w0.ColumnScope
import w0.ColumnScopeInstance
import w0.PaddingValues
import w0.RowKt
import w0.RowScope
import w0.RowScopeInstance
import w0.SpacerKt
import w0.c_2

// One feature line: icon, a small gap and a text that fills the rest of the row.
private fun LoginFeatureItem(text: String, composer: Composer, changed: Int) {
    var dirty = changed
    val restartComposer = composer.j(-980553916)
    // The text slot sits in bits 1-2 of changed. When both are clear its state is unknown, so the
    // slot is set to 4 if V(text) is true and to 2 otherwise.
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.V(text)) 4 else 2) or changed
    }
    // The skip branch is taken only when bit 0 is clear and the text slot holds 2. For example, a
    // dirty value of 2 skips when k() is true, while 4 or 3 always recomposes.
    if ((dirty and 3) == 2 && restartComposer.k()) {
        restartComposer.N()
    } else {
        val modifier = Modifier
        val rowModifier = SizeKt.h(modifier, 0f, 1, null)
        val rowPolicy = RowKt.b(Arrangement.f(), Alignment.i(), restartComposer, 54)
        val rowHash = ComposerHelper.a(restartComposer, 0)
        val rowLocals = restartComposer.r()
        val rowMaterialized = ComposedModifierKt.e(restartComposer, rowModifier)
        val nodes = ComposeNodes
        val rowFactory = nodes.a()
        if (restartComposer.l() == null) {
            ComposerHelper.c()
        }
        restartComposer.J()
        if (restartComposer.g()) {
            restartComposer.M(rowFactory)
        } else {
            restartComposer.s()
        }
        val rowUpdater = Updater.a(restartComposer)
        Updater.c(rowUpdater, rowPolicy, nodes.e())
        Updater.c(rowUpdater, rowLocals, nodes.g())
        val setRowHash = nodes.b()
        // The hash is written only when g() is true or the stored D() value differs from rowHash.
        // Repeated passes with an equal hash leave it alone.
        if (rowUpdater.g() || rowUpdater.D() != rowHash) {
            rowUpdater.t(rowHash)
            rowUpdater.o(rowHash, setRowHash)
        }
        Updater.c(rowUpdater, rowMaterialized, nodes.f())
        val rowScope = RowScopeInstance
        val iconModifier = SizeKt.q(modifier, Dimens.g(16f))
        Icon2.a(
            PainterResourceLoader.c(DrawableIds.featureIcon, restartComposer, 0),
            null,
            iconModifier,
            ColorResolver.a(ColorRes.featureIconTint, restartComposer, 0),
            restartComposer,
            432,
            0
        )
        SpacerKt.a(SizeKt.u(modifier, Dimens.g(8f)), restartComposer, 6)
        val style = IconResources.bodyText()
        val textColor = ColorResolver.a(ColorRes.primaryText, restartComposer, 0)
        // Only the text slot bits (dirty and 0xe) are forwarded, so Text2 sees the same changed
        // state for text that this item computed.
        Text2.b(
            text,
            RowScope.b(rowScope, modifier, 1f, false, 2, null),
            textColor,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            style,
            restartComposer,
            dirty and 0xe,
            1572864,
            65528
        )
        restartComposer.w()
    }
    // The restart lambda reuses the original text and ORs bit 0 into changed. That marks the call
    // as a restart, not a fresh call from the parent.
    restartComposer.m()?.a { scopeComposer: Composer, _: Int ->
        LoginFeatureItem(text, scopeComposer, UpdateChangedFlags.a(changed or 1))
    }
}

private fun LoginContent(
    onAction: (LinkCarrierAction) -> Unit,
    composer: Composer,
    changed: Int,
    defaultBits: Int
) {
    var dirty = changed
    val restartComposer = composer.j(-1398059711)
    var resolvedOnAction = onAction
    // Bit 0 of defaultBits means onAction was not supplied. Its slot is then forced to 6, so
    // G(onAction) is never consulted for it.
    if ((defaultBits and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.G(onAction)) 4 else 2) or changed
    }
    if ((dirty and 3) == 2 && restartComposer.k()) {
        restartComposer.N()
    } else {
        if ((defaultBits and 1) != 0) {
            // A missing onAction becomes a lambda that ignores every action, so clicks on this
            // screen never fail for lack of a handler.
            resolvedOnAction = { _: LinkCarrierAction -> }
        }
        val scaffoldModifier = SizeKt.f(Modifier, 0f, 1, null)
        val containerColor = ColorResolver.a(ColorRes.screenBackground, restartComposer, 0)
        val action = resolvedOnAction
        // Scaffold with the title bar and the scrollable-free linking content
        ScaffoldKt.a(
            scaffoldModifier,
            ComposableLambdaFactory.e(-162872323, true, { barComposer: Composer, barChanged: Int ->
                if ((barChanged and 3) == 2 && barComposer.k()) {
                    barComposer.N()
                } else {
                    DialogKt.dialog(
                        null,
                        StringResourceLoader.a(ResourceIds2.screenTitle, barComposer, 0),
                        LayoutSize.Regular,
                        true,
                        ComposableLambdaFactory.e(-1104852241, true, { _: RowScope, actionComposer: Composer, actionChanged: Int ->
                            if ((actionChanged and 0x11) == 16 && actionComposer.k()) {
                                actionComposer.N()
                            } else {
                                val label = StringResourceLoader.a(ResourceIds2.topBarAction, actionComposer, 0)
                                val style = IconResources.actionText()
                                val labelColor = ColorResolver.a(ColorRes.primaryText, actionComposer, 0)
                                val modifier = Modifier
                                actionComposer.W(-653133716)
                                val actionChangedInstance = actionComposer.V(action)
                                var onClick = actionComposer.D()
                                // The click lambda is rebuilt only when V(action) is true or the
                                // stored D() value is the Composer.a() marker. Otherwise the
                                // stored lambda is reused, so the label gets the same instance
                                // between passes.
                                if (actionChangedInstance || onClick == Composer.a()) {
                                    onClick = { action(LinkCarrierAction.TopBarActionClick) }
                                    actionComposer.t(onClick)
                                }
                                @Suppress("UNCHECKED_CAST")
                                val onLabelClick = onClick as () -> Unit
                                actionComposer.Q()
                                Text2.b(
                                    label,
                                    PaddingKt.m(
                                        ClickableKt.f(modifier, false, null, null, onLabelClick, 7, null),
                                        0f,
                                        0f,
                                        Dimens.g(12f),
                                        0f,
                                        11,
                                        null
                                    ),
                                    labelColor,
                                    0L,
                                    null,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    0,
                                    false,
                                    0,
                                    0,
                                    null,
                                    style,
                                    actionComposer,
                                    0,
                                    1572864,
                                    65528
                                )
                            }
                        }, barComposer, 54),
                        false,
                        barComposer,
                        28032,
                        33
                    )
                }
            }, restartComposer, 54),
            null,
            null,
            null,
            0,
            containerColor,
            0L,
            null,
            ComposableLambdaFactory.e(522276562, true, { paddingValues: PaddingValues, contentComposer: Composer, contentChanged: Int ->
                var contentDirty = contentChanged
                // paddingValues owns bits 1-2 of contentChanged. When unknown, they become 4 if
                // V(paddingValues) is true and 2 otherwise.
                if ((contentChanged and 6) == 0) {
                    contentDirty = contentChanged or (if (contentComposer.V(paddingValues)) 4 else 2)
                }
                // 0x13 is bits 0, 1 and 4, and 18 is bits 1 and 4. Content is skipped only when
                // paddingValues reads as 2, bit 4 is set, bit 0 is clear and k() is true.
                if ((contentDirty and 0x13) == 18 && contentComposer.k()) {
                    contentComposer.N()
                } else {
                    val modifier = Modifier
                    val screenModifier = BackgroundKt.d(
                        PaddingKt.h(SizeKt.f(modifier, 0f, 1, null), paddingValues),
                        ColorResolver.a(ColorRes.screenBackground, contentComposer, 0),
                        null,
                        2,
                        null
                    )
                    // Every click lambda below routes through this one handler. Primary, secondary
                    // and top-bar clicks differ only in the LinkCarrierAction they pass.
                    val clickHandler = action
                    val arrangement = Arrangement
                    val screenArrangement = arrangement.g()
                    val alignment = Alignment
                    val screenPolicy = ColumnKt.a(screenArrangement, alignment.k(), contentComposer, 0)
                    val screenHash = ComposerHelper.a(contentComposer, 0)
                    val screenLocals = contentComposer.r()
                    val screenMaterialized = ComposedModifierKt.e(contentComposer, screenModifier)
                    val nodes = ComposeNodes
                    val screenFactory = nodes.a()
                    if (contentComposer.l() == null) {
                        ComposerHelper.c()
                    }
                    contentComposer.J()
                    if (contentComposer.g()) {
                        contentComposer.M(screenFactory)
                    } else {
                        contentComposer.s()
                    }
                    val screenUpdater = Updater.a(contentComposer)
                    Updater.c(screenUpdater, screenPolicy, nodes.e())
                    Updater.c(screenUpdater, screenLocals, nodes.g())
                    val setScreenHash = nodes.b()
                    if (screenUpdater.g() || screenUpdater.D() != screenHash) {
                        screenUpdater.t(screenHash)
                        screenUpdater.o(screenHash, setScreenHash)
                    }
                    Updater.c(screenUpdater, screenMaterialized, nodes.f())

                    // Logo, headline and the feature list take the free height
                    val bodyModifier = SizeKt.h(ColumnScope.b(ColumnScopeInstance, modifier, 1f, false, 2, null), 0f, 1, null)
                    // One value drives several distances: 16 for the body side padding, the gap
                    // after the headline, the button column padding and the gap between the two
                    // buttons. Changing it moves all four together.
                    val spacing = 16f
                    val paddedBodyModifier = PaddingKt.k(bodyModifier, Dimens.g(spacing), 0f, 2, null)
                    val bodyAlignment = alignment.g()
                    val bodyPolicy = ColumnKt.a(arrangement.b(), bodyAlignment, contentComposer, 54)
                    val bodyHash = ComposerHelper.a(contentComposer, 0)
                    val bodyLocals = contentComposer.r()
                    val bodyMaterialized = ComposedModifierKt.e(contentComposer, paddedBodyModifier)
                    val bodyFactory = nodes.a()
                    if (contentComposer.l() == null) {
                        ComposerHelper.c()
                    }
                    contentComposer.J()
                    if (contentComposer.g()) {
                        contentComposer.M(bodyFactory)
                    } else {
                        contentComposer.s()
                    }
                    val bodyUpdater = Updater.a(contentComposer)
                    Updater.c(bodyUpdater, bodyPolicy, nodes.e())
                    Updater.c(bodyUpdater, bodyLocals, nodes.g())
                    val setBodyHash = nodes.b()
                    if (bodyUpdater.g() || bodyUpdater.D() != bodyHash) {
                        bodyUpdater.t(bodyHash)
                        bodyUpdater.o(bodyHash, setBodyHash)
                    }
                    Updater.c(bodyUpdater, bodyMaterialized, nodes.f())
                    ImageKt.a(
                        PainterResourceLoader.c(DrawableIds.logo, contentComposer, 0),
                        null,
                        SizeKt.q(modifier, Dimens.g(120f)),
                        null,
                        null,
                        0f,
                        null,
                        contentComposer,
                        432,
                        120
                    )
                    // The gaps run 40 after the 120 logo and 16 after the headline. Between
                    // feature lines the gap is 8.
                    SpacerKt.a(SizeKt.i(modifier, Dimens.g(40f)), contentComposer, 6)
                    val headline = StringResourceLoader.a(ResourceIds2.headline, contentComposer, 0)
                    val headlineStyle = IconResources.headlineText()
                    Text2.b(
                        headline,
                        null,
                        ColorResolver.a(ColorRes.titleText, contentComposer, 0),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        TextAlignment.h(TextAlignment.a()),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        headlineStyle,
                        contentComposer,
                        0,
                        1572864,
                        65018
                    )
                    SpacerKt.a(SizeKt.i(modifier, Dimens.g(spacing)), contentComposer, 6)
                    val featuresModifier = SizeKt.h(modifier, 0f, 1, null)
                    val featuresPolicy = ColumnKt.a(arrangement.n(Dimens.g(8f)), alignment.k(), contentComposer, 6)
                    val featuresHash = ComposerHelper.a(contentComposer, 0)
                    val featuresLocals = contentComposer.r()
                    val featuresMaterialized = ComposedModifierKt.e(contentComposer, featuresModifier)
                    val featuresFactory = nodes.a()
                    if (contentComposer.l() == null) {
                        ComposerHelper.c()
                    }
                    contentComposer.J()
                    if (contentComposer.g()) {
                        contentComposer.M(featuresFactory)
                    } else {
                        contentComposer.s()
                    }
                    val featuresUpdater = Updater.a(contentComposer)
                    Updater.c(featuresUpdater, featuresPolicy, nodes.e())
                    Updater.c(featuresUpdater, featuresLocals, nodes.g())
                    val setFeaturesHash = nodes.b()
                    if (featuresUpdater.g() || featuresUpdater.D() != featuresHash) {
                        featuresUpdater.t(featuresHash)
                        featuresUpdater.o(featuresHash, setFeaturesHash)
                    }
                    Updater.c(featuresUpdater, featuresMaterialized, nodes.f())
                    // The four feature lines always appear in this fixed order, each from its own
                    // string resource. All share one list with an 8 gap.
                    LoginFeatureItem(StringResourceLoader.a(ResourceIds2.featureOne, contentComposer, 0), contentComposer, 0)
                    LoginFeatureItem(StringResourceLoader.a(ResourceIds2.featureTwo, contentComposer, 0), contentComposer, 0)
                    LoginFeatureItem(StringResourceLoader.a(ResourceIds2.featureThree, contentComposer, 0), contentComposer, 0)
                    LoginFeatureItem(StringResourceLoader.a(ResourceIds2.featureFour, contentComposer, 0), contentComposer, 0)
                    // Each container above starts with J(). These two w() calls close the feature
                    // list and then the body, in reverse order of opening. Dropping or swapping
                    // one would put the button column inside the wrong container.
                    contentComposer.w()
                    contentComposer.w()

                    // Action buttons at the bottom
                    val buttonsModifier = PaddingKt.j(SizeKt.h(modifier, 0f, 1, null), Dimens.g(spacing), Dimens.g(24f))
                    val buttonsPolicy = ColumnKt.a(arrangement.n(Dimens.g(spacing)), alignment.k(), contentComposer, 6)
                    val buttonsHash = ComposerHelper.a(contentComposer, 0)
                    val buttonsLocals = contentComposer.r()
                    val buttonsMaterialized = ComposedModifierKt.e(contentComposer, buttonsModifier)
                    val buttonsFactory = nodes.a()
                    if (contentComposer.l() == null) {
                        ComposerHelper.c()
                    }
                    contentComposer.J()
                    if (contentComposer.g()) {
                        contentComposer.M(buttonsFactory)
                    } else {
                        contentComposer.s()
                    }
                    val buttonsUpdater = Updater.a(contentComposer)
                    Updater.c(buttonsUpdater, buttonsPolicy, nodes.e())
                    Updater.c(buttonsUpdater, buttonsLocals, nodes.g())
                    val setButtonsHash = nodes.b()
                    if (buttonsUpdater.g() || buttonsUpdater.D() != buttonsHash) {
                        buttonsUpdater.t(buttonsHash)
                        buttonsUpdater.o(buttonsHash, setButtonsHash)
                    }
                    Updater.c(buttonsUpdater, buttonsMaterialized, nodes.f())
                    val primaryLabel = StringResourceLoader.a(ResourceIds2.primaryButton, contentComposer, 0)
                    val primaryType = ConfirmButtonType.Primary
                    val buttonSize = ButtonSize2.Standard
                    val primaryModifier = SizeKt.h(modifier, 0f, 1, null)
                    // W(2104776644) and Q() bracket the cached primary lambda. The secondary
                    // button uses a separate key (2104790211), so the two cached lambdas are never
                    // swapped.
                    contentComposer.W(2104776644)
                    val primaryHandler = clickHandler
                    val primaryChanged = contentComposer.V(primaryHandler)
                    var onPrimary = contentComposer.D()
                    if (primaryChanged || onPrimary == Composer.a()) {
                        onPrimary = { primaryHandler(LinkCarrierAction.PrimaryClick) }
                        contentComposer.t(onPrimary)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onPrimaryButtonClick = onPrimary as () -> Unit
                    contentComposer.Q()
                    ButtonKt.AppButton(
                        primaryLabel,
                        onPrimaryButtonClick,
                        primaryModifier,
                        null,
                        null,
                        false,
                        primaryType,
                        buttonSize,
                        false,
                        false,
                        false,
                        false,
                        contentComposer,
                        14156160,
                        0,
                        3896
                    )
                    val secondaryLabel = StringResourceLoader.a(ResourceIds2.secondaryButton, contentComposer, 0)
                    val secondaryType = ConfirmButtonType.Outline
                    val secondaryModifier = SizeKt.h(modifier, 0f, 1, null)
                    contentComposer.W(2104790211)
                    // The secondary button shares the handler of the primary one. Only
                    // SecondaryClick versus PrimaryClick tells them apart.
                    val secondaryHandler = primaryHandler
                    val secondaryChanged = contentComposer.V(secondaryHandler)
                    var onSecondary = contentComposer.D()
                    if (secondaryChanged || onSecondary == Composer.a()) {
                        onSecondary = { secondaryHandler(LinkCarrierAction.SecondaryClick) }
                        contentComposer.t(onSecondary)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSecondaryButtonClick = onSecondary as () -> Unit
                    contentComposer.Q()
                    ButtonKt.AppButton(
                        secondaryLabel,
                        onSecondaryButtonClick,
                        secondaryModifier,
                        null,
                        null,
                        false,
                        secondaryType,
                        buttonSize,
                        false,
                        false,
                        false,
                        false,
                        contentComposer,
                        14156160,
                        0,
                        3896
                    )
                    // These two calls close the button column and then the screen column, pairing
                    // with their J() openings in reverse order.
                    contentComposer.w()
                    contentComposer.w()
                }
            }, restartComposer, 54),
            restartComposer,
            805306422,
            444
        )
    }
    // The restart lambda passes back the resolved onAction with the same defaultBits. When
    // onAction was defaulted, the no-op lambda is built again on restart.
    val finalOnAction = resolvedOnAction
    restartComposer.m()?.a { scopeComposer: Composer, _: Int ->
        LoginContent(finalOnAction, scopeComposer, UpdateChangedFlags.a(changed or 1), defaultBits)
    }
}

fun LoginRoute(
    viewModel: ForceLinkCarrierViewModel?,
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
    onTertiaryClick: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    defaultBits: Int
) {
    var dirty = changed
    val restartComposer = composer.j(1977721853)
    var resolvedViewModel = viewModel
    if ((changed and 6) == 0) {
        // A defaulted view model is never checked with G. Its slot falls to 2, and the lines below
        // clear it again once a view model is created.
        dirty = (if ((defaultBits and 1) == 0 && restartComposer.G(viewModel)) 4 else 2) or changed
    }
    var resolvedPrimary = onPrimaryClick
    // Each defaulted callback marks its slot as fully set (0x30, 0x180, 0xc00), so no G check is
    // spent on a null that is replaced below.
    if ((defaultBits and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.G(onPrimaryClick)) 32 else 16)
    }
    var resolvedSecondary = onSecondaryClick
    if ((defaultBits and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.G(onSecondaryClick)) 256 else 128)
    }
    var resolvedTertiary = onTertiaryClick
    if ((defaultBits and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.G(onTertiaryClick)) 2048 else 1024)
    }
    // 0x493 is bits 0, 1, 4, 7 and 10, and 1170 is bits 1, 4, 7 and 10. The route is skipped only
    // when bit 0 is clear, all four slots read as unchanged and k() is true.
    if ((dirty and 0x493) == 1170 && restartComposer.k()) {
        restartComposer.N()
    } else {
        restartComposer.H()
        // On a restart with bit 0 set, when P() is false, defaults are not resolved again. The
        // values come from the restart lambda, which already carries the resolved view model and
        // callbacks.
        if ((changed and 1) != 0 && !restartComposer.P()) {
            restartComposer.N()
            if ((defaultBits and 1) != 0) {
                // Once the view model was defaulted, its slot bits are cleared, so they no longer
                // describe the null that came in.
                dirty = dirty and 0xe.inv()
            }
        } else {
            if ((defaultBits and 1) != 0) {
                // Default view model, created through the Hilt factory of the current store owner
                restartComposer.C(1890788296)
                // No view-model store owner throws IllegalStateException. The route cannot build
                // its default view model without one.
                val owner = LocalViewModelStoreOwner.c(restartComposer, LocalViewModelStoreOwner.c)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = HiltViewModelKt.a(owner, restartComposer, 0)
                restartComposer.C(1729797275)
                // Creation extras come from the owner only when it has a default factory.
                // Otherwise CreationExtras.Empty is used.
                val extras = if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val created = ViewModelKt.c(
                    ForceLinkCarrierViewModel::class.java,
                    owner,
                    null,
                    factory,
                    extras,
                    restartComposer,
                    36936,
                    0
                )
                restartComposer.U()
                restartComposer.U()
                resolvedViewModel = created as ForceLinkCarrierViewModel
                // The freshly created view model replaces the null argument, so the slot bits that
                // described that argument are cleared.
                dirty = dirty and 0xe.inv()
            }
            if ((defaultBits and 2) != 0) {
                resolvedPrimary = {}
            }
            if ((defaultBits and 4) != 0) {
                resolvedSecondary = {}
            }
            if ((defaultBits and 8) != 0) {
                resolvedTertiary = {}
            }
        }
        restartComposer.x()
        BackHandlerKt.a(true, {}, restartComposer, 54, 0)
        val screenViewModel = resolvedViewModel
        restartComposer.W(-323281162)
        val viewModelChanged = restartComposer.G(screenViewModel)
        var lifecycleObserver = restartComposer.D()
        // The observer is rebuilt only when G(screenViewModel) is true or nothing is stored yet. A
        // new view model therefore gets a new observer.
        if (viewModelChanged || lifecycleObserver == Composer.a()) {
            lifecycleObserver = { _: LifecycleOwner, event: Lifecycle.Event ->
                when (event) {
                    // Only ON_RESUME is forwarded, as LinkCarrierAction.Resume. Every other
                    // lifecycle event is dropped here.
                    Lifecycle.Event.ON_RESUME -> screenViewModel!!.onAction(LinkCarrierAction.Resume)
                    else -> {}
                }
            }
            restartComposer.t(lifecycleObserver)
        }
        @Suppress("UNCHECKED_CAST")
        val onLifecycleEvent = lifecycleObserver as (LifecycleOwner, Lifecycle.Event) -> Unit
        restartComposer.Q()
        LifecycleEventKt.OnLifecycleEvent(onLifecycleEvent, restartComposer, 0)
        restartComposer.W(-323272025)
        // The handler is rebuilt when any callback slot reports a change. The checks are 256 for
        // secondary, 32 for primary and 2048 for tertiary, each within its own three-bit mask.
        val callbacksChanged = ((dirty and 0x380) == 256) or ((dirty and 0x70) == 32) or ((dirty and 0x1c00) == 2048)
        var eventHandler = restartComposer.D()
        if (callbacksChanged || eventHandler == Composer.a()) {
            val secondary = resolvedSecondary
            val tertiary = resolvedTertiary
            eventHandler = { event: ApiViewModel.ViewEvent ->
                if (event is ForceLinkCarrierViewModel.NavigationEvent.NavigateToBindCarrier) {
                    secondary!!.invoke()
                } else if (event is ForceLinkCarrierViewModel.NavigationEvent.NavigateToRegisterCarrier) {
                    tertiary!!.invoke()
                }
            }
            restartComposer.t(eventHandler)
        }
        @Suppress("UNCHECKED_CAST")
        val onEvent = eventHandler as (ApiViewModel.ViewEvent) -> Unit
        restartComposer.Q()
        ScreenScaffoldKt.ContentScaffoldSimple(
            screenViewModel,
            onEvent,
            null,
            false,
            ComposableLambdaFactory.e(-407092200, true, { _: c_2, contentComposer: Composer, contentChanged: Int ->
                if ((contentChanged and 0x11) == 16 && contentComposer.k()) {
                    contentComposer.N()
                } else {
                    contentComposer.W(641686371)
                    val contentViewModelChanged = contentComposer.G(screenViewModel)
                    var actionReference = contentComposer.D()
                    if (contentViewModelChanged || actionReference == Composer.a()) {
                        // The onAction reference is bound to the current view model. It is
                        // replaced only when G(screenViewModel) is true or nothing is stored yet,
                        // so LoginContent keeps one instance per view model.
                        actionReference = screenViewModel!!::onAction
                        contentComposer.t(actionReference)
                    }
                    val onActionFunction = actionReference as KFunction<*>
                    contentComposer.Q()
                    @Suppress("UNCHECKED_CAST")
                    LoginContent(onActionFunction as (LinkCarrierAction) -> Unit, contentComposer, 0, 0)
                    // The dialog host reads the current uiState value, cast to DialogUiState, and
                    // is placed after the login content in the same block.
                    DialogComponents.DialogHost(
                        StateFactory.b(screenViewModel!!.uiState, null, contentComposer, 0, 1).value as DialogUiState,
                        contentComposer,
                        0
                    )
                }
            }, restartComposer, 54),
            restartComposer,
            (dirty and 0xe) or 0x6000,
            12
        )
    }
    val finalViewModel = resolvedViewModel
    val finalPrimary = resolvedPrimary
    val finalSecondary = resolvedSecondary
    val finalTertiary = resolvedTertiary
    // The restart lambda carries the resolved view model and callbacks, not the original nulls. It
    // keeps defaultBits and ORs bit 0 into changed.
    restartComposer.m()?.a { scopeComposer: Composer, _: Int ->
        LoginRoute(
            finalViewModel,
            finalPrimary,
            finalSecondary,
            finalTertiary,
            scopeComposer,
            UpdateChangedFlags.a(changed or 1),
            defaultBits
        )
    }
}
