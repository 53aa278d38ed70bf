@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import app.book.BookInfo2
import mappers.toDomain
import mappers.toLoanRecord
import velvitro.reader.record.model.dao.Record

/**
 * A free record as the loan row the shelf stores for it (see toSyncRecordFromInfo for the
 * columns). The row is stored under the record's full id (Record.buildTitleKey): its licence,
 * when it has one, is the loan's rssRhId, so the loan's storage key is "<id>_<licence>", else
 * "<id>_FREE" for a free format.
 */
fun toSyncRecordFromRecord(record: Record): BookInfo2 =
    toSyncRecordFromInfo(record.toDomain().toLoanRecord(rssRhId = record.license ?: ""))

/**
 * The ModelMappers members Kotlin callers name as ModelMappers.x (a multifile facade is not
 * visible to Kotlin by its JVM name); each one is the top-level mapper of the same name.
 */
object ModelMapperCalls {
    fun toRecordInfoFromSync(entity: BookInfo2) = app.mapping.toRecordInfoFromSync(entity)

    fun toSyncRecordFromRecord(record: Record) = app.mapping.toSyncRecordFromRecord(record)
}
