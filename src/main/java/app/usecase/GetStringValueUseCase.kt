package app.usecase

import app.repository2.ReaderRepository

class GetStringValueUseCase(private val repository: ReaderRepository) {
    fun getStringValue(): String? {
        return repository.getUserId3()
    }
}
