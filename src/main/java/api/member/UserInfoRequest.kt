package api.member

/** Asks the old API for the member's user info. */
class UserInfoRequest : BaseRequest()
