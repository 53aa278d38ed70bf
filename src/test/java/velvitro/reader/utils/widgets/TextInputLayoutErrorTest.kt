/*
 * Checks that setting an error on TextInputLayoutError leaves no colour filter on its field's
 * background. A red filter is put on first, so a null filter afterwards shows it was removed and
 * was not simply never set.
 */
package velvitro.reader.utils.widgets

import android.app.Application
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputEditText
import es.velvitro.digcomp.R
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextInputLayoutErrorTest {

    @Test
    fun errorLeavesTheFieldUnderlineUntinted() {
        // The application context is wrapped with AppTheme so the Material layout and field are
        // built under the app's theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val layout = TextInputLayoutError(context, null)
        // The field is made with the layout's context so that it shares the same theme.
        val field = TextInputEditText(layout.context)
        layout.addView(field)
        // The red SRC_IN filter is set before the error, so the assertion proves the error cleared
        // it.
        field.background.colorFilter = PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)

        layout.error = "Wrong password"

        assertNull(field.background.colorFilter)
    }
}
