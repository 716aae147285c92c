/*
 * Holds the recipients, subject and body of one outgoing email.
 */
package email

data class EmailData(
  val recipients: List<String>,
  val subject: String,
  val body: String
)
