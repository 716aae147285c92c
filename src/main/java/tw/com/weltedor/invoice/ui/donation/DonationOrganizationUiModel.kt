package tw.com.weltedor.invoice.ui.donation

/**
 * One row of the donation organizations list: a section title (last donation), the organization
 * last donated to, the group title with its count, or an organization of the group.
 */
sealed class DonationOrganizationUiModel {
    data class SectionTitle(val title: String) : DonationOrganizationUiModel()

    data class SingleOrganization(val code: String, val name: String) : DonationOrganizationUiModel()

    data class GroupTitle(val title: String) : DonationOrganizationUiModel()

    data class Organization(val code: String, val name: String) : DonationOrganizationUiModel()
}
