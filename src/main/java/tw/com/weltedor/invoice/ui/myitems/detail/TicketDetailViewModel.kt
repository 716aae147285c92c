/*
 * Runs the delivery-details form for a ticket item. User actions enter through handleAction,
 * update the detail, confirmation and delivery state flows, and can end in a submit call to
 * memberRepository. City and district picks are kept as indexes into a lazily loaded area list,
 * and delegated observers turn each index change into the label text held in deliveryInfo. Picking
 * a different city clears the district. After label or address changes, onStateUpdated rechecks
 * whether the send button is enabled, and a successful submit or submitted initial data disables
 * both menus.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import androidx.compose.runtime.mutableStateOf
import app.analytics.Analytics
import app.delivery.state.DeliveryInfoState
import app.member.RecipientInfo
import app.invoice.repository.InvoiceRepository2
import app.myitems.City
import app.resources2.ResourceIds2
import app.ui.options.FieldEnabledState
import app.ui.options.MenuSelectorStyle
import app.ui.options.MenuSelectorUiState
import app.ui.options.SelectorItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.ZipCodeLookup
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TicketDetailViewModel(
    val memberRepository: InvoiceRepository2,
) : ItemDetailViewModel() {

    /* ---------- 配送資訊 ---------- */
    private val _deliveryInfo = MutableStateFlow(DeliveryInfoState())
    val deliveryInfo = _deliveryInfo.asStateFlow()

    /**
     * Menu titles are read from the app context once, when the view model is built.
     */
    private val _cityMenu: MutableStateFlow<MenuSelectorUiState> = MutableStateFlow(
        MenuSelectorUiState(
            title = BaseActivity2.getAppContext().getString(ResourceIds2.cityMenuTitle),
        )
    )
    val cityMenu: StateFlow<MenuSelectorUiState> = _cityMenu.asStateFlow()
    private val _districtMenu: MutableStateFlow<MenuSelectorUiState> = MutableStateFlow(
        MenuSelectorUiState(
            title = BaseActivity2.getAppContext().getString(ResourceIds2.districtMenuTitle),
        )
    )
    val districtMenu: StateFlow<MenuSelectorUiState> = _districtMenu.asStateFlow()
    /**
     * Assigning either index runs its observer. The city observer clears the district index, so a
     * city must be set before its district, as applyZipCode does.
     */
    private var selectedCityIndex: Int? by CityIndexObserver(null)
    private var selectedDistrictIndex: Int? by DistrictIndexObserver(null)
    /**
     * Loaded on first access. City indexes are positions in this list, and district indexes are
     * positions in that city's districts.
     */
    private val cities: List<City> by lazy { ZipCodeLookup.loadAreas() }

    private inner class CityIndexObserver(value: Int?) : ObservableProperty<Int?>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
            // Ignores null and re-picking the same city, so choosing the current city again keeps
            // the chosen district.
            if (newValue == null || oldValue == newValue) return

            val cityName = cities.getOrNull(newValue)?.name.orEmpty()
            updateCityLabelOf(cityName)
            // Setting the district to null runs DistrictIndexObserver, which blanks the district
            // label and enables the district menu.
            clearDistrictIndex()
        }
    }

    private inner class DistrictIndexObserver(value: Int?) : ObservableProperty<Int?>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
            val districtIndex = newValue
            val oldDistrictIndex = oldValue

            // Null always clears the label, even when the old value was already null.
            if (districtIndex == null) {
                // 給空行
                updateDistrictLabelOf("")
                return
            }

            // With no city there is no district list to read, so the label is left unchanged.
            val cityIndex = selectedCityIndex ?: return

            if (oldDistrictIndex == districtIndex) return

            // 先獲取區域對應的名稱
            val districtName =
                cities.getOrNull(cityIndex)?.districts?.getOrNull(districtIndex)?.name
                    .orEmpty()

            // 更新區域顯示
            updateDistrictLabelOf(districtName)
        }
    }

    private fun updateCityLabelOf(cityName: String) {
        // Both styles must already be MenuSelectorStyle.WithLabel, since the casts accept no other
        // style. The district text is blanked too, because the old district belongs to the
        // previous city.
        val cityStyle = deliveryInfo.value.cityMenu.cityStyle as MenuSelectorStyle.WithLabel
        val districtStyle =
            deliveryInfo.value.districtMenu.districtStyle as MenuSelectorStyle.WithLabel
        _deliveryInfo.update { state ->
            state.copy(
                cityMenu = state.cityMenu.copy(
                    cityStyle = cityStyle.copy(
                        selectedText = cityName,
                    ),
                ),
                districtMenu = state.districtMenu.copy(
                    districtStyle = districtStyle.copy(
                        selectedText = ""
                    ),
                    status = FieldEnabledState.Enable
                ),
            )
        }
        // Rechecks the send button. The district text is now blank, so the form is invalid until a
        // district is picked.
        onStateUpdated()
    }

    private fun updateDistrictLabelOf(name: String) {
        val districtStyle =
            deliveryInfo.value.districtMenu.districtStyle as MenuSelectorStyle.WithLabel

        _deliveryInfo.update {
            it.copy(
                districtMenu = it.districtMenu.copy(
                    districtStyle = districtStyle.copy(selectedText = name),
                    status = FieldEnabledState.Enable
                )
            )
        }
        onStateUpdated()
    }

    private fun clearDistrictIndex() {
        selectedDistrictIndex = null
    }

    /* ---------- 表單必填邏輯 ---------- */
    private fun isFormValid(
        name: String,
        phone: String,
        email: String,
        city: String,
        district: String,
        address: String,
    ): Boolean {
        // Every text must hold a non-blank character and both checkboxes must be ticked. For
        // example, a name of "  " alone makes the result false.
        return name.isBlank().not() &&
                phone.isBlank().not() &&
                email.isBlank().not() &&
                city.isBlank().not() &&
                district.isBlank().not() &&
                address.isBlank().not() &&
                confirmState.value.isRuleCheckBoxChecked &&
                confirmState.value.isInfoConfirmCorrect
    }

    /**
     * Combines the detail and confirmation checks; both must pass before a submit starts.
     */
    private fun canSubmit(): Boolean {
        val validateRule = isDetailValid()
        val validateCheck = validateConfirmation()

        return validateRule && validateCheck
    }

    /**
     * 1️⃣ 透過縣市與區域 index 取得對應郵遞區號
     * 2️⃣ 呼叫提交 API
     */
    private fun submitDeliveryForm(belongId: Int) {
        val city = selectedCityIndex
        val district = selectedDistrictIndex

        // Needs both indexes. The string returned by ZipCodeLookup.getAreaName is what gets sent
        // as zipCode.
        val zipCode = areaNameOf(city, district)

        // Returns before any loading indicator is shown, so only the error message appears.
        if (zipCode == null) {
            emitEvent(UiEvent.ShowErrorMessage("區碼錯誤"))
            return
        }

        emitEvent(UiEvent.ShowLoading(true))
        // Loading is shown by the event above and hidden in each callback, instead of being
        // requested through showLoading.
        sendApiWithLoading(showLoading = false, apiAction = {
            memberRepository.submitInvoiceRecord(
                belongId,
                detailState.value.name,
                detailState.value.phone,
                detailState.value.email,
                _deliveryInfo.value.cityMenu.cityStyle.selectedText,
                _deliveryInfo.value.districtMenu.districtStyle.selectedText,
                _deliveryInfo.value.address,
                zipCode
            )
        }, errorAction = { e ->
            e.message?.let {
                // An exception with no message shows no error text, but loading is still hidden on
                // the next line.
                emitEvent(UiEvent.ShowErrorMessage(it))
            }
            emitEvent(UiEvent.ShowLoading(false))
        }, successAction = { result -> val data = result as RecipientInfo
            setName(data.name)
            setPhoneNumber(data.phoneNumber)
            setEmail(data.email)
            applyZipCode(data.zipCode)

            val status = FieldEnabledState.Disable
            setCityStatus(status)
            setDistrictStatus(status)

            setAddress(data.address)

            setLoading(false)
            emitEvent(UiEvent.ShowSuccessMessage(ResourceIds2.deliverySubmitSuccess))
            emitEvent(UiEvent.ShowLoading(false))

        })
    }

    private fun applyInitialForm(action: BaseFormAction.InitialFromData) {
        // The action's formData must be a DeliveryItemFormModel for this cast to pass.
        val form = action.formData as TicketDetailUiModel.DeliveryItemFormModel

        // Validity uses the form's own text fields but the checkbox state as it is at this moment.
        val isFormValid = isFormValid(
            form.name,
            form.phone,
            form.email,
            form.city,
            form.district,
            form.address
        )
        // Loading stays true while the item has not been submitted yet.
        loading.update {
            !form.isSubmitted
        }

        detailState.update { it.copy(name = form.name, phone = form.phone, email = form.email) }

        confirmState.update { it.copy(isSendInfoButtonEnabled = isFormValid) }

        // Sets the city and then the district index from the zip code. If findAreaByZipCode gives
        // null, both indexes and labels are left as they were.
        applyZipCode(form.zipCode)

        val cityState = if (form.isSubmitted) {
            FieldEnabledState.Disable
        } else {
            FieldEnabledState.Enable
        }
        // Statuses are set after applyZipCode, because its label updates enable the district menu.
        // For example, an unsubmitted form with a blank city ends with the city enabled and the
        // district disabled.
        setCityStatus(cityState)
        setDistrictStatus(if (form.isSubmitted || form.city.isBlank()) FieldEnabledState.Disable else FieldEnabledState.Enable)

        setAddress(form.address)
    }

    /**
     * Returns null unless both indexes are set, and the caller treats that null as an error.
     */
    private fun areaNameOf(city: Int?, district: Int?): String? {
        if (city != null && district != null) {
            return ZipCodeLookup.getAreaName(city, district)
        }
        return null
    }

    private fun trackCallToAction() {
        // Tracks only when itemId is known. It runs before canSubmit, so invalid confirm clicks
        // are tracked too.
        itemId?.let { productId ->
            Analytics.trackEvent(
                name = "deliveryItem_callToAction_click_",
                "product_id" to productId
            )
        }
    }

    private fun setCityStatus(s: FieldEnabledState) {
        _deliveryInfo.update {
            it.copy(cityMenu = it.cityMenu.copy(status = s))
        }
    }

    private fun setDistrictStatus(s: FieldEnabledState) {
        _deliveryInfo.update {
            it.copy(districtMenu = it.districtMenu.copy(status = s))
        }
    }

    /**
     * Does not call onStateUpdated, unlike the AddressChanged action.
     */
    private fun setAddress(a: String) {
        _deliveryInfo.update {
            it.copy(address = a)
        }
    }

    private fun applyZipCode(zipCode: String) {
        // City first, then district; the reverse order would let the city observer wipe the
        // district that was just set.
        ZipCodeLookup.findAreaByZipCode(zipCode)?.let { (city, district) ->
            selectedCityIndex = city
            selectedDistrictIndex = district
        }
    }

    /**
     * Reads the visible label texts rather than the indexes, so a blank label fails validation
     * even when an index is set.
     */
    override fun onStateUpdated() {
        val isFormValid = isFormValid(
            detailState.value.name,
            detailState.value.phone,
            detailState.value.email,
            deliveryInfo.value.cityMenu.cityStyle.selectedText,
            deliveryInfo.value.districtMenu.districtStyle.selectedText,
            deliveryInfo.value.address
        )
        confirmState.update {
            it.copy(isSendInfoButtonEnabled = isFormValid)
        }
    }

    fun handleAction(action: BaseFormAction) {
        when (action) {
            is BaseFormAction.InitialFromData -> {
                // itemId is stored first so that later tracking can include the product id.
                itemId = action.formData.productId
                applyInitialForm(action)
            }

            is BaseFormAction.OnFormConfirmClick -> {
                trackCallToAction()
                if (canSubmit()) {
                    // A null belongId submits nothing, even when the form is valid.
                    action.belongId?.let {
                        submitDeliveryForm(it)
                    }
                }
            }

            is BaseFormAction.OnInfoCheckBoxClick -> {
                setInfoConfirmCorrect(action.isChecked)

            }

            is BaseFormAction.OnRuleCheckBoxClick -> {
                setRuleCheckBoxChecked(action.isChecked)
            }

            is DeliveryFormAction.AddressChanged -> {
                _deliveryInfo.update { it.copy(address = action.address) }
                // Typing an address rechecks the send button right away.
                onStateUpdated()
            }

            is BaseFormAction.OnEmailTextFieldChange -> {
                setEmail(action.text)
            }

            is BaseFormAction.OnNameTextFieldChange -> {
                setName(action.text)
            }

            is BaseFormAction.OnPhoneTextFieldChange -> {
                setPhoneNumber(action.text)
            }

            DeliveryFormAction.CityMenuClick -> {
                // Each open gets a fresh mutableStateOf(true) along with the full city list and
                // the current pick.
                _cityMenu.update {
                    it.copy(
                        show = mutableStateOf(true),
                        dataList = cities.map { city -> SelectorItem(city.name) },
                        selectedIndex = selectedCityIndex,
                    )
                }
            }

            DeliveryFormAction.DistrictMenuClick -> {
                // With no city chosen the district menu does not open; an out-of-range city gives
                // an empty list.
                selectedCityIndex?.let { cityIndex ->
                    _districtMenu.update {
                        it.copy(
                            show = mutableStateOf(true),
                            dataList = cities.getOrNull(cityIndex)?.districts?.map { district -> SelectorItem(district.name) }
                                .orEmpty(),
                            selectedIndex = selectedDistrictIndex,
                        )
                    }

                }
            }

            is DeliveryFormAction.CitySelected -> {
                // Closes the menu, then assigns the index so the observer updates the labels.
                _cityMenu.update { it.copy(selectedIndex = action.index, show = mutableStateOf(false)) }
                selectedCityIndex = action.index
            }

            is DeliveryFormAction.DistrictSelected -> {
                _districtMenu.update {
                    it.copy(
                        show = mutableStateOf(false),
                        selectedIndex = action.index,
                    )
                }
                // Assigning the same district again leaves the label unchanged, because the
                // observer returns early.
                selectedDistrictIndex = action.index
            }
        }
    }
}
