package analytics

/** Another name of the [Analytics] facade. */
typealias EventTracker = Analytics
