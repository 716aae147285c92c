/*
 * Holds a member profile that Gson fills from JSON keys named by the SerializedName annotations.
 * Raw string fields become typed values through computed properties that re-read the stored string
 * on every access. The blank birthday turns into null, and an unknown policy statement status
 * turns into BudgetStatus.UNKNOWN. The Facebook name and avatar URL are the only mutable fields
 * and are reached through explicit getter and setter methods. As constructor properties, they also
 * take part in the data class's equals, hashCode and copy.
 */
package app.member

import com.google.gson.annotations.SerializedName
import tw.com.weltedor.invoice.util.DateUtils

data class Member(
    @SerializedName("carrier")
    val carrier: Carrier?,
    @SerializedName("email")
    val email: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_email_verified")
    val isEmailVerified: Boolean,
    @SerializedName("is_new_user")
    val isNewUser: Boolean,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("birthday")
    val birthday: String,
    @SerializedName("fb_name")
    private var fbName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("is_invoice_notification_subscribed")
    val isInvoiceNotificationSubscribed: Boolean,
    @SerializedName("fb_avatar_url")
    private var avatarUrl: String?,
    @SerializedName("is_policy_accepted")
    val isPolicyAccepted: Boolean,
    @SerializedName("coin_count")
    val coinCount: Int,
    @SerializedName("in_coin_count")
    val iNCoinCount: Int,
    @SerializedName("voucher_count")
    val voucherCount: Int,
    @SerializedName("onboarding_phase")
    val onboardingPhase: String?,
    @SerializedName("policy_statement_status")
    private val _policyStatementStatus: String,
    @SerializedName("policy_statement_expiry_days")
    val policyStatementExpiryDays: Int,
    @SerializedName("budget")
    val budget: Credential?,
) {
    val birthdayDate: Long?
        get() {
            // A blank birthday such as "" or "  " skips parsing and yields null, so callers get
            // null whether the field is missing in content or blank.
            return if (birthday.isNotBlank())
                // The birthday must follow the "yyyy-MM-dd" pattern, for example "1990-05-21".
                DateUtils.parseUtcMillis(birthday, "yyyy-MM-dd")
            else null
        }

    val policyStatementStatus: BudgetStatus
        get() {
            // The lookup runs on every read, so "expired" maps to EXPIRED, while "Expired" or any
            // unlisted value maps to UNKNOWN.
            return BudgetStatus.findByType(this._policyStatementStatus)
        }

    fun getFbAvatarUrl(): String? {
        return avatarUrl
    }

    fun setFbAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    fun getFbName(): String {
        return fbName
    }

    fun setFbName(fbName: String) {
        this.fbName = fbName
    }

    enum class ExperiencePhase(val value: String) {
        CoreExperience("core_experience"),
        SpecifiedExploration("specified_exploration"),
        EndOfExperience("end_of_experience");

        companion object ExperiencePhaseLookup {
            /**
             * Matching is exact and case-sensitive, so "core_experience" gives CoreExperience,
             * while null or an unlisted string falls through the loop to null.
             */
            fun findByValue(value: String?): ExperiencePhase? {
                for (experiencePhase in values()) {
                    if (experiencePhase.value == value) {
                        return experiencePhase
                    }
                }
                return null
            }
        }
    }

    enum class BudgetStatus(val value: String) {
        UNKNOWN("unknown"),
        RENEWED("renewed"),
        SOFT_REMINDER("soft_reminder"),
        EXPIRING_SOON("expiring_soon"),
        EXPIRED("expired");

        companion object BudgetStatusLookup {
            fun findByType(type: String): BudgetStatus {
                // The result is never null, because an unmatched type falls back to UNKNOWN
                // instead of failing.
                return values().firstOrNull { it.value == type } ?: UNKNOWN
            }
        }
    }
}
