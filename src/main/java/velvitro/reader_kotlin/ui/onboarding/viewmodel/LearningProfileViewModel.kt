/*
 * Builds the learning-profile screen state by collecting the saved onboarding responses and, for
 * each emission, fetching the form questions once and pairing every question with the texts of its
 * chosen answers. init must be called to start that collection. The result, together with loading
 * and error flags, goes into one StateFlow. itemClick and onboardingDone only set or clear which
 * question is open.
 */
package velvitro.reader_kotlin.ui.onboarding.viewmodel

import androidx.lifecycle.viewModelScope
import app.library.model.FormResponseDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import model.onboarding.LearningOnboardingResponse
import model.onboarding.OnboardingResponse
import app.onboarding.usecase.ObserveFormQuestions
import app.onboarding.usecase.ObserveResponses

class LearningProfileViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val loadOnboardingQuestionsUseCase: ObserveFormQuestions,
    private val loadOnboardingResponsesUseCase: ObserveResponses,
) : ScopedViewModel(uiDispatcher) {
    /**
     * Only this class writes the state; the UI reads it through the read-only state below.
     */
    private val _state: MutableStateFlow<LearningProfileUiState> = MutableStateFlow(LearningProfileUiState())
    val state: StateFlow<LearningProfileUiState> = _state.asStateFlow()

    // Depth-first search for the response with the given uuid, collecting the texts along the path to it
    private fun dfsSearchResponse(
        formResponseDTOList: List<FormResponseDTO>,
        uuid: String,
        result: MutableList<String>
    ): Boolean {
        // Each text is appended before its uuid is checked, and removed again when its subtree
        // holds no match. For a tree A{B,C} searched for C, result grows A, A+B, back to A, then
        // A+C and returns true.
        for (form in formResponseDTOList) {
            result.add(form.text)
            if (form.uuid == uuid)
                return true
            else {
                if (dfsSearchResponse(form.formResponseDTOList, uuid, result))
                    return true
                else
                    result.removeLast()
            }
        }
        // No match here; every text added at this level has been removed again.
        return false
    }

    private suspend fun loadQuestions(responses: List<OnboardingResponse>) {
        // On an error the catch sets the error flag. firstOrNull takes only the first emission,
        // and an error or empty flow yields an empty map, so every response lookup below misses.
        val onboarding = loadOnboardingQuestionsUseCase().catch {
            _state.update { it.copy(error = true) }
        }.firstOrNull()?.associateBy { question -> question.id } ?: emptyMap()
        val questionResponse = arrayListOf<LearningOnboardingResponse>()
        // With no saved responses, every question is listed with an empty answer list.
        if (responses.isEmpty()) {
            onboarding.values.forEach { question ->
                questionResponse.add(
                    LearningOnboardingResponse(
                        id = question.id,
                        title = question.title,
                        multiple = question.multiple,
                        responses = listOf()
                    )
                )
            }
        } else {
            // Responses whose questionId matches no question are skipped; two responses for the
            // same question add two entries.
            responses.forEach { response ->
                onboarding[response.questionId]?.let { onboard ->
                    val textResponse = arrayListOf<String>()
                    // For multiple-choice questions only top-level options are matched, and texts
                    // follow form order rather than selection order.
                    if (onboard.multiple) {
                        onboard.formResponseDTOList.forEach { form ->
                            if (response.response.contains(form.uuid)) {
                                textResponse.add(form.text)
                            }
                        }
                    } else {
                        // Single-choice answers use only the first selected uuid, so the response
                        // list must hold at least one element here.
                        dfsSearchResponse(onboard.formResponseDTOList, response.response[0], textResponse)
                    }
                    questionResponse.add(
                        LearningOnboardingResponse(
                            id = onboard.id,
                            title = onboard.title,
                            multiple = onboard.multiple,
                            responses = textResponse
                        )
                    )
                }
            }
            // Unanswered questions are appended after answered ones; for example, with three
            // questions and one matched response, the other two are added with empty answers.
            if (questionResponse.size != onboarding.size) {
                val questions = questionResponse.map { question -> question.id }.toSet()
                onboarding.values.forEach { question ->
                    if (!questions.contains(question.id)) {
                        questionResponse.add(
                            LearningOnboardingResponse(
                                id = question.id,
                                title = question.title,
                                multiple = question.multiple,
                                responses = listOf()
                            )
                        )
                    }
                }
            }
        }
        // Each emission replaces the whole list rather than merging with the previous one.
        _state.update {
            it.copy(
                responseOnboarding = questionResponse
            )
        }
    }

    fun init() {
        viewModelScope.launch {
            // onEach raises the loading flag before each collect body runs. catch handles errors
            // from the responses flow, and collect clears the flag once the questions are mapped.
            loadOnboardingResponsesUseCase()
                .onEach {
                    _state.update { it.copy(showLoading = true) }
                }.catch {
                    _state.update { it.copy(error = true, showLoading = false) }
                }.collect {
                    loadQuestions(it)
                    _state.update { it.copy(showLoading = false) }
                }
        }
    }

    fun itemClick(id: Int) {
        _state.update { it.copy(openQuestionId = id) }
    }

    fun onboardingDone() {
        _state.update { it.copy(openQuestionId = null) }
    }

    /**
     * openQuestionId is null when no question is open.
     */
    data class LearningProfileUiState(
        val showLoading: Boolean = false,
        val error: Boolean = false,
        val responseOnboarding: List<LearningOnboardingResponse> = listOf(),
        val openQuestionId: Int? = null
    )
}
