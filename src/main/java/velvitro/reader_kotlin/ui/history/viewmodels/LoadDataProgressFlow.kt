/*
 * Stores the incoming id-to-Long map in the shared times reference, then requests history progress
 * starting at the view model's nextPage, with page as the limit.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class LoadDataProgressFlow(
    private val times: Ref.ObjectRef<HashMap<String, Long>>,
    private val model: HistoryViewModel,
    private val page: Int
) {
        suspend fun invoke(value: HashMap<String, Long>): Flow<HashMap<String, Float>> {
        times.element = value
        return model.getHistoryProgress.invoke(
            start = model.nextPage,
            limit = page
        ).catch {
            emit(hashMapOf())
        }
    }
}
