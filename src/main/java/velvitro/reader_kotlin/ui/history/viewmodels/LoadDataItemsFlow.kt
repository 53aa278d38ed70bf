/*
 * Stores a page of history records in the shared items reference and returns getConsumptionTime's
 * flow of id-to-Long maps for their record ids.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import app.library.model.RecordHistory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

class LoadDataItemsFlow(
    private val items: Ref.ObjectRef<List<RecordHistory>>,
    private val model: HistoryViewModel
) {
    suspend fun invoke(value: List<RecordHistory>): Flow<HashMap<String, Long>> {
        // Empty input yields one empty map and leaves items unchanged.
        if (value.isEmpty()) return flowOf(hashMapOf())
        items.element = value
        val idsList = arrayListOf<String>()
        value.forEach {
            it.recordId?.let { recordId -> idsList.add(recordId) }
        }
        // Records with a null recordId are skipped; the last record's startTime is passed on, and
        // upstream errors become one empty map.
        return model.getConsumptionTime.invoke(idsList, value.last().startTime).catch {
            emit(hashMapOf())
        }
    }
}
