/*
 * Reads a nullable value for a record id from BookStorage.
 */
package app.repository2

import app.repository.BookStorage

class SystemRepository(
    private val systemDataSource: BookStorage
) {
    fun getSystemValue(recordId: String): String? = systemDataSource.readFile(recordId)
}
