package tw.com.weltedor.invoice.ui.reward.mission.detail

/**
 * A detail section that names itself, e.g. as its tab title.
 */
interface TextProvider {
    val text: String
}
