/*
 * Builds the telecom bill payment form and submits it to the activity-scoped PhoneBillViewModel.
 * The form has a phone number field, an ID number field, a transfer account field and a bank
 * spinner. setUpView subscribes to three streams: the step state sets the header and any shortcut
 * prefill, the bank list builds the spinner, and the payment result drives loading, navigation or
 * an error toast. selectedBankIndex and pendingShortcut carry the bank choice between
 * updateStepView and populateBankSpinner, so a shortcut bank is applied whichever of the two
 * arrives first.
 */
package app.payment.step3

import app.carrier.invoice.BaseBindingFragment
import app.payment.model.PaymentResult
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import app.billing.CardState
import app.billing.ImageStep
import app.billing.PayBank
import app.billing.TelcomShortcut
import app.resources2.ThemePack
import app.ui.binding.InvoiceFormScrollBinding
import ralvonex.Result
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.CursorColorHelper
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.showSystemBars

/**
 * PhoneBillFragment 是電信帳單繳費的輸入畫面。
 *
 * 這個 Fragment 主要負責：
 * 1. 顯示輸入欄位（手機號碼、身分證字號、轉帳帳號）
 * 2. 提供銀行選單選取功能（Spinner）
 * 3. 根據使用者操作動態更新顯示內容
 * 4. 檢查欄位是否有效（Validation）
 * 5. 提交繳費請求到 ViewModel
 */
class PhoneBillFragment :
  BaseBindingFragment<InvoiceFormScrollBinding>() {

  // 使用 by activityViewModels() 取得 PhoneBillViewModel，FragmentActivity 為 scope
  private val viewModel by activityViewModels<PhoneBillViewModel>()

  // 記錄目前選中的銀行索引（預設為 0）
  private var selectedBankIndex = 0

  // 是否需要在選銀行時清空下方轉帳帳號欄位
  private var clearAmountPending = false

  // 快捷方式帶入、尚待套用到銀行選單的狀態
  private var pendingShortcut: TelcomShortcut? = null

  /**
   * [companion] 此區塊為 Fragment 的輔助工廠方法。
   * 通常用於建立 Fragment 實例，提升可讀性與封裝性。
   */
  companion object {
    /**
     * 建立並回傳新的 PhoneBillFragment 實例。
     *
     * @return 建立完成的 PhoneBillFragment
     */
    fun create(): PhoneBillFragment {
      return PhoneBillFragment()
    }
  }


  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): InvoiceFormScrollBinding {
    return InvoiceFormScrollBinding.inflate(inflater, container, false)
  }

  override fun onDestroy() {
    // paymentResult belongs to the activity-scoped view model and outlives this fragment, and
    // LiveData hands its latest value to each new observer, so it is cleared when the fragment is
    // destroyed.
    super.onDestroy()
    // 清除 ViewModel 付款結果快取，避免殘留資料
    viewModel.paymentResult.clear()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // 執行畫面初始化與事件綁定
    setUpView()
  }


  override fun applyTheme(themePack: ThemePack) {
    // 套用主題色彩與 UI 樣式一致性
    val binding = binding
    // mutate() gives this button its own drawable state, so the tint does not spread to other
    // views sharing the background; parseColor throws IllegalArgumentException on an invalid color
    // string.
    DrawableCompat.setTint(
      DrawableCompat.wrap(binding.actionButton.background).mutate(),
      Color.parseColor(themePack.colorContentBrandDefaultValue)
    )
    CursorColorHelper.setCursorColor(binding.clearEditOne, Color.parseColor(themePack.colorContentBrandDefaultValue))
    CursorColorHelper.setCursorColor(binding.clearEditTwo, Color.parseColor(themePack.colorContentBrandDefaultValue))
    CursorColorHelper.setCursorColor(binding.clearEditThree, Color.parseColor(themePack.colorContentBrandDefaultValue))
  }

  /**
   * 設定 UI 元件監聽器與資料綁定。
   */
  private fun setUpView() {
    val binding = binding
    // All observers are bound to viewLifecycleOwner, so they stop with the view and are added
    // again on the next onViewCreated.
    viewModel.stepLiveData.observe(viewLifecycleOwner) {
      updateStepView(binding, it)
    }
    viewModel.verifyResult.observe(viewLifecycleOwner){
      onBanksLoaded(binding, it)
    }
    viewModel.paymentResult.observe(viewLifecycleOwner) {
      handleResult(it)
    }

    // 為標題開頭的前 5 個字元套用不同大小的樣式
    val text = SpannableString(binding.titleText.text).apply {
      // The span covers indices 0 until 5, so the title must be at least five characters long or
      // setSpan throws.
      val startIndex = 0
      val endIndex = 5

      // 14sp is scaled by the display metrics, e.g. 42 px where the scaled density is 3.
      val sizeInPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        14f,
        binding.titleText.resources.displayMetrics
      ).toInt()

      setSpan(AbsoluteSizeSpan(sizeInPx), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    binding.titleText.text = text

    // 使用者點選銀行欄位時，啟動 Spinner 選單
    binding.labelTwo.setOnClickListener {
      // Only a tap on labelTwo arms the account reset; selections made by setSelection leave the
      // account alone unless this flag is still set.
      clearAmountPending = true
      binding.spinner.performClick()
    }

    // 點擊送出按鈕後進行資料驗證與繳費請求
    binding.actionButton.setOnClickListener {
      logEvent("phone_bill_info")
      // This only submits when all three trimmed fields are non-empty and a bank is selected. The
      // adapter holds PayBank items, so the selected item casts back.
      if (validateInputs() && binding.spinner.selectedItem is PayBank) {
        viewModel.submitPayment(
          mobileNo = binding.clearEditOne.text.toString().trim(),
          idCardNo = binding.clearEditTwo.text.toString().trim(),
          transferBank = binding.spinner.selectedItem as PayBank,
          transferAccount = binding.clearEditThree.text.toString().trim()
        )
      }
      // Runs after every tap, whether or not the form passed validation.
      requireActivity().showSystemBars()
    }
  }

  private fun handleResult(result: Result<PaymentResult>) {
    // The three branches carry the loading flag, the successful result, or a failure with its
    // message, and each goes to the matching handler below.
    result.fold(
      { isLoading, r ->
        onStepToggle(isLoading, r)
      },
      { r ->
        onPayNavigate(r)
      },
      { r, msg ->
        onPayError(r, msg)
      }
    )
  }


  private fun onStepToggle(isLoading: Boolean, r: PaymentResult?) {
    if (isLoading) {
      showLoading()
    } else {
      hideLoading()
    }
  }

  /**
   * Requires the host activity to be PaymentActivity; the cast throws otherwise.
   */
  private fun onPayNavigate(r: PaymentResult) {
    // 導向下一個填寫的步驟
    (requireActivity() as PaymentActivity).showFragment(PaymentStep3Fragment.newInstance())
  }

  private fun onPayError(r: PaymentResult?, errorMsg: String) {
    ToastUtil.show(requireContext(), errorMsg)
  }

  /**
   * 更新畫面 UI 顯示根據不同步驟狀態。
   *
   * @param state 目前步驟狀態（圖片步驟或快捷步驟）
   */
  private fun updateStepView(binding: InvoiceFormScrollBinding, state: CardState) {
    // ImageStep only sets the icon and header, while TelcomShortcut also prefills fields and
    // records its bank.
    when (state) {
      is ImageStep -> {
        // 載入圖片與文字
        with(ImageHelper) { binding.iconImage.load(state.image) }
        binding.labelOne.text = "${state.name} 帳單繳費"
      }
      is TelcomShortcut -> {
        // 使用者透過快捷方式進入，自動填入資料
        with(ImageHelper) { binding.iconImage.load(state.image) }
        binding.labelOne.text = "${state.name} 帳單繳費"
        // billAccount fills the phone number field and payBankAccount the transfer account field;
        // the ID field is left for the user.
        binding.clearEditOne.setText(state.billAccount)
        binding.clearEditThree.setText(state.payBankAccount)

        // 根據銀行 ID 找到對應選單索引
        pendingShortcut = state
        // If the bank list has already arrived the index is set now, but the spinner itself only
        // moves in populateBankSpinner, which also consumes pendingShortcut.
        viewModel.verifyResult.value?.fold(onSuccess = { list ->
          applyShortcutBank(list, state)
        })
      }
    }
  }

  private fun applyShortcutBank(list: List<PayBank>, state: TelcomShortcut) {
    // Matches bank code to payBankId, e.g. codes 004 and 812 with payBankId 812 give index 1; no
    // match gives -1 and the previous index is kept.
    val index = list.indexOfFirst { it.code == state.payBankId }
    if (index >= 0) selectedBankIndex = index
  }

  /**
   * 當銀行清單載入完成後，設定 Spinner 並填入畫面。
   *
   * @param result API 回傳的銀行清單結果
   */
  private fun onBanksLoaded(binding: InvoiceFormScrollBinding, result: Result<List<PayBank>>) {
    // Only a successful result builds the spinner; other outcomes leave it unchanged.
    result.fold(onSuccess = { list ->
      populateBankSpinner(binding, list)
    })
  }

  /**
   * 設定銀行選單顯示與邏輯。
   * - 當 Spinner 選擇改變時更新畫面與狀態
   */
  private fun populateBankSpinner(binding: InvoiceFormScrollBinding, list: List<PayBank>) {
    // 設定 Spinner 的 adapter 顯示可用的銀行名稱
    binding.spinner.adapter = ArrayAdapter(
      binding.spinner.context,
      android.R.layout.simple_spinner_dropdown_item,
      list
    )

    // 處理銀行選單選擇事件
    binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // 更新畫面上顯示的銀行資訊
        binding.labelTwo.text = "${list[pos].code}" + " " + list[pos].name

        // 若需要清空轉帳帳號且銀行有變更時，清除轉帳帳號欄
        if (clearAmountPending && selectedBankIndex != pos) {
          // Example: selectedBankIndex is 0, the user taps labelTwo and picks position 2, so the
          // account is cleared and the flag reset; picking 0 again keeps the account and leaves
          // the flag set.
          binding.clearEditThree.setText("")
          clearAmountPending = false
        }
        selectedBankIndex = pos
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
        // 預留未選取時的行為（目前無作用）
      }
    }
    // A shortcut that arrived before the list is applied here and then dropped, so later list
    // reloads keep the user's choice.
    pendingShortcut?.let { applyShortcutBank(list, it) }
    pendingShortcut = null
    // Restores the remembered or shortcut bank; with no shortcut and no earlier choice this is
    // position 0.
    binding.spinner.setSelection(selectedBankIndex)
  }

  /**
   * 驗證三個輸入欄位是否為空。
   *
   * @return 是否驗證通過
   */
  private fun validateInputs(): Boolean {
    val binding = binding
    var isValid = true
    // twoText reads clearEditOne and oneText reads clearEditTwo.
    val twoText = binding.clearEditOne.text.toString().trim()
    val oneText = binding.clearEditTwo.text.toString().trim()
    val threeText = binding.clearEditThree.text.toString().trim()

    // Each empty field is flagged before returning, not just the first, and whitespace-only input
    // counts as empty because of trim.
    if (twoText.isEmpty()) {
      // 設定錯誤狀態
      binding.clearEditOne.setRequiredState(true)
      isValid = false
    }

    if (oneText.isEmpty()) {
      // 設定錯誤狀態
      binding.clearEditTwo.setRequiredState(true)
      isValid = false
    }

    if (threeText.isEmpty()) {
      binding.clearEditThree.setRequiredState(true)
      isValid = false
    }
    return isValid
  }
}
