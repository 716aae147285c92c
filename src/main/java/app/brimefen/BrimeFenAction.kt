package app.brimefen

/** What screens ask of BrimeFenCheckViewModel: run the link-carrier check, or record its outcome. */
sealed class BrimeFenAction {
    data object Check : BrimeFenAction()
    data object Dismiss : BrimeFenAction()
    data object MarkShown : BrimeFenAction()
}
