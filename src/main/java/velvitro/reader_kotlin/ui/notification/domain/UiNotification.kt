/*
 * A parcelable value for one notification; unread and isSelected are mutable, so an item's state
 * can change in place.
 */
package velvitro.reader_kotlin.ui.notification.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UiNotification(val notificationId: String, val subject: String,
                          val content: String, val dateCreated: Long,
                          var unread: Boolean, var isSelected: Boolean): Parcelable
