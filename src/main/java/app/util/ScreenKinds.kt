/*
 * Top-level forms of two AppUtils screen checks, returning their results unchanged.
 */
package app.util

import util.AppUtils

fun isFullChromebook(): Boolean = AppUtils.isFullChromebook()

fun isWideScreen(): Boolean = AppUtils.isWideScreen()
