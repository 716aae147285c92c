package api.member

/** Asks the old API for the member-card categories. */
class InfoRequest : BaseRequest()
