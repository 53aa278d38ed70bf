/*
 * Exposes onboarding questions, saved responses, submission and skipping as cold flows that do
 * their work only when collected. Everything except the question list pairs the locally stored
 * user id with a remote call on the IO dispatcher.
 */
package app.repository2

import app.library.model.FormQuestionDTO
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.onboarding.OnboardingResponse

class OnboardingRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource
) {

    fun getQuestions(): Flow<List<FormQuestionDTO>> = flow {
        // A missing configuration, interests or question list yields an empty list rather than an
        // error. With no flowOn, this runs on the collector's dispatcher.
        val questions = localFileDataSource.getConfiguration()?.userInterests?.formQuestions ?: emptyList()
        emit(questions)
    }

    fun getResponses(): Flow<List<OnboardingResponse>> = flow {
        val responses = remoteDataSource.getSubscriptions(userId = localFileDataSource.getUserId())
        emit(responses)
    }.flowOn(AppDispatchers.io())

    fun sendResponses(response: List<OnboardingResponse>): Flow<Unit> = flow {
        remoteDataSource.addSubscriptions(localFileDataSource.getUserId(), response)
        // If addSubscriptions throws, the flow fails before this line, so onboarding is not marked
        // completed.
        localFileDataSource.markOnboardingCompleted()
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun skipResponses(): Flow<Unit> = flow {
        // The skipped flag is set before the remote delete, so it stays set even if deleteSession
        // throws.
        localFileDataSource.setOnboardingSkipped(true)
        remoteDataSource.deleteSession(localFileDataSource.getUserId())
        emit(Unit)
    }.flowOn(AppDispatchers.io())

}
