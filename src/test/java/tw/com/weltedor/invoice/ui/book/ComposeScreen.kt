package tw.com.weltedor.invoice.ui.book

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

/**
 * What the Compose hosts of a screen show, read from their semantics. No frame draws under Robolectric, so each
 * host is measured and laid out first (lazy lists and pagers compose their rows only then).
 */
object ComposeScreen {

    private fun roots(view: View): List<SemanticsNode> =
        (if (view is ViewRootForTest) view.run { measureAndLayoutForTest(); listOf(semanticsOwner.unmergedRootSemanticsNode) } else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    /** Lets the main looper run and lays out the Compose hosts of [activity] each round, as frames would. */
    fun settle(activity: Activity, rounds: Int = 40) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        roots(activity.window.decorView)
        Thread.sleep(50)
    }

    /** Every text shown under [view], in order. */
    fun texts(view: View): List<String> = roots(view).flatMap(::all).flatMap { it.texts() }

    /** What the text fields under [view] hold, in order. */
    fun fields(view: View): List<String> =
        roots(view).flatMap(::all).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** The texts shown under [view]: those laid out inside their host (not pushed below it, as a resting sheet's body). */
    fun shownTexts(view: View): List<String> =
        roots(view).flatMap { root -> all(root).filter { it.boundsInRoot.top < root.size.height } }.flatMap { it.texts() }

    /** Taps the clickable element that holds [text] (the way a finger on that text does); [index] picks among equal texts; a disabled one fails. */
    fun click(view: View, text: String, index: Int = 0) {
        val nodes = roots(view).flatMap(::all)
        tap(nodes.filter { text in it.texts() }.getOrNull(index) ?: error("no \"$text\" in ${nodes.flatMap { it.texts() }}"), text)
    }

    /** Taps the [index]th element described (content description) as [description], e.g. one of a row of icons. */
    fun clickDescribed(view: View, description: String, index: Int = 0) = tap(roots(view).flatMap(::all)
        .filter { description in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }[index], description)

    /** Types [text] into the text field tagged [tag], as a keyboard does; a disabled field takes none. */
    fun type(view: View, tag: String, text: String) {
        val field = roots(view).flatMap(::all).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        check(SemanticsProperties.Disabled !in field.config) { "\"$tag\" is disabled" }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Ticks the box in front of the label [text] (the clickable just before it in its row). */
    fun tick(view: View, text: String) {
        val label = roots(view).flatMap(::all).firstOrNull { text in it.texts() } ?: error("no \"$text\"")
        val row = label.parent!!.children
        tap(row.take(row.indexOfFirst { it.id == label.id }).lastOrNull { SemanticsActions.OnClick in it.config } ?: error("no box before \"$text\""), text)
    }

    private fun tap(found: SemanticsNode, text: String) {
        var node: SemanticsNode? = found
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        check(node == null || SemanticsProperties.Disabled !in node.config) { "\"$text\" is disabled" } // no finger gets through
        node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: error("\"$text\" is not clickable")
    }

    /** The windows on screen (activities, dialogs, sheets, pop-ups), the newest last. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { type ->
        (type.getDeclaredField("mViews").apply { isAccessible = true }.get(type.getMethod("getInstance").invoke(null)) as List<View>).toList()
    }
}
