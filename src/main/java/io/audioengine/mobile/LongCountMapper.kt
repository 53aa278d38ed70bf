/*
 * Sums column 0 across every row of a Cursor, for use as an Rx mapping function.
 */
package io.audioengine.mobile

import android.database.Cursor
import rx.functions.Func1

internal class LongCountMapper : Func1<Cursor, Long> {

  private var total = 0L

  override fun call(cursor: Cursor): Long {
    // An empty cursor returns 0. total is reset on each call, so repeated calls never accumulate.
    if (cursor.moveToFirst()) {
      total = 0L
      while (!cursor.isAfterLast) {
        total += cursor.getLong(0)
        cursor.moveToNext()
      }
      return total
    }
    return 0L
  }
}
