package app.usecase

import app.repository2.ReaderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetOblevexLogoUseCase(private val repository: ReaderRepository) {
    fun getLogoFlow(): Flow<String> {
        return repository.observeLibrary().map { it.favicon }
    }
}
