/*
 * Holds one notification as read from JSON, with Gson's SerializedName keys matching the property
 * names. Its equals, hashCode and toString are written by hand over the same eight properties in
 * declaration order, which gives it data-class value semantics. A new constructor property must go
 * into all three methods so that equal objects keep hashing alike.
 */
package api.model

import com.google.gson.annotations.SerializedName


class NotificationResponse(
  @SerializedName("id") val id: String? = null,
  @SerializedName("subject") val subject: String? = null,
  @SerializedName("content") val content: String? = null,
  @SerializedName("byEmail") val byEmail: Boolean = false,
  @SerializedName("notifyApps") val notifyApps: Boolean = false,
  @SerializedName("dateCreated") val dateCreated: Long = 0L,
  @SerializedName("unread") val unread: Boolean = false,
  @SerializedName("manual") val manual: Boolean = false,
) {

  /**
   * Passes exactly the parameter defaults, so a no-argument instance equals one built with every
   * default. Gson uses a no-argument constructor when one is present.
   */
  constructor() : this(null, null, null,
    false, false, 0L, false, false)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NotificationResponse) return false

    if (id != other.id) return false
    if (subject != other.subject) return false
    if (content != other.content) return false
    if (byEmail != other.byEmail) return false
    if (notifyApps != other.notifyApps) return false
    if (dateCreated != other.dateCreated) return false
    if (unread != other.unread) return false
    if (manual != other.manual) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id?.hashCode() ?: 0
    result = 31 * result + (subject?.hashCode() ?: 0)
    result = 31 * result + (content?.hashCode() ?: 0)
    // Booleans hash to 1231 or 1237, never 0.
    result = 31 * result + byEmail.hashCode()
    result = 31 * result + notifyApps.hashCode()
    result = 31 * result + dateCreated.hashCode()
    result = 31 * result + unread.hashCode()
    result = 31 * result + manual.hashCode()
    return result
  }

  override fun toString(): String {
    return "NotificationResponse(" +
        "id=$id, " +
        "subject=$subject, " +
        "content=$content, " +
        "byEmail=$byEmail, " +
        "notifyApps=$notifyApps, " +
        "dateCreated=$dateCreated, " +
        "unread=$unread, " +
        "manual=$manual" +
        ")"
  }
}
