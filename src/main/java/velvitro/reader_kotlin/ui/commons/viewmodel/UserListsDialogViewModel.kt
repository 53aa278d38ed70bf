/*
 * Drives a dialog of the local user's lists through one LiveData state. Each public call launches
 * a coroutine in viewModelScope and gets the local user id from getLocalUserId before calling its
 * use case. It then collects the resulting flow into the shared _viewState, so whichever flow
 * emits last sets what the observer sees. The ScopedViewModel scope is set up in init and torn
 * down in onCleared.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mapping.toListsDialog
import app.mapping.toListsDialogFor
import app.reading.usecase.ObserveRecordsList
import app.usecase.GetStringValueUseCase
import app.usecase4.SearchRepository
import app.usecase4.UserItemLoader
import model.ListItemModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi

class UserListsDialogViewModel  constructor(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetStringValueUseCase,
    private val getUserLists : ObserveRecordsList,
    private val postRecordToList : UserItemLoader,
    private val deleteRecordFromList : SearchRepository
) : ScopedViewModel(uiDispatcher) {

    /**
     * Starts as Loading, so observers see Loading before loadData is ever called.
     */
    private val _viewState = MutableLiveData<ViewState>(ViewState.Loading)
    val viewState: LiveData<ViewState> = _viewState

    init {
        initScope()
    }

    /**
     * Each value the flow emits becomes SuccessInsertIntoList, paired with the listId passed in.
     */
    fun addRecordFromList(recordId: String, listId: Int) {
        viewModelScope.launch {
            postRecordToList.loadUserItem(
                userId = getLocalUserId.getStringValue(),
                listId = listId,
                recordId = recordId
            ).onStart {
            }.catch {
                // A failure is replaced by the message-less Error object, so the cause is not
                // passed on.
                _viewState.value = ViewState.Error
            }.collect {
                _viewState.value = ViewState.SuccessInsertIntoList(listId, it)
            }
        }
    }

    /**
     * The recordId is an Int here but a String in addRecordFromList and loadData.
     */
    fun deleteRecordFromList(recordId: Int, listId: Int) {
        viewModelScope.launch {
            deleteRecordFromList.read(
                userId = getLocalUserId.getStringValue(),
                listId = listId,
                recordId = recordId
            ).onStart {
            }.catch {
                _viewState.value = ViewState.Error
            }.collect {
                _viewState.value = ViewState.SuccessDeleteFromList(listId , it)
            }
        }
    }

    /**
     * A null recordId maps lists with toListsDialog, and a non-null one maps them with
     * toListsDialogFor(recordId).
     */
    fun loadData(recordId: String?){
        viewModelScope.launch {
            getUserLists.observe(
                getLocalUserId.getStringValue(),
                0,
                18
            ).onStart {
                _viewState.value = ViewState.Loading
            }.catch {
                // A failed load still yields Content, with success false, null data and the
                // exception's message, which may itself be null.
                _viewState.value = ViewState.Content(false, null, it.message)
            }.collect {
                if (recordId != null){
                    val mapToViewData = it.map { listsData ->
                        listsData.toListsDialogFor(recordId)
                    }
                    _viewState.value = ViewState.Content(true, mapToViewData, null)
                }else{
                    val mapToViewData = it.map { listsData ->
                        listsData.toListsDialog()
                    }
                    _viewState.value = ViewState.Content(true, mapToViewData, null)
                }
            }
        }
    }

    /**
     * Content is the only state that carries an error message, and Error and Loading carry no
     * data.
     */
    sealed class ViewState {
        data class Content(
            val success: Boolean,
            val data: List<UserListsDialogUi>?,
            val errorMessage: String?
        ) : ViewState()

        data class SuccessInsertIntoList(
            val listId : Int,
            val data: ListItemModel
        ) : ViewState()

        data class SuccessDeleteFromList(
            val listId : Int,
            val data: ListItemModel
        ) : ViewState()

        object Error : ViewState()
        object Loading : ViewState()
    }

    override fun onCleared() {
        // The scope is destroyed before the superclass finishes clearing.
        destroyScope()
        super.onCleared()
    }

}
