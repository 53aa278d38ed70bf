package utils

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * A timestamp in milliseconds as the short date and time of the device's locale (a notification's
 * creation time in the list).
 */
fun Long.formatTimestamp(): String =
    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(Date(this))
