package app.carrier.ui

/** Which add-carrier script the carrier web page runs: the member carrier's, or any other card's. */
enum class MigrationType { Other, Member }
