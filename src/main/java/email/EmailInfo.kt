/*
 * Groups user, contact and device details; barcode, email and phone may be null.
 */
package email

data class EmailInfo(
  val userId: String,
  val carrierBarcode: String?,
  val email: String?,
  val phone: String?,
  val deviceBrand: String,
  val deviceModel: String,
  val systemVersion: String,
  val appVersion: String
)
