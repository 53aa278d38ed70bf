/*
 * Declares the Retrofit endpoints for a patron's record lists: paging the lists, reading one list,
 * creating, updating and deleting lists, adding and removing records, and querying public lists.
 * The create, update and add-record calls send form-encoded field maps. List ids travel as Int
 * path segments.
 */
package velvitro.reader.data.services

import model.ListRecordResponse
import api.model.UserListResponse
import com.google.gson.JsonArray
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserListsService {

	/**
	 * The static showExperiences=true stays in the URL, with offset and limit appended after it.
	 */
	@GET("/opac/api/v2/patrons/{userId}/lists?showExperiences=true")
	suspend fun getUserLists(
		@Path("userId") userId: String,
		@Query("offset") offset: Int,
		@Query("limit") limit: Int
	): List<UserListResponse>

	@GET("/opac/api/v2/lists/{listId}")
	suspend fun getList(@Path("listId") listId: Int): UserListResponse

	/**
	 * Each map value is written as text through toString, so {a=A, b=2} encodes as a=A&b=2.
	 */
	@FormUrlEncoded
	@POST("/opac/api/v2/patrons/{patronId}/lists")
	suspend fun postUserList(
		@Path("patronId") patronId: String,
		@FieldMap fields: HashMap<String, Any>
	): UserListResponse

	@FormUrlEncoded
	@PUT("/opac/api/v2/patrons/{patronId}/lists/{listId}")
	suspend fun putUserList(
		@Path("patronId") patronId: String,
		@Path("listId") listId: Int,
		@FieldMap fields: HashMap<String, Any>
	): UserListResponse

	@DELETE("/opac/api/v2/patrons/{patronId}/lists/{listId}")
	suspend fun deleteUserList(
		@Path("patronId") patronId: String,
		@Path("listId") listId: Int
	): UserListResponse

	/**
	 * Adds a record through form fields, while deleteRecordFromList puts the record id in the path
	 * instead.
	 */
	@FormUrlEncoded
	@POST("/opac/api/v2/patrons/{patronsId}/lists/{listId}")
	suspend fun postRecordToList(
		@Path("patronsId") patronsId: String,
		@Path("listId") listId: Int,
		@FieldMap fields: HashMap<String, String>
	): ListRecordResponse

	@DELETE("/opac/api/v2/patrons/{patronsId}/lists/{listId}/{recordId}")
	suspend fun deleteRecordFromList(
		@Path("patronsId") patronsId: String,
		@Path("listId") listId: Int,
		@Path("recordId") recordId: Int
	): ListRecordResponse

	/**
	 * Sent as a POST with the JsonArray as its body, and offset and limit page the result. The
	 * Any? result leaves the caller to check the runtime type of the decoded value.
	 */
	@POST("/opac/api/v2/lists")
	suspend fun getPublicList(
		@Query("offset") offset: Int,
		@Query("limit") limit: Int,
		@Body request: JsonArray
	): Any?

}
