package invoice.ui

import androidx.annotation.StringRes
import tw.com.weltedor.invoice.R

/**
 * What a contact-us mail is about. value is logged with the choice; titleRes is shown in the
 * picker and becomes the mail's subject. ContactActivity is opened with an index into entries.
 */
enum class ContactSubject(val value: String, @StringRes val titleRes: Int) {
    ACCOUNT("account", R.string.contact_subject_account),
    CARRIER("carrier", R.string.contact_subject_carrier),
    DELETE_ACCOUNT("delete_account", R.string.contact_subject_delete_account),
    INVOICE("invoice", R.string.contact_subject_invoice),
    REWARD("reward", R.string.contact_subject_reward),
    OTHER("other", R.string.contact_subject_other)
}
