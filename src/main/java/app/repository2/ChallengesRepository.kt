/*
 * Wraps each challenge call to the remote ReaderApi in a cold Flow that emits one result, with the
 * call shifted onto the io dispatcher by flowOn. Methods share no state, so they can be called in
 * any order.
 */
package app.repository2

import app.challenges.AdminChallenges
import app.challenges.ChallengeHistory
import app.challenges.DailyChallenge
import app.challenges.MonthChallenge
import app.challenges.PersonalChallenge
import dispatchers.AppDispatchers
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ChallengesRepository (
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: ReaderApi
) {
    /**
     * Nothing is sent until the flow is collected, and each new collection repeats the remote
     * call; an exception from the call reaches the collector.
     */
    fun addDailyChallenge(bookId: Int,challengeStatus:Boolean): Flow<DailyChallenge> = flow {
        emit(remoteDataSource.addDailyChallenge(bookId, challengeStatus))
    }.flowOn(AppDispatchers.io())

    fun addMonthChallenge(bookId: Int,
                   challengeStatus: Boolean): Flow<MonthChallenge> = flow {
        emit(remoteDataSource.addMonthChallenge(bookId, challengeStatus))
    }.flowOn(AppDispatchers.io())

    fun getAdminChallengesActive(): Flow<AdminChallenges> = flow {
        emit(remoteDataSource.getAdminChallengesActive())
    }.flowOn(AppDispatchers.io())

    /**
     * The Boolean is passed through to the remote call unchanged, and its result is emitted as is.
     */
    fun deletePersonalChallenge(bookId: Boolean): Flow<Boolean> = flow {
        emit(remoteDataSource.deletePersonalChallenge(bookId))
    }.flowOn(AppDispatchers.io())

    /**
     * page and size are forwarded without checks, so bounds are left to the remote side.
     */
    fun getChallengesHistory(page: Int, size:Int): Flow<ChallengeHistory> = flow {
        emit(remoteDataSource.getChallengesHistory(page,size))
    }.flowOn(AppDispatchers.io())

    fun getPersonalChallengesActive(): Flow<PersonalChallenge> = flow {
        emit(remoteDataSource.getPersonalChallengesActive())
    }.flowOn(AppDispatchers.io())


}
