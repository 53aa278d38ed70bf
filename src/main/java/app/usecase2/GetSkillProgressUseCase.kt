package app.usecase2

import app.repository2.CareerPlanRepository
import kotlinx.coroutines.flow.Flow

/**
 * Caso de uso para guardar la habilidad seleccionada
 */
class GetSkillProgressUseCase(private val repository: CareerPlanRepository) {
    /**
     * Despite the name, this saves the selected skill; nothing happens until the flow is
     * collected.
     */
    operator fun invoke(skillId: String): Flow<Unit> {
        return repository.saveSelectedSkill(skillId)
    }
}
