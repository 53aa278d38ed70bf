/*
 * Groups three string values, each defaulting to empty when omitted.
 */
package app.quanerel

data class RecordDataOpen(val redirectUrl: String = "", val pathFile: String = "", val nubePlayerUrl: String = "")
