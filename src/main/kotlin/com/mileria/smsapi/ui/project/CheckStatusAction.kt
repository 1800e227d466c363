package com.mileria.smsapi.ui.project

import com.mileria.smsapi.data.model.Project

// Asks the view model to check the status of one project.
internal class CheckStatusAction(
    private val viewModel: ProjectViewModel,
    private val project: Project
) : Function0<Unit> {
    /**
     * The project is captured at construction, so each instance always checks the same id.
     */
    override fun invoke() {
        viewModel.onCheckStatus(project.id)
    }
}
