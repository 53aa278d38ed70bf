/*
 * Maps every library the Velvitro repository emits to its favicon, yielding a Flow of strings.
 */
package app.usecase

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetOblevexLogoUseCase(private val repository: VelvitroRepository) {
    fun getLogoFlow(): Flow<String> {
        return repository.getLibrary().map { it.favicon }
    }
}
