/*
 * Reduces recognized text to the first block that contains an invoice number. That block is paired
 * with the latest period line seen and the block's bounding box. Emits null when no block matches
 * or there are no blocks.
 */
package tw.com.weltedor.invoice.ui.scanner

import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.flow.FlowCollector

internal class TextBlockExtractor(
    private val collector: FlowCollector<ScanResult.TextResult?>,
    private val viewModel: InvoiceScanViewModel
) : FlowCollector<Text?> {
    override suspend fun emit(textOutput: Text?) {
        val emitValue = if (textOutput != null && textOutput.textBlocks.isNotEmpty()) {
            // allNumbers is overwritten for every line, so a block qualifies by its last line.
            // period keeps any earlier match, even one from a previous block.
            var allNumbers = ""
            var period = ""
            val block = textOutput.textBlocks.find { block ->
                for (line in block.lines) {
                    // This matches lines such as 113年03-04月, which hold a three-digit year
                    // starting with 1 and then a two-month range.
                    val periodRegex =
                        ".*1\\d{2}.?[^0-9]+((1-2)|(3-4)|(5-6)|(7-8)|(9-10)|(11-12)|(01-02)|(03-04)|(05-06)|(07-08)|(09-10)).*".toRegex()
                    if (periodRegex.matches(line.text)) {
                        period = viewModel.findPeriod(line)
                    }
                    allNumbers = viewModel.findInvoiceNumber(line)
                }
                return@find allNumbers.isNotBlank()
            }
            if (block == null) null else ScanResult.TextResult(allNumbers, period, block.boundingBox)
        } else {
            null
        }
        collector.emit(emitValue)
    }
}
