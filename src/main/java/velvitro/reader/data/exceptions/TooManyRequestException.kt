/*
 * Declares an IOException subtype with no message, so handlers that catch IOException also catch
 * it.
 */
package velvitro.reader.data.exceptions

import java.io.IOException

class TooManyRequestException : IOException()
