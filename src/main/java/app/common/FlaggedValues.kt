/*
 * Bundles an integer code, an optional flag and any number of untyped values.
 */
package app.common

class FlaggedValues( val code: Int, val flag: Boolean?, vararg val values: Any?)
