package app.calralin

/** What the viewer's chip row reports: the chosen log kind, null for all of them. */
class LogTypeSelector(val onLogTypeSelected: (EventType?) -> Unit)
