package app.preferences

import android.content.Context
import android.text.format.Formatter

/** The value as the short size text Android shows for a byte count (e.g. "1.2 MB"). */
fun Long.formatFileSize(context: Context): String = Formatter.formatFileSize(context, this)
