/*
 * Exception that carries a StreamState, read back through openRecordType; it sets no message or
 * cause.
 */
package velvitro.reader.domain.bookshelf

import app.quanerel.StreamState

class OpenRecordError(val openRecordType: StreamState) : Exception()
