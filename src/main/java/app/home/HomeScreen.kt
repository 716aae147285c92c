package app.home

import analytics.Analytics
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.category.InvoiceCategory
import kotlinx.coroutines.CoroutineScope
import policy.PolicyAlert
import sheet.CarrierSheetState
import sheetaction.SheetAction
import y0.A_2

class HomeScreen {

    private inner class ClickEmitter(
        private val onEvent: (HomeUiAction) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onEvent(HomeUiAction.ClickAlert)
        }
    }

    private inner class ItemCountProvider(
        private val section: HomeSection
    ) : () -> Int {
        override fun invoke(): Int {
            // The cast throws for any other section type. This provider is only built in the
            // ExpenseCategorySection branch of LazyItemContent.
            return (section as HomeSection.ExpenseCategorySection).invoiceAnalysisList.size
        }
    }

    object NoOpCallback : (Any?) -> Nothing? {
        /**
         * Always returns null, whatever the item.
         */
        override fun invoke(item: Any?): Nothing? = null
    }

    private inner class UiEventCollector(
        private val sheet: CarrierSheetState
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Both states are checked on their own. If the sheet is neither collapsed nor
            // expanded, nothing is sent.
            if (sheet.isCollapsed) {
                viewModel.onUiAction(HomeUiAction.OnCarrierSheetCollapsed)
            }
            if (sheet.isExpanded) {
                viewModel.onUiAction(HomeUiAction.OnCarrierSheetExpanded)
            }
        }
    }

    private inner class SheetCollapseEffect(
        private val sheet: CarrierSheetState
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            sheet.perform(SheetAction.Collapse)
        }
    }

    private inner class HomeContentComposable(
        private val homeState: HomeUiState,
        private val sheet: CarrierSheetState
    ) : (Composer, Int) -> Unit {
        override operator fun invoke(composer: Composer, flags: Int) {
            // Skip the body only when the low two flag bits read 2 (no inputs changed) and the
            // composer allows skipping. Any other combination recomposes.
            if ((flags and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val showSheet = homeState.sheetVisible.value
                val vm = viewModel
                composer.startReplaceGroup(1168584150)
                val changed = composer.changedInstance(vm)
                var forwarder = composer.rememberedValue()
                // Rebuild the forwarder whenever the view model instance changes, so the
                // remembered lambda never keeps calling an earlier view model.
                if (changed || forwarder == Composer.Empty) {
                    forwarder = UiActionForwarder(vm)
                    composer.updateRememberedValue(forwarder)
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                HomeContent(showSheet, sheet, forwarder as (HomeUiAction) -> Unit, composer, 0)
            }
        }

        private inner class UiActionForwarder(
            private val viewModel: HomeViewModel
        ) : (HomeUiAction) -> Unit {
            override fun invoke(action: HomeUiAction) {
                viewModel.onUiAction(action)
            }
        }
    }

    private class UiActionReference(
        private val viewModel: HomeViewModel
    ) : (HomeUiAction) -> Unit {
        override fun invoke(action: HomeUiAction) {
            viewModel.onUiAction(action)
        }
    }

    inner class FragmentProvider(
        private val fragment: Fragment
    ) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    inner class ViewModelOwnerProvider(
        private val provider: () -> ViewModelStoreOwner
    ) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner = provider.invoke()
    }

    inner class ViewModelStoreProvider(
        private val owner: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelStore {
        /**
         * The owner is resolved on first use, not when this provider is built.
         */
        override fun invoke(): ViewModelStore = owner.value.viewModelStore
    }

    inner class CreationExtrasProvider(
        private val extras: (() -> CreationExtras)?,
        private val owner: Lazy<ViewModelStoreOwner>
    ) : () -> CreationExtras {
        /**
         * Lookup order: explicit extras, then the owner's default extras, then
         * CreationExtras.Empty. A null from the explicit supplier falls through to the owner.
         */
        override fun invoke(): CreationExtras {
            var result: CreationExtras? = null
            if (extras != null) {
                result = extras.invoke()
                if (result != null) {
                    return result
                }
            }
            val ownerValue = owner.value
            val hasExtras = ownerValue as? HasDefaultViewModelProviderFactory
            result = hasExtras?.defaultViewModelCreationExtras
            if (result == null) {
                result = CreationExtras.Empty
            }
            return result
        }
    }

    inner class ViewModelFactoryProvider(
        private val fragment: Fragment,
        private val owner: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelProvider.Factory {
        /**
         * Prefer the owner's default factory. Fall back to the fragment's factory when the owner
         * has none.
         */
        override fun invoke(): ViewModelProvider.Factory {
            val ownerValue = owner.value
            val hasFactory = ownerValue as? HasDefaultViewModelProviderFactory
            var factory: ViewModelProvider.Factory? = hasFactory?.defaultViewModelProviderFactory
            if (factory == null) {
                factory = fragment.defaultViewModelProviderFactory
            }
            return factory
        }
    }

    inner class ClickableModifierFactory(
        private val enabled: Boolean,
        private val onEvent: (HomeUiAction) -> Unit,
        private val item: InvoiceAnalysis
    ) : (Modifier, Composer, Int) -> Modifier {
        override fun invoke(modifier: Modifier, composer: Composer, flags: Int): Modifier {
            composer.startReplaceGroup(-672200268)
            composer.startReplaceGroup(1430511313)
            var state = composer.rememberedValue()
            // Remembered without a key, so the same interaction source lasts across recompositions
            // of this modifier.
            if (state == Composer.Empty) {
                state = MutableInteractionSource()
                composer.updateRememberedValue(state)
            }
            val interaction = state as MutableInteractionSource
            composer.endReplaceGroup()
            // Passing null as indication means clickable draws no press effect.
            val result = modifier.clickable(interaction, null, enabled, onClick = CategoryClickHandler(onEvent, item))
            composer.endReplaceGroup()
            return result
        }

        inner class CategoryClickHandler(
            private val onEvent: (HomeUiAction) -> Unit,
            private val item: InvoiceAnalysis
        ) : () -> Unit {
            override fun invoke() {
                onEvent(HomeUiAction.ClickAnalysisCategory(item.category))
                Analytics.logEvent("home_analysisCategoryList_click_", "type" to item.category.resourceId.code)
            }
        }
    }

    inner class PieChartSelectionListener(
        private val onEvent: (HomeUiAction) -> Unit
    ) : OnChartValueSelectedListener {
        /**
         * Clearing the selection sends no action.
         */
        override fun onNothingSelected() {
        }

        /**
         * A null entry, or data that is not an InvoiceCategory, still dispatches
         * ClickAnalysisCategory with a null category and logs a null type.
         */
        override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
            var label: String? = null
            val data = entry?.getData()
            val category = data as? InvoiceCategory
            onEvent(HomeUiAction.ClickAnalysisCategory(category))
            if (category != null) {
                val resource = category.resourceId
                if (resource != null) {
                    label = resource.code
                }
            }
            Analytics.logEvent("home_analysisChartPiece_click_", "type" to label)
        }
    }

    private object ChartConstraints : (ConstrainScope) -> Unit {
        override fun invoke(scope: ConstrainScope) {
            scope.top.linkTo(scope.parent.top)
            scope.bottom.linkTo(scope.parent.bottom)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }

    private object TopMarginConstraints : (ConstrainScope) -> Unit {
        override fun invoke(scope: ConstrainScope) {
            scope.top.linkTo(scope.parent.top, 8.dp)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }

    private inner class LinkedConstraints(
        private val reference: ConstrainedLayoutReference
    ) : (ConstrainScope) -> Unit {
        override fun invoke(scope: ConstrainScope) {
            // Keeps this element's bottom 4.dp above the top of the referenced element.
            scope.bottom.linkTo(reference.top, 4.dp)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }

    // Draws the home section at the given list index according to its type.
    inner class LazyItemContent(
        private val sections: List<HomeSection>,
        private val onAction: (HomeUiAction) -> Unit
    ) : (LazyItemScope, Int, Composer, Int) -> Unit {
        override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
            var dirty: Int
            // Flag bits 1–2 are zero when the caller did not say whether scope changed. It is
            // checked here: 4 means changed, 2 means unchanged.
            if ((flags and 6) == 0) {
                dirty = (if (composer.changed(scope)) 4 else 2) or flags
            } else {
                dirty = flags
            }
            // Bits 4–5 do the same for index: 32 means changed, 16 means unchanged.
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(index)) 32 else 16)
            }
            // 146 is 0x92, which needs both "unchanged" markers (2 for scope, 16 for index). A
            // changed scope (4) or index (32) clears one of them, so the comparison fails and the
            // body runs.
            if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                }
                // The index must lie within sections, otherwise get throws
                // IndexOutOfBoundsException.
                val section = sections.get(index)
                // Each branch opens its own group key. If the section type at an index changes,
                // its remembered state is replaced instead of being reused by another branch.
                composer.startReplaceGroup(2070132111)
                if (section is HomeSection.LoadableSection) {
                    composer.startReplaceGroup(1036610820)
                    if (section.isLoading.value) {
                        composer.startReplaceGroup(2070191351)
                        LoadingPlaceholder(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2070264294)
                        LoadableSectionContent(section, onAction, composer, 0)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else if (section is HomeSection.BannerSection) {
                    composer.startReplaceGroup(1036618410)
                    BannerSectionContent(section, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.AlertSection) {
                    composer.startReplaceGroup(1036621409)
                    val visible = section.isVisible.value
                    val alert = section.alert.value
                    composer.startReplaceGroup(1036626307)
                    val changed = composer.changed(onAction)
                    var onClick = composer.rememberedValue()
                    // Rebuild the click lambda whenever onAction changes, so the alert never
                    // dispatches to an earlier handler.
                    if (changed || onClick == Composer.Empty) {
                        onClick = ClickEmitter(onAction)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    PolicyAlert(null, visible, alert, null, false, onClick as () -> Unit, composer, 0, 25)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.SummarySection) {
                    composer.startReplaceGroup(1036631254)
                    SummarySectionContent(section, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.ShortcutSection) {
                    composer.startReplaceGroup(1036636796)
                    ShortcutSectionContent(section, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.ExpenseCategorySection) {
                    composer.startReplaceGroup(2071143485)
                    composer.startReplaceGroup(1036644222)
                    val changed = composer.changedInstance(section)
                    var pageCount = composer.rememberedValue()
                    // Recreate the count provider when the section instance changes, so the pager
                    // counts the current invoiceAnalysisList.
                    if (changed || pageCount == Composer.Empty) {
                        pageCount = ItemCountProvider(section)
                        composer.updateRememberedValue(pageCount)
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    val pagerState = rememberPagerState(0, 0.0f, pageCount as () -> Int, composer, 0, 3)
                    ExpenseCategoryPager(pagerState, section.invoiceAnalysisList, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    // Any section type not handled above throws. The empty group is opened and
                    // closed first, so group starts and ends stay paired.
                    if (section !is HomeSection.ListSection) {
                        composer.startReplaceGroup(1036609780)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    composer.startReplaceGroup(2071396228)
                    // An empty list draws nothing, but its group is still opened and closed.
                    if (!section.items.isEmpty()) {
                        ListSectionContent(section.items, onAction, composer, 0)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }

    inner class IndexedItemMapper(
        private val mapper: (Any?) -> Any?,
        private val items: List<Any?>
    ) : (Int) -> Any? {
        override fun invoke(index: Int): Any? {
            // Throws IndexOutOfBoundsException when index is outside items. The mapper runs again
            // on every call.
            return mapper.invoke(items.get(index))
        }
    }

    private inner class ConditionalUiEffect(
        private val state: A_2,
        private val onEvent: (HomeUiAction) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The scrolling action is sent only when state.b() is true. Otherwise this effect does
            // nothing.
            if (state.b()) {
                onEvent(HomeUiAction.OnHomeSectionScrolling)
            }
        }
    }
}
