package uistate

/**
 * What a screen shows for the work that BaseViewModel.launchSafe runs.
 */
sealed class UiState

object LoadingState : UiState()

object SuccessState : UiState()

/**
 * A null message hides loading without telling the user anything.
 */
data class ErrorState(val message: String?) : UiState()
