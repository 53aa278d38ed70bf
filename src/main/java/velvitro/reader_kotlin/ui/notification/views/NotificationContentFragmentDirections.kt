/*
 * Builds the navigation action from the notification list to the content screen, carrying the
 * notification as a bundle argument. toNotificationContent is the only entry point and wraps the
 * notification in a private NavDirections whose getArguments writes it under the key
 * NotificationContentFragment reads.
 */
package velvitro.reader_kotlin.ui.notification.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.notification.domain.UiNotification

/**
 * The private constructor leaves the class as a holder for the companion factory.
 */
class NotificationContentFragmentDirections private constructor() {
  private data class ActionNotificationFragmentToNotificationContentFragment(
    private val bundlerNotification: UiNotification
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_notificationFragment_to_notificationContentFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The type is checked at run time: Parcelable is tried before Serializable, and a type
        // that is neither throws when the arguments are built.
        if (Parcelable::class.java.isAssignableFrom(UiNotification::class.java)) {
          result.putParcelable("bundler_notification", this.bundlerNotification as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UiNotification::class.java)) {
          result.putSerializable("bundler_notification", this.bundlerNotification as Serializable)
        } else {
          throw UnsupportedOperationException(UiNotification::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toNotificationContent(bundlerNotification: UiNotification): NavDirections =
        ActionNotificationFragmentToNotificationContentFragment(bundlerNotification)
  }
}
