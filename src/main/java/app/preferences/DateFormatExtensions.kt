package app.preferences

import util.AppUtils

/** The date of an epoch-milliseconds time as AppUtils.formatDate writes it ("dd MMM yyyy", GMT). */
fun Long.formatDate(): String = AppUtils.formatDate(this)
