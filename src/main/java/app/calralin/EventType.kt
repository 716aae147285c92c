package app.calralin

/** The kinds of behaviour log the viewer lists; title labels each kind's chip. */
enum class EventType(val title: String) {
    UiAction("UI Action"),
    RemoteConfig("Remote Config")
}
