package app.analytics

import analytics.Analytics as AnalyticsFacade

/** Another name of the app's analytics facade, analytics.Analytics. */
typealias Analytics = AnalyticsFacade
