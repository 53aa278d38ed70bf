package velvitro.reader_kotlin.ui.more.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class UnreadCollector(private val model: MoreViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        model._unRead.value = value
    }
}
