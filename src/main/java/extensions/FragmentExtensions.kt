package extensions

import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Opens the soft keyboard for the view that has focus in this fragment; a dialog fragment's window
 * is also asked to keep it visible.
 */
fun Fragment.showKeyboardForFragment() {
    val focused = view?.findFocus() ?: return
    (this as? DialogFragment)?.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Closes the soft keyboard opened for this fragment's window.
 */
fun Fragment.hideKeyboardForFragment() {
    val token = view?.windowToken ?: activity?.currentFocus?.windowToken ?: return
    val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(token, 0)
}
