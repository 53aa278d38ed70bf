package app.usecase2

import app.repository2.CareerPlanRepository
import kotlinx.coroutines.flow.Flow

/**
 * Caso de uso para obtener la habilidad seleccionada actualmente
 */
class GetSkillNameUseCase(private val repository: CareerPlanRepository) {
    /**
     * Passes the repository flow through as is, adding no default value.
     */
    operator fun invoke(): Flow<String?> {
        return repository.getSelectedSkill()
    }
}
