/*
 * A Kotlin top-level shortcut that returns AppUtils.isWideScreen unchanged.
 */
package util

fun isWideScreen(): Boolean = AppUtils.isWideScreen()
