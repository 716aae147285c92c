package scan

/** A term the user can pick for a scanned paper invoice: (ROC year, two-month period text). */
typealias SelectionTerm = Pair<String, String>
