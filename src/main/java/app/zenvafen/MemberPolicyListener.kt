package app.zenvafen

/** Told when the member has agreed to the policy and the agreement was recorded. */
fun interface MemberPolicyListener {
    fun onSuccess()
}
