package usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

/**
 * Sends the access code of the sign-up form to the library; a code the library rejects ends the
 * flow with the server's error.
 */
class ValidateCodeUseCase(
    private val repository: VelvitroRepository
) {
    fun execute(promoCode: String): Flow<Boolean> = repository.notifyValidateCode(promoCode)
}
