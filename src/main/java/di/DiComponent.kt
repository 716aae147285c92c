package di

import app.brimefen.ForceAgreementManager
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository3
import pi.connect.PiRepository

/** What the app body (ui/base/BaseActivity2) asks of the application's DI graph. */
interface DiComponent {
    fun piManager(): PiRepository
    fun forceAgreementManager(): ForceAgreementManager
    fun createInvoiceRepository(): InvoiceRepository
    fun createVipCardRepository(): InvoiceRepository3
}
