package app.datasource

import app.career.CareerPlanSkillDetail
import app.gamification.Ranking
import app.library.model.Hold
import app.library.model.PurchaseSuggestion
import app.library.model.RecordHistory
import app.mapping.toOfferRecord
import app.mapping.toRecordPart
import app.mapping.toRecordPlayback
import app.mapping.toReviewsSection
import app.mapping.toSearchRecords
import app.mapping.toSearchResult
import app.mapping.toSeriesGroup
import app.mapping.toUserListsEntity
import app.network.ServiceFactory
import app.record.OfferDetail
import app.repository.ReaderApi
import app.usergroup.UserGroups
import app.userlist.UserList
import search.model.SearchResult
import velvitro.reader.domain.login.UserInfo
import velvitro.reader.mapper.toUserInfo
import gamification.mapping.toRankingGroup
import app.preferences.PreferencesManager

// Fetches data from the remote services and maps the responses to domain models.
class RetrofitDataSource(
    private val serviceFactory: ServiceFactory,
    private val sessionManager: PreferencesManager
) : ReaderApi {

    /**
     * Returns progress for one page of history, keyed by record id.
     */
    override suspend fun getProgress(page: Int, pageSize: Int): HashMap<String, Float> {
        val progress: HashMap<String, Float> = hashMapOf()
        // The library URL is read on every call, so a change of library takes effect on the next
        // request without rebuilding this source.
        val progressResponse =
            serviceFactory.getHistoryService(sessionManager.getLibraryUrl()).getProgress(page, pageSize)
        // Later entries with the same id overwrite earlier ones, so the map can hold fewer entries
        // than the response has items. The list built by map is discarded; only the put side
        // effect matters.
        progressResponse.map { progress.put(it.id, it.progress) }
        return progress
    }

    override suspend fun getMelleRix(query: String?): List<PurchaseSuggestion> =
        serviceFactory.getRetrofitService(sessionManager.getLibraryUrl()).getMelleRix(query)
            .map { it.toRecordPart() }

    override suspend fun getRanking(query: String?): HashMap<String, Ranking?> {
        val rankingResponse =
            serviceFactory.getRetrofitService(sessionManager.getLibraryUrl()).getRanking(query)
        val map: HashMap<String, Ranking?> = hashMapOf()
        // The four keys are always present in the returned map; a key maps to null when that
        // ranking group is missing from the response. All groups share the same usersMap.
        rankingResponse.run {
            map["platformAllTime"] =
                platformAllTime?.toRankingGroup(usersMap)
            map["platformMonth"] =
                platformMonth?.toRankingGroup(usersMap)
            map["centerAllTime"] =
                centerAllTime?.toRankingGroup(usersMap)
            map["centerMonth"] =
                centerMonth?.toRankingGroup(usersMap)
        }
        return map
    }

    override suspend fun getRecordMediaInfo(
        id: String,
        version: String?,
        user: String?
    ): List<OfferDetail> {
        val recordMediaInfo =
            serviceFactory.getRetrofitService(sessionManager.getLibraryUrl()).getRecordMediaInfo(
                id, version, user
            )
        // Null entries in the response are dropped before mapping, so the result can be shorter
        // than the response list.
        return recordMediaInfo.filterNotNull()
            .map { (toRecordPlayback(it, id, user)) }
    }

    override suspend fun getSearchByFilter(
        page: Int, pageSize: Int, query: String?,
        sort: String?, available: Boolean, circulationFilter: Boolean,
        language: String?, externalSources: Boolean, fileTypesFilter: Int
    ): SearchResult {
        val searchResponse =
            serviceFactory.getRetrofitService(sessionManager.getLibraryUrl()).getSearchByFilter(
                page, pageSize, query, sort, available,
                circulationFilter, language, externalSources, fileTypesFilter
            )
        return (searchResponse.toSearchResult())
    }

    override suspend fun getSkillDetail(id: String?): CareerPlanSkillDetail {
        val skillDetailResponse =
            serviceFactory.getCareerPlanService(sessionManager.getLibraryUrl()).getSkillDetail(id)
        return skillDetailResponse.toSeriesGroup()
    }

    override suspend fun getUserGroups(fileTypesFilter: String?): UserGroups {
        val userGroupsResponse =
            serviceFactory.getUserGroupsService(sessionManager.getLibraryUrl()).getUserGroups(fileTypesFilter)
        return userGroupsResponse.toReviewsSection()
    }

    override suspend fun getUserHistoryList(page: Int, pageSize: Int): List<RecordHistory> {
        val userHistoryListResponse =
            serviceFactory.getHistoryService(sessionManager.getLibraryUrl()).getUserHistoryList(
                page,
                pageSize
            )
        return userHistoryListResponse.toSearchRecords()
    }

    override suspend fun getUserInfo(id: String?): UserInfo {
        val userInfoResponse =
            serviceFactory.getPatronsService(sessionManager.getLibraryUrl()).getUserInfo(id)
        return userInfoResponse.toUserInfo()
    }

    override suspend fun getUserLists(page: String?, start: Int, limit: Int): List<UserList> {
        val userListsResponse =
            serviceFactory.getUserListsService(sessionManager.getLibraryUrl()).getUserLists(page, start, limit)
        return userListsResponse.map { it.toUserListsEntity() }
    }

    override suspend fun getHolds(offset: Int?, limit: Int?): List<Hold> {
        // The user id is read from the session on each call, so holds always belong to the
        // currently stored user.
        val holdsResponse =
            serviceFactory.getHoldService(sessionManager.getLibraryUrl())
                .getHolds(sessionManager.getUserId(), offset, limit)
        // Throws NullPointerException if the response contains a null hold; unlike
        // getRecordMediaInfo, nulls are not filtered out here.
        return holdsResponse.map { it!!.toOfferRecord() }
    }
}
