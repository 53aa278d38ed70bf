package velvitro.reader_kotlin.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import account.UserDataHost
import es.velvitro.digcomp.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import social.waitFor
import java.time.Duration

/** [fragment] shown in an activity of the app's own kind, as the main screen shows its sections. */
fun <F : Fragment> show(fragment: F): F {
    val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** Runs the main looper, its clock going on (so views are laid out and drawn), until [done] holds. */
fun settle(timeoutMs: Long = 15_000, done: () -> Boolean) = waitFor(timeoutMs) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    done()
}

/** The shown text view under this view whose text is [text], or null. */
fun View.shownText(text: String): TextView? = when {
    this is TextView && this.text.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
    else -> null
}

/** Taps [text] as a user does: the tap goes to the clickable view holding it. */
fun View.tap(text: String) {
    var view: View = shownText(text) ?: throw AssertionError("\"$text\" is not shown")
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/** The shown control under this view described as [description] whose picture can be seen and tapped (it has a size), or null. */
fun View.pictured(description: String): View? = when {
    contentDescription?.toString() == description && isShown && width > 0 && height > 0 && (this !is ImageView || drawable != null) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).pictured(description) }
    else -> null
}

/** The dialog shown last, while it is showing. */
fun shownDialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

/** The message of the app's alert dialog (DialogHelper's custom_dialog_layout) shown last. */
fun alertMessage(): String? = shownDialog()?.findViewById<TextView>(R.id.alertMessage)?.text?.toString()

/** Presses the positive button of the app's alert dialog shown last. */
fun confirmAlert() = shownDialog()!!.findViewById<View>(R.id.positiveButton).performClick()

/** Lays the screen out as its next frame would on a 1080 x 1920 screen, the clock going on unless not [clockGoesOn]. */
fun View.layOut(clockGoesOn: Boolean = true) {
    if (clockGoesOn) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}
