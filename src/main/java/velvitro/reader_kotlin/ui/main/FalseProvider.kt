/*
 * A singleton function object whose every call returns false.
 */
package velvitro.reader_kotlin.ui.main

object FalseProvider : () -> Boolean {

	override fun invoke(): Boolean = false

}
