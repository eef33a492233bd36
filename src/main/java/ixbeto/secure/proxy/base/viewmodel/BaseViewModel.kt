/*
 * Base view model whose launchSafe runs a block on the IO dispatcher inside viewModelScope,
 * posting Loading before it, Success after it, and Error with the exception message if it throws.
 */
package ixbeto.secure.proxy.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import uistate.ErrorState
import uistate.LoadingState
import uistate.SuccessState
import uistate.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val state = MutableLiveData<UiState>()
    fun launchSafe(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is used because this runs off the main thread.
                state.postValue(LoadingState)
                block()
                state.postValue(SuccessState)
            } catch (e: Exception) {
                state.postValue(ErrorState(e.message))
            }
        }
    }
}
