package tw.com.weltedor.invoice.ui.base

/** The app body under the names the screens reach it by: getInstance() and getAppContext(). */
typealias BaseApplication = BaseActivity2

typealias AppContextHolder = BaseActivity2
