/*
 * Static helpers that read typed values from an Android Cursor by column name or index; the class
 * cannot be instantiated. The string readers return null when the column name is unknown or the
 * cursor rejects the index with IllegalArgumentException. The long, int, date and boolean readers
 * let getColumnIndexOrThrow's exception propagate.
 */
package io.audioengine.mobile

import android.database.Cursor
import java.util.Date

class Db private constructor() {
    /**
     * Throwing here also blocks instances made through reflection, not just through the private
     * constructor.
     */
    init {
        throw AssertionError("No instances.")
    }

    companion object {

        val BOOLEAN_TRUE = 1
        val BOOLEAN_FALSE = 0

        @JvmStatic
        fun getString(cursor: Cursor, columnName: String): String? {
            return try {
                cursor.getString(cursor.getColumnIndexOrThrow(columnName))
            } catch (ignored: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun getString(cursor: Cursor, columnIndex: Int): String? {
            return try {
                cursor.getString(columnIndex)
            } catch (ignored: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun getLong(cursor: Cursor, columnName: String): Long {
            return cursor.getLong(cursor.getColumnIndexOrThrow(columnName))
        }

        /**
         * The column is read as a long and passed to Date(long), so it must hold milliseconds
         * since the epoch.
         */
        @JvmStatic
        fun getDate(cursor: Cursor, columnName: String): Date {
            return Date(getLong(cursor, columnName))
        }

        @JvmStatic
        fun getInt(cursor: Cursor, columnName: String): Int {
            return cursor.getInt(cursor.getColumnIndexOrThrow(columnName))
        }

        /**
         * Booleans are stored as ints; only 1 reads as true, and 0 or any other value reads as
         * false.
         */
        @JvmStatic
        fun getBoolean(cursor: Cursor, columnName: String): Boolean {
            return getInt(cursor, columnName) == BOOLEAN_TRUE
        }

    }
}
