package app.base

/** The platform's Application, as the app body extends it. */
typealias BaseApplication = android.app.Application
