/*
 * Links projects to this device by sending the Firebase Cloud Messaging token to the repository,
 * and refreshes project statuses with that token. The project list comes straight from the
 * repository flow, and uiState reports progress only for adding a project. Construction starts one
 * refresh pass over the projects that exist at that moment.
 */
package com.mileria.smsapi.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mileria.smsapi.data.model.Project
import com.mileria.smsapi.data.repository.ProjectRepository
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import javax.inject.Inject

@HiltViewModel
class ProjectViewModel @Inject constructor(
    private val repository: ProjectRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<ProjectUiState>(ProjectUiState.Idle)
    val uiState: StateFlow<ProjectUiState> = _uiState.asStateFlow()

    /**
     * Starts as an empty list and keeps collecting for five seconds after the last subscriber
     * leaves.
     */
    val projectList: StateFlow<List<Project>> = repository.projects
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    init {
        refreshAllStatuses()
    }

    /**
     * الحصول على FCM Token
     */
    private suspend fun getFcmToken(): String {
        // If fetching fails, the token becomes "fcm_token_error_" plus the exception message, so
        // callers still get a string.
        return try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            "fcm_token_error_${e.message}"
        }
    }

    fun onAddProject(uuid: String) {
        viewModelScope.launch {
            // Loading is set before the token fetch, so it covers both awaits.
            _uiState.value = ProjectUiState.Loading
            val fcmToken = getFcmToken()
            val result = repository.registerProject(uuid, fcmToken)
            
            result.onSuccess {
                _uiState.value = ProjectUiState.Success("تم ربط المشروع بنجاح")
            }.onFailure { error ->
                _uiState.value = ProjectUiState.Error(error.message ?: "حدث خطأ غير متوقع")
            }
        }
    }

    /**
     * Leaves uiState unchanged and ignores the refresh result.
     */
    fun onCheckStatus(projectId: String) {
        viewModelScope.launch {
            val fcmToken = getFcmToken()
            repository.refreshProjectStatus(projectId, fcmToken)
        }
    }

    private fun refreshAllStatuses() {
        viewModelScope.launch {
            val token = getFcmToken()
            // تحديث حالة جميع المشاريع
            repository.projects.first().forEach { project ->
                repository.refreshProjectStatus(project.id, token)
            }
        }
    }

    /**
     * Nothing clears Success or Error except this call or the next add.
     */
    fun resetUiState() {
        _uiState.value = ProjectUiState.Idle
    }
}
