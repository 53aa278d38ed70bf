/*
 * Declares Retrofit reads for the current career plan, the plan history and one skill's detail.
 * None of them takes a patron id in its path or query, and each result is nullable.
 */
package velvitro.reader.data.services

import retrofit2.http.GET
import retrofit2.http.Path

import careerplan.CurrentCareerPlan
import careerplan.SkillDetail
import careerplan.CareerPlanHistory

interface CareerPlanService {

    @GET("/opac/api/v2/career-plans/current")
    suspend fun getCurrentCareerPlan(): CurrentCareerPlan?

    @GET("/opac/api/v2/career-plans/history")
    suspend fun getCareerPlanHistory(): CareerPlanHistory?

    @GET("/opac/api/v2/career-plans/skills/{skillId}")
    suspend fun getSkillDetail(@Path("skillId") skillId: String): SkillDetail?
}
