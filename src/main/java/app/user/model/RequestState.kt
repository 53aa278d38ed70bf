package app.user.model

/**
 * Closed set of request states; only Error carries data, a message string.
 */
sealed class RequestState {
    object Idle : RequestState()
    object Loading : RequestState()
    data class Error(val errorMessage: String) : RequestState()
    object Success : RequestState()
    object Empty : RequestState()
}
