/*
 * Exposes remote career-plan queries and the locally stored selected skill as cold flows that each
 * emit one value. Each call does its work only when the flow is collected. No flowOn is applied,
 * so the work runs on the collector's dispatcher.
 */
package app.repository2

import app.career.CareerPlan
import app.career.CareerPlanSkillDetail
import app.career.CompletedCareerPlan
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CareerPlanRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource,
) {

    fun getCareerPlanHistory():Flow<List<CompletedCareerPlan>> = flow{
        val response = remoteDataSource.getCareerPlanHistory()
        emit(response)
    }

    fun getCurrentCareerPlan():Flow<CareerPlan?> = flow{
        val response = remoteDataSource.getCurrentCareerPlan()
        emit(response)
    }

    fun getSelectedSkill():Flow<String?> = flow{
        emit(localFileDataSource.getSelectedSkill())
    }

    fun getSkillDetail(skillId: String):Flow<CareerPlanSkillDetail> = flow{
        val response = remoteDataSource.getSkillDetail(skillId)
        emit(response)
    }

    /**
     * Emits Unit once the save returns; nothing is saved unless the flow is collected.
     */
    fun saveSelectedSkill(skillId:String):Flow<Unit> = flow{
        emit(localFileDataSource.saveSelectedSkill(skillId))
    }
}
