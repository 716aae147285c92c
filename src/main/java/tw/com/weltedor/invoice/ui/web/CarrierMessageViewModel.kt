/*
 * Wraps two carrier calls on the member repository for a screen, running each through
 * sendApiWithLoading and turning a successful result into a CarrierAction event that the view
 * observes. Neither public method returns data, so callers see outcomes only through emitted
 * events.
 */
package tw.com.weltedor.invoice.ui.web

import app.invoice.repository.InvoiceRepository2 as MemberRepository
import tw.com.weltedor.invoice.data.dto.message.CarrierDynMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class CarrierMessageViewModel(
  private val memberRepo: MemberRepository
) : ApiViewModel() {

  /**
   * Events this view model emits: ReceiveCarrierDynMessage carries the fetched message, and
   * CarrierFailedEvent has no payload.
   */
  sealed class CarrierAction : ViewEvent() {
    data class ReceiveCarrierDynMessage(val message: CarrierDynMessage) : CarrierAction()
    object CarrierFailedEvent : CarrierAction()
  }

  /**
   * The repository result is cast to a nullable CarrierDynMessage and handed to onCarrierMessage,
   * which wraps it in ReceiveCarrierDynMessage.
   */
  fun fetchCarrierMessage(carrierType: String, carrierNo: String) {
    sendApiWithLoading(
      apiAction = {
        memberRepo.fetchProducts(carrierType, carrierNo)
      },
      successAction = { onCarrierMessage(it as CarrierDynMessage?) }
    )
  }

  fun submitCarrierGr(carrierType: String, carrierNo: String, gr: String) {
    sendApiWithLoading(
      apiAction = {
        memberRepo.submitFeedback(carrierType, carrierNo, gr)
      },
      successAction = { onCarrierFailed(it as CarrierDynMessage?) }
    )
  }

  private fun onCarrierMessage(message: CarrierDynMessage?) {
    emitEvent(CarrierAction.ReceiveCarrierDynMessage(message!!))
  }

  private fun onCarrierFailed(message: CarrierDynMessage?) {
    emitEvent(CarrierAction.CarrierFailedEvent)
  }
}
