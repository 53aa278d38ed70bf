package app.usecase2

import app.career.CareerPlanSkillDetail
import app.repository2.CareerPlanRepository
import kotlinx.coroutines.flow.Flow

/**
 * Caso de uso para obtener detalles de una habilidad específica
 */
class GetSkillDetailUseCase(private val careerPlanRepository: CareerPlanRepository) {
    /**
     * Passes skillId to the repository without any checks, so blank or unknown ids are handled
     * there.
     */
    operator fun invoke(skillId: String): Flow<CareerPlanSkillDetail> {
        return careerPlanRepository.getSkillDetail(skillId)
    }
}
