package app.ui.photo

import androidx.fragment.app.Fragment

/** The tag a dialog is shown under: its class name. */
internal fun Fragment.dialogTag(): String = javaClass.name
