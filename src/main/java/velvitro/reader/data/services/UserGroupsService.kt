/*
 * Declares one Retrofit call that reads a user's groups by id into a UserGroupsResponse.
 */
package velvitro.reader.data.services

import api.model.UserGroupsResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface UserGroupsService {

	@GET("/opac/api/v2/group/{userId}/groups")
	suspend fun getUserGroups(@Path("userId") userId: String): UserGroupsResponse

}
