package app.usecase2

import app.career.CompletedCareerPlan
import app.repository2.CareerPlanRepository
import kotlinx.coroutines.flow.Flow

/**
 * Caso de uso para obtener el historial de planes de carrera completados
 */
class GetSkillsUseCase(private val repository: CareerPlanRepository) {
    /**
     * Returns the repository flow unchanged; it adds no filtering or sorting of the history.
     */
    operator fun invoke(): Flow<List<CompletedCareerPlan>> {
        return repository.getCareerPlanHistory()
    }
}
