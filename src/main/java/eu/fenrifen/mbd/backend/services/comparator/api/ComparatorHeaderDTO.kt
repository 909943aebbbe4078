/*
 * Holds one comparator header as read from JSON, taking accountUsers from the "account_users" key.
 * toComparatorHeader renames the fields for AccountItem: accountId becomes rank, displayHt becomes
 * featured and picture becomes image. A null favorite becomes false, and a null accountUsers
 * becomes an empty list.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.adoption.AccountItem
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

@JsonClass(generateAdapter = true)
data class ComparatorHeaderDTO(
  val id: Int,
  val title: String,
  val accountId: Int,
  val displayHt: Boolean,
  val currencyCode: String,
  val picture: ImageDescriptor?,
  val price: Float?,
  val currencySymbol: String,
  val favorite: Boolean?,
  @Json(name = "account_users")
  val accountUsers: List<ModelUserWrapper>?,
) {

  fun toComparatorHeader(): AccountItem {
    return AccountItem(
      id = id,
      title = title,
      rank = accountId,
      featured = displayHt,
      currencyCode = currencyCode,
      image = picture,
      price = price,
      currencySymbol = currencySymbol,
      selected = favorite ?: false,
      accountUsers = accountUsers ?: emptyList()
    )
  }

}
