/*
 * Models the project screen's state: idle, loading, or a success or error message.
 */
package com.mileria.smsapi.ui.project

sealed class ProjectUiState {
	object Idle : ProjectUiState()
	object Loading : ProjectUiState()
	data class Success(val message: String) : ProjectUiState()
	data class Error(val message: String) : ProjectUiState()
}
