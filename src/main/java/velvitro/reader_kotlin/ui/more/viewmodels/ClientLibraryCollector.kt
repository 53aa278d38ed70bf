package velvitro.reader_kotlin.ui.more.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.ClientLibrary

/***
 * Client Library Collector
 */
internal class ClientLibraryCollector(private val model: MoreViewModel) : FlowCollector<ClientLibrary> {
    override suspend fun emit(value: ClientLibrary) {
        model._logo.value = value.logo
    }
}
