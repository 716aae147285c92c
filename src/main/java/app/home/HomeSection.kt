package app.home

import T0.D1_2

/**
 * Sections keep their own isShown and showLoading holders, so visibility and loading are tracked
 * per section.
 */
sealed interface HomeSection {
  data class NoticeItem(
    val isShown: D1_2<*>,
    val notice: D1_2<*>,
  ) : HomeSection
  
  data class CoinSection(
    val coinCount: D1_2<*>,
    val voucherCount: D1_2<*>,
    val isShown: D1_2<*>,
    val showLoading: D1_2<*>,
  ) : HomeSection
  
  data class FinanceSection(
    val pages: List<HomePage>,
  ) : HomeSection
  
  /**
   * SectionItemComposable casts the name holder's value to String.
   */
  data class MemberInfoSection(
    val name: D1_2<*>,
    val photo: D1_2<*>,
    val showLoading: D1_2<*>,
  ) : HomeSection
  
  data class QuickServiceSection(
    val quickServices: List<*>,
  ) : HomeSection
  
  data class ExpenseCategorySection(
    val invoiceAnalysisList: List<*>,
  ) : HomeSection
  
  data class BeginnerGuideSection(
    val isShown: D1_2<*>,
  ) : HomeSection
}
