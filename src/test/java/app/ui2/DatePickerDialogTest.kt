package app.ui2

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import es.velvitro.digcomp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The date picker a form's date field opens (the sign-up form's birth date): when the screen
 * showing it is built again from its saved state, the picker is restored with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatePickerDialogTest {

    @Test
    fun aDatePickerShownWhenTheScreenIsRestoredIsRestoredWithIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        DatePickerDialog(Calendar.getInstance()) {}.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        // The screen is built again from what it saved, as after a turn or a process restore.
        val state = Bundle()
        controller.pause().stop().saveInstanceState(state)
        val restored = Robolectric.buildActivity(AppCompatActivity::class.java)
        restored.get().setTheme(R.style.AppTheme)
        val again = restored.setup(state).get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(again.supportFragmentManager.findFragmentByTag("DatePickerDialogFragment") is DatePickerDialogFragment)
    }
}
