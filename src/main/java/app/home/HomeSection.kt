/*
 * Sealed set of home-screen section models, each carrying Compose state holders or lists, so a
 * when over HomeSection must cover every subtype. State holders use star projections, so readers
 * cast their values, as the member row casts name.value to String.
 */
package app.home

import androidx.compose.runtime.MutableState

sealed interface HomeSection {
  data class NoticeItem(
    val isShown: MutableState<*>,
    val notice: MutableState<*>,
  ) : HomeSection
  
  data class CoinSection(
    val coinCount: MutableState<*>,
    val voucherCount: MutableState<*>,
    val isShown: MutableState<*>,
    val showLoading: MutableState<*>,
  ) : HomeSection
  
  data class FinanceSection(
    val pages: List<HomePage>,
  ) : HomeSection
  
  data class MemberInfoSection(
    val name: MutableState<*>,
    val photo: MutableState<*>,
    val showLoading: MutableState<*>,
  ) : HomeSection
  
  data class QuickServiceSection(
    val quickServices: List<*>,
  ) : HomeSection
  
  data class ExpenseCategorySection(
    val invoiceAnalysisList: List<*>,
  ) : HomeSection
  
  data class BeginnerGuideSection(
    val isShown: MutableState<*>,
  ) : HomeSection
}
