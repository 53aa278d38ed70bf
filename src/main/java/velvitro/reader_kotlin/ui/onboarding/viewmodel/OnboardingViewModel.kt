/*
 * Drives a multi-page questionnaire in which each page is one question, and each question's
 * answers form a tree of FormResponseDTO nodes where some nodes open nested choices.
 * OnboardingUiState in state holds the page, the visibility and button flags, and one
 * OnboardingResponse per question. QuestionState in stateQuestion holds the current question and a
 * stack: the bottom entry is a root node built from the question, and each entry above it is a
 * branch the user has entered. Clicks change the selected flags and the stack in place, then
 * recompute the buttons; continuing past a leaf level saves the selected uuids and asks for the
 * next page. init must run first: it either shows an intro with the user name, after which
 * clickStart loads questions, or restores saved answers and reloads the questions.
 */
package velvitro.reader_kotlin.ui.onboarding.viewmodel

import analytics3.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.model.FormQuestionDTO
import app.library.model.FormResponseDTO
import app.onboarding.usecase.ObserveFormQuestions
import app.onboarding.usecase.ObserveResponses
import app.onboarding.usecase.ObserveSubmissionResult
import app.onboarding.usecase.SubmitResponses
import app.usecase.GetConfigUseCase
import app.usecase.user.GetUserNameUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.onboarding.OnboardingResponse
import usecases.settings.IsFeatureFourEnabled
import java.util.Stack

/**
 * The use cases return flows that are collected in viewModelScope. isAccessibilityActive decides
 * whether entering a branch waits for an explicit continue.
 */
class OnboardingViewModel(
    private val sendResponseUseCase: SubmitResponses,
    private val skipOnboardingQuestionsUseCase: ObserveSubmissionResult,
    private val loadOnboardingQuestionsUseCase: ObserveFormQuestions,
    private val loadOnboardingResponsesUseCase: ObserveResponses,
    private val getUserNameUseCase: GetUserNameUseCase,
    private val analytics: AnalyticsTracker,
    private val getConfiguration: GetConfigUseCase,
    private val isAccessibilityActive: IsFeatureFourEnabled,

    ) : ViewModel() {

    /**
     * Holds a branch picked in itemClick while the accessibility feature is on, instead of pushing
     * it; the next clickContinue pushes it and resets this to null.
     */
    private var preSelectResponse: FormResponseDTO? = null

    /**
     * finish together with resultOk tells the screen to close and whether the form was sent.
     * isModeEdit is set false on the named-user first run and true when init gets a non-zero
     * favoriteGenre; it changes how saved answers are restored and whether Save is offered.
     */
    data class OnboardingUiState(
        val responseRequests: List<OnboardingResponse> = emptyList(),
        val onboardingQuestions: List<FormQuestionDTO> = emptyList(),
        val userName: String = "",
        val showQuestions: Boolean = false,
        val showIntro: Boolean = false,
        val showLoading: Boolean = false,
        val currentPage: Int = 0,
        val error: Boolean = false,
        val errorMessage: String = "",
        val enablePager: Boolean = false,
        val finish: Boolean = false,
        val resultOk: Boolean = false,
        val showSave: Boolean = false,
        val showContinue: Boolean = false,
        val showReturn: Boolean = false,
        val enableContinue: Boolean = false,
        val isMandatory: Boolean = false,
        val isModeEdit: Boolean = true

    )

    private val _state = MutableStateFlow(OnboardingUiState())
    val state: StateFlow<OnboardingUiState> = _state.asStateFlow()

    /**
     * The stack is changed in place, so a copy holding the same stack equals the old value and
     * StateFlow would not emit it. Flipping update makes each copy differ, so observers see a new
     * value.
     */
    data class QuestionState(
        val currentQuestions: FormQuestionDTO,
        val currentResponseStack: Stack<FormResponseDTO> = Stack(),
        val update: Boolean = false
    )

    /**
     * Placeholder question with id 0 and an empty stack until a real question is loaded.
     */
    private val _stateQuestion = MutableStateFlow(QuestionState(FormQuestionDTO(id = 0)))
    val stateQuestion: StateFlow<QuestionState> = _stateQuestion.asStateFlow()

    /**
     * Page index last reported to onPageChanged. It starts at -1, so the first report of page 0
     * counts as a forward move; fillCurrentResponseStack also uses it as an index into
     * responseRequests.
     */
    private var pageSelected = -1

    private fun addEmptyAnswers(questions: List<FormQuestionDTO>) {
        val currentResponseRequests = state.value.responseRequests.toMutableList()
        val answersAvailable = currentResponseRequests.map { it.questionId }.toSet()
        // Adds an empty answer for each question without one. For example, a saved answer for
        // question 1 with questions 1, 2 and 3 gives (1, saved), (2, []), (3, []); the state is
        // written only when an entry was added.
        questions.filter { it.id !in answersAvailable }
            .forEach { currentResponseRequests.add(OnboardingResponse(it.id, emptyList())) }
        if (currentResponseRequests.size != state.value.responseRequests.size) {
            _state.update {
                it.copy(
                    responseRequests = currentResponseRequests
                )
            }
        }
    }

    // Depth-first search for the response with the given id; the path to it stays selected
    // and pushed on the current response stack.
    private fun dfsSearchResponse(items: List<FormResponseDTO>, responseId: String): Boolean {
        // Example: for items A (with children A1 and A2) then B, searching A2's uuid pushes A,
        // pushes then pops A1 as a dead end, then matches A2 and returns true with A left on the
        // stack; B is never visited.
        items.forEach { item ->
            if (_state.value.isModeEdit) item.selected = true
            // The match itself is never pushed, and outside edit mode it is not marked selected
            // here, so only its ancestors stay on the stack.
            if (item.uuid == responseId) return true
            item.selected = true
            _stateQuestion.value.currentResponseStack.push(item)
            if (dfsSearchResponse(item.formResponseDTOList, responseId)) return true
            // A subtree without the match is unwound: the flag set on the way down is cleared and
            // the stack is restored, in edit mode too.
            item.selected = false
            _stateQuestion.value.currentResponseStack.pop()
        }
        return false
    }

    /**
     * Opens the question whose id equals favoriteGenre, with its saved answer restored. If no
     * question has that id, nothing changes.
     */
    private fun fillCurrentLearning(favoriteGenre: Int) {
        val questions = state.value.onboardingQuestions
        val response = state.value.responseRequests.firstOrNull { it.questionId == favoriteGenre }
        val questionFavorite = questions.firstOrNull { it.id == favoriteGenre }
        questionFavorite?.let { questionFavoriteValidate ->
            _stateQuestion.update { it.copy(currentQuestions = questionFavoriteValidate) }
            // Restores the selection flags from the saved answer. For a single-choice question
            // this also pushes the search path, but the clear below discards it, so only the flag
            // changes remain.
            val questionState = response?.let {
                updateQuestionState(
                    response = it.response,
                    isMultiple = questionFavoriteValidate.multiple
                )
            }
            stateQuestion.value.apply {
                currentResponseStack.clear()
                // Resets the stack to a single root, so the user starts at the top level of the
                // tree; the root's selected flag copies whether the question allows several
                // answers.
                currentResponseStack.push(
                    FormResponseDTO(
                        id = questionFavoriteValidate.id,
                        text = questionFavoriteValidate.title,
                        selected = questionFavoriteValidate.multiple,
                        formResponseDTOList = questionState?.currentQuestions?.formResponseDTOList
                            ?: questionFavoriteValidate.formResponseDTOList
                    )
                )
            }
            updateNavigationButton()
        }
    }

    /**
     * Rebuilds the stack for the page in pageSelected from its saved answer. It reads
     * responseRequests by position, so pageSelected must be a valid index into that list.
     */
    private fun fillCurrentResponseStack() {
        val question =
            state.value.onboardingQuestions.firstOrNull { it.id == state.value.responseRequests[pageSelected].questionId }
        question?.let { questionI ->
            state.value.responseRequests[pageSelected].let { currentResponse ->
                if (currentResponse.response.isNotEmpty()) {
                    if (questionI.multiple) setResponseMultiTag(currentResponse.questionId)
                    else setResponseRadiobutton(
                        currentResponse.questionId,
                        currentResponse.response[0]
                    )
                }
            }
            _stateQuestion.update { it.copy(currentQuestions = questionI) }
        }
    }

    /**
     * Returns the first selected entry at the visible level that has children of its own, meaning
     * a branch that was chosen but not yet entered. peek needs a non-empty stack; java.util.Stack
     * throws EmptyStackException otherwise.
     */
    private fun getItemSelected(): FormResponseDTO? {
        return stateQuestion.value.currentResponseStack.peek().formResponseDTOList.firstOrNull {
            it.selected && it.formResponseDTOList.isNotEmpty()
        }
    }

    /**
     * Each emitted question list replaces the stored one and pushes a root for the question at
     * currentPage, so the list must reach that index. With enableFillResponse, missing answers are
     * added first. A failing flow only sets error and hides loading.
     */
    private suspend fun loadQuestions(enableFillResponse: Boolean = false) {
        loadOnboardingQuestionsUseCase()
            .catch { _state.update { it.copy(error = true, showLoading = false) } }
            .collect { savedOnboardingQuestions ->
                _state.update {
                    if (enableFillResponse) addEmptyAnswers(savedOnboardingQuestions)
                    updateQuestions(savedOnboardingQuestions[it.currentPage])
                    it.copy(
                        onboardingQuestions = savedOnboardingQuestions,
                        showQuestions = true,
                        showLoading = false
                    )
                }
            }
    }

    /**
     * Records only the uuids selected at the top of the stack. It replaces any earlier answer for
     * the same question and appends the new one at the end; for example, leaves x and y selected
     * under the visible branch give (questionId, [x, y]).
     */
    private fun saveResponse() {
        val currentState = OnboardingResponse(
            questionId = stateQuestion.value.currentQuestions.id,
            response = stateQuestion.value.currentResponseStack.peek().formResponseDTOList.filter { it.selected }
                .map { it.uuid }
        )
        _state.update { state ->
            state.copy(
                responseRequests = state.responseRequests
                    .filter { it.questionId != currentState.questionId } + currentState
            )
        }
    }

    /**
     * Multi-choice restore: the stack becomes just a root over the question's answers, and the
     * answers' existing selected flags are kept.
     */
    private fun setResponseMultiTag(questionId: Int) {
        _stateQuestion.value.currentResponseStack.clear()
        val question = state.value.onboardingQuestions.firstOrNull { it.id == questionId }
        question?.let {
            _stateQuestion.value.currentResponseStack.push(
                FormResponseDTO(
                    id = it.id,
                    text = it.title,
                    selected = true,
                    formResponseDTOList = it.formResponseDTOList
                )
            )
        }

    }

    /**
     * Single-choice restore: resets the stack to the root, then replays the path to the saved
     * uuid. When the uuid is found, Return is shown and true is returned.
     */
    private fun setResponseRadiobutton(questionId: Int, response: String): Boolean {
        _stateQuestion.value.currentResponseStack.clear()
        val question = state.value.onboardingQuestions.firstOrNull { it.id == questionId }
        question?.let {
            _stateQuestion.value.currentResponseStack.push(
                FormResponseDTO(
                    id = it.id,
                    text = it.title,
                    selected = false,
                    formResponseDTOList = it.formResponseDTOList
                )
            )
            if (dfsSearchResponse(it.formResponseDTOList, response)) {
                _state.update { it.copy(showReturn = true) }
                return true
            }
        }
        return false
    }

    /**
     * With an empty stack, as right after clickContinue saves a page, only Save is turned on.
     * Otherwise Continue needs a selection at the top of the stack, and Return needs a pushed
     * branch or an earlier page. Save needs edit mode plus either a multi-choice question or a
     * selected leaf; a single-choice level whose selected entry has children keeps Save hidden.
     */
    private fun updateNavigationButton() {
        stateQuestion.value.currentResponseStack.apply {
            if (isEmpty()) {
                _state.update { it.copy(showSave = true) }
                return
            }
            val hasAnySelected = peek().formResponseDTOList.any { it.selected }
            val canGoBack = size > 1 || pageSelected > 0
            _state.update { currentState ->
                currentState.copy(
                    showSave = currentState.isModeEdit && (stateQuestion.value.currentQuestions.multiple || (peek().formResponseDTOList.firstOrNull { it.selected }?.let {
                        it.formResponseDTOList.isEmpty()
                    } ?: false)),
                    showReturn = canGoBack,
                    enableContinue = hasAnySelected
                )
            }
        }
    }

    /**
     * Builds a QuestionState with flags restored from saved uuids but does not publish it.
     * Multi-choice copies each answer with selected set by membership: saved [a, c] over a, b, c
     * selects a and c. Single-choice searches for the first saved uuid, which marks the path in
     * place; with no uuid or no match, the state comes back unchanged.
     */
    private fun updateQuestionState(
        response: List<String>,
        isMultiple: Boolean
    ): QuestionState {
        val currentState = _stateQuestion.value
        val responses = currentState.currentQuestions.formResponseDTOList
        when {
            isMultiple -> {
                val selectedResponses = response.toSet()
                val updatedList = responses.map { item ->
                    item.copy(selected = item.uuid in selectedResponses)
                }
                return currentState.copy(
                    currentQuestions = currentState.currentQuestions.copy(
                        formResponseDTOList = updatedList
                    )
                )
            }

            dfsSearchResponse(
                items = responses,
                responseId = response.getOrNull(0) ?: ""
            ) -> return currentState.copy(
                currentQuestions = currentState.currentQuestions.copy(
                    formResponseDTOList = responses
                )
            )

            else -> return currentState
        }
    }

    /**
     * Closing records its own event and finishes with resultOk false, without calling any use
     * case.
     */
    fun clickClose() {
        analytics.track("EVENT_SKIP_ONBOARDING_FORM")
        _state.update { it.copy(finish = true, resultOk = false) }
    }

    /**
     * Handles three cases in order. A branch held back in accessibility mode is pushed now;
     * otherwise a selected but unentered branch goes through itemClick; otherwise the page is
     * complete, so its answer is saved, the stack emptied and the next page requested.
     */
    fun clickContinue() {
        if (preSelectResponse != null) {
            preSelectResponse?.let { item ->
                stateQuestion.value.currentResponseStack.push(item)
            }
            preSelectResponse = null
            _stateQuestion.update { it.copy(update = !it.update) }
            // Continue stays off until a later itemClick recomputes the buttons for the newly
            // entered level.
            _state.update { it.copy(enableContinue = false) }
        } else if (getItemSelected() != null) {
            itemClick((getItemSelected()!!))
        } else {
            saveResponse()
            stateQuestion.value.currentResponseStack.clear()
            _state.update {
                it.copy(
                    currentPage = pageSelected + 1,
                    showReturn = true
                )
            }
        }
    }

    /**
     * Inside a branch, clears the selections at the visible level before popping it. At the root,
     * asks for the previous page instead and leaves the stack to onPageChanged.
     */
    fun clickReturn() {
        if (stateQuestion.value.currentResponseStack.size > 1) {
            stateQuestion.value.currentResponseStack.peek().formResponseDTOList.forEach { it.selected = false }
            stateQuestion.value.currentResponseStack.pop()
            _stateQuestion.update { it.copy(update = !it.update) }
        } else {
            _state.update {
                it.copy(currentPage = pageSelected - 1)
            }
        }
        updateNavigationButton()
    }

    /**
     * Runs after the intro and loads questions without adding empty answers.
     */
    fun clickStart() {
        _state.update { it.copy(showQuestions = true, showIntro = false) }
        viewModelScope.launch {
            loadQuestions()
        }
    }

    /**
     * In edit mode the visible page is saved first, so its selection is included. Loading is shown
     * while sending; success finishes with resultOk true, and failure only sets error.
     */
    fun confirmResponses() {
        if (_state.value.isModeEdit) saveResponse()
        analytics.track("EVENT_SEND_ONBOARDING_FORM")
        viewModelScope.launch {
            sendResponseUseCase(state.value.responseRequests)
                .onStart { _state.update { it.copy(showLoading = true) } }
                .catch { _state.update { it.copy(showLoading = false, error = true) } }
                .collect { _state.update { it.copy(showLoading = false, finish = true, resultOk = true) } }
        }
    }

    fun dismissError() {
        _state.update { it.copy(error = false) }
    }

    /**
     * When withUserName is true, the name is shown on an intro, mandatory comes from config (false
     * when it or userInterests is null) and edit mode is off. Otherwise saved answers are loaded
     * and the questions are reloaded with empty answers filled in; if loading the answers fails,
     * the questions still load.
     */
    fun init(withUserName: Boolean, favoriteGenre: Int) {
        if (withUserName) {
            viewModelScope.launch {
                getUserNameUseCase()
                    .catch { _state.update { it.copy(error = true) } }
                    .collect { userName ->
                        _state.update {
                            it.copy(
                                userName = userName,
                                showQuestions = false,
                                showIntro = true,
                                isMandatory = getConfiguration.getConfig()?.userInterests?.mandatory ?: false,
                                isModeEdit = false
                            )
                        }
                    }
            }
        } else {
            viewModelScope.launch {
                loadOnboardingResponsesUseCase()
                    .onStart {
                        _state.update {
                            it.copy(
                                showQuestions = false,
                                showLoading = true
                            )
                        }
                    }
                    .catch { loadQuestions(true) }
                    .collect { savedResponses ->
                        _state.update {
                            it.copy(
                                responseRequests = savedResponses,

                                )
                        }
                        // loadQuestions suspends until its flow completes, so isModeEdit and the
                        // jump to favoriteGenre happen only after that.
                        loadQuestions(true)
                        _state.update {
                            it.copy(
                                isModeEdit = favoriteGenre != 0
                            )
                        }
                        if (favoriteGenre != 0) fillCurrentLearning(favoriteGenre)
                    }
            }
        }
    }

    /**
     * A branch entry is exclusive at its level: clicking it clears its siblings and marks it, then
     * either enters it at once or, with the accessibility feature on, waits for clickContinue. A
     * leaf toggles on a multi-choice question, so clicking a selected tag unselects it; on a
     * single-choice question the clicked leaf becomes the only selection.
     */
    fun itemClick(response: FormResponseDTO) {
        val currentQuestionResponseStack = stateQuestion.value.currentResponseStack
        val currentQuestion = currentQuestionResponseStack.peek().formResponseDTOList

        if (response.formResponseDTOList.isNotEmpty()) {
            currentQuestion.forEach { it.selected = false }
            response.selected = true
            if (isAccessibilityActive.isFeatureFourEnabled()){
                preSelectResponse = response
            }else{
                currentQuestionResponseStack.push(response)
            }
        } else {
            val isMultiple = stateQuestion.value.currentQuestions.multiple
            currentQuestion.forEach { item ->
                if (response.uuid == item.uuid) item.selected =
                    if (isMultiple) !item.selected else true
                else if (isMultiple.not()) item.selected = false
            }
        }
        _stateQuestion.update { it.copy(update = !it.update) }
        updateNavigationButton()
    }

    /**
     * Runs after the screen has handled finish: it returns to page 0 and clears finish so the
     * finish is not acted on again.
     */
    fun onFinished() {
        _state.update { it.copy(currentPage = 0, finish = false) }
    }

    /**
     * Repeated reports of the same page do nothing. Moving back sets pageSelected before the
     * rebuild because fillCurrentResponseStack reads it, and the pop drops the top entry first.
     * Moving forward only records the page.
     */
    fun onPageChanged(pageSelected: Int) {
        if (this.pageSelected == pageSelected) return
        if (this.pageSelected > pageSelected) {
            this.pageSelected = pageSelected
            stateQuestion.value.currentResponseStack.pop()
            fillCurrentResponseStack()
        }
        this.pageSelected = pageSelected
        updateNavigationButton()
    }

    /**
     * Skipping calls its own use case with loading shown. Success finishes with resultOk false,
     * and failure only sets error.
     */
    fun skipOnboarding() {
        analytics.track("EVENT_IGNORE_ONBOARDING_FORM")
        viewModelScope.launch {
            skipOnboardingQuestionsUseCase()
                .onStart { _state.update { it.copy(showLoading = true) } }
                .catch {
                    it.localizedMessage
                    _state.update { it.copy(showLoading = false, error = true) }
                }
                .collect { _state.update { it.copy(showLoading = false, finish = true, resultOk = false) } }
        }
    }

    /**
     * Pushes a root for the question on top of the current stack without clearing it, and makes
     * that question current.
     */
    fun updateQuestions(question: FormQuestionDTO) {
        stateQuestion.value.currentResponseStack.push(
            FormResponseDTO(
                id = question.id,
                text = question.title,
                selected = false,
                formResponseDTOList = question.formResponseDTOList
            )
        )
        _stateQuestion.update { it.copy(currentQuestions = question) }
    }


}
