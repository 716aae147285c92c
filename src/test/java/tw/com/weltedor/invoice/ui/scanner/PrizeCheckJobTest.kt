/*
 * Walks the real app from sign-in to the scanner tab's manual check, with winning numbers drawn on
 * the test backend for one past term. Taps go through Compose semantics: a helper finds a
 * clickable node by its visible text and invokes its click action, waiting while the screen
 * composes. The shown texts are gathered from every Compose host under the window's decor view.
 * The test then checks the prize line for the typed digits and the numbers on the winning-numbers
 * page.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.PrizeTier

/**
 * J10: on the scanner tab's manual check page, the last three digits typed on the keypad find the drawn term's prize;
 * the winning-numbers page lists the drawn numbers.
 */
@RunWith(RobolectricTestRunner::class)
class PrizeCheckJobTest : AppJobTest() {

    @Test
    fun typedDigitsShowThePrizeOfTheDrawnTerm() {
        signInMember()
        val term = DateUtils.getRocYearMonthCode(1)
        // "678" ends only the first prize number, so the expected line names the PRIZE_20W tier
        // and 12345678.
        backend.drawPrizes(term, listOf("special_number" to "11223344", "first_number" to "12345678"))

        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_scanner
        settle()
        click(main.window.decorView, main.getString(ScannerTab.ManualPrizeCheck.id))
        settle()
        for (digit in listOf("6", "7", "8")) click(main.window.decorView, digit)
        settle()

        val shown = nodes(main.window.decorView).flatMap(::textsOf)
        // Matches by suffix, so whatever text comes before the tier label does not matter.
        assertTrue(shown.toString(), shown.any { it.endsWith("${PrizeTier.PRIZE_20W.label} 12345678") })

        // The winning-numbers page lists the term's drawn numbers.
        click(main.window.decorView, main.getString(ScannerTab.PrizeNumber.id))
        settle()
        val numbers = nodes(main.window.decorView).flatMap(::textsOf)
        assertTrue(numbers.toString(), numbers.containsAll(listOf("11223344", "12345678")))
    }

    /** Taps the clickable node whose own texts include [text], as a finger on it does. */
    private fun click(root: View, text: String) {
        // Takes the first clickable node, in traversal order, where one of the node's own or
        // descendants' texts equals text exactly; a text that only contains it does not count.
        fun find() = nodes(root).firstOrNull { it.config.contains(SemanticsActions.OnClick) && text in subtreeTexts(it) }
        // Polls up to 40 rounds of settle(5); if the node never appears, find()!! below fails the
        // test with a null pointer.
        repeat(40) { if (find() == null) settle(5) } // a loaded machine composes slowly
        // Runs the node's click action directly; a null action also fails the test.
        find()!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(5)
    }

    /**
     * Reads the unmerged tree so each text stays on its own node, and recurses into every child
     * view, so nested Compose hosts are searched too.
     */
    private fun nodes(view: View): List<SemanticsNode> =
        (if (view is ViewRootForTest) all(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) } else emptyList())

    /**
     * Pre-order: a node comes before its children, which decides which node firstOrNull in click
     * picks.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    /**
     * Nodes without a Text property give an empty list.
     */
    private fun textsOf(node: SemanticsNode) = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun subtreeTexts(node: SemanticsNode): List<String> = all(node).flatMap(::textsOf)
}
