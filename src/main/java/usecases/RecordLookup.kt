/*
 * Returns the system value stored under the given record id, possibly null.
 */
package usecases

import app.repository2.SystemRepository

class RecordLookup(
    private val recordsRepository: SystemRepository,
) {
    fun lookupRecord(recordId: String): String? {
        return recordsRepository.getSystemValue(recordId)
    }
}
