/*
 * Holds the display values for one notification row as LiveData, filled by bind from a
 * UiNotification. Each call to bind overwrites every exposed value from the given item.
 */
package velvitro.reader_kotlin.ui.notification.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import util.AppUtils
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.notification.domain.UiNotification
import androidx.core.text.HtmlCompat
import utils.formatTimestamp

class NotificationItemViewModel {

    private val mutableDate = MutableLiveData<String>()
    val date: LiveData<String> = mutableDate

    private val mutableSubject = MutableLiveData<String>()
    val subject: LiveData<String> = mutableSubject

    private val mutableLabel = MutableLiveData<String>()
    private val label: LiveData<String> = mutableLabel

    private val mutableAccessibilityText = MutableLiveData<Int>()
    val accessibilityText: LiveData<Int> = mutableAccessibilityText

    private val mutableUnreadVisibility = MutableLiveData<Int>()
    val unreadVisibility: LiveData<Int> = mutableUnreadVisibility

    private val mutableIconVisibility = MutableLiveData<Int>()
    val iconVisibility: LiveData<Int> = mutableIconVisibility

    /**
     * Writes through value, so it must run on the main thread.
     */
    fun bind(item: UiNotification) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout on tablets.
        mutableIconVisibility.value = if (AppUtils.isTablet()) View.INVISIBLE else View.VISIBLE
        // The trailing-bracket trim runs before HTML parsing, and flag 0 is the legacy mode.
        // toString drops any markup spans, leaving plain text.
        mutableSubject.value =
            HtmlCompat.fromHtml(AppUtils.trimTrailingBracket(item.subject), 0).toString()
        mutableDate.value = item.dateCreated.formatTimestamp()
        mutableUnreadVisibility.value = if (!item.unread) View.GONE else View.VISIBLE
        // Exposes a string resource id rather than text, so the observer resolves it.
        mutableAccessibilityText.value =
            if (item.unread) R.string.ACCESSIBILITY_UNREAD_NOTIFICATION
            else R.string.ACCESSIBILITY_READ_NOTIFICATION
    }
}
