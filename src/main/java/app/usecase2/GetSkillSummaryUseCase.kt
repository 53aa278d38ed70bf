package app.usecase2

import app.career.CareerPlan
import app.repository2.CareerPlanRepository
import kotlinx.coroutines.flow.Flow

/**
 * Caso de uso para obtener el plan de carrera actual
 */
class GetSkillSummaryUseCase(private val repository: CareerPlanRepository) {
    /**
     * Delegates directly to the repository; each collection of the flow is a separate repository
     * call.
     */
    operator fun invoke(): Flow<CareerPlan?> {
        return repository.getCurrentCareerPlan()
    }
}
