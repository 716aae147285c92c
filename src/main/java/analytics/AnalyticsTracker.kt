package analytics

/** Another name of the [Analytics] facade. */
typealias AnalyticsTracker = Analytics
