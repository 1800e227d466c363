/*
 * Holds the reusable composable lambdas of the project list screen: a top app bar built from its
 * title lambda, icons for adding a project and refreshing status, and labels for link, cancel and
 * UUID. Each is a val of the object, so it is created once.
 */
package com.mileria.smsapi.ui.project

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas of the project list screen.
object ProjectListComposables {
	internal val topBarTitle: @Composable () -> Unit = {
		Text("المشاريع", color = Color.White, fontWeight = FontWeight.Bold)
	}

	/**
	 * TopAppBar needs this opt-in because Material 3 marks it experimental; its title slot reuses
	 * topBarTitle.
	 */
	@OptIn(ExperimentalMaterial3Api::class)
	internal val topBar: @Composable () -> Unit = {
		TopAppBar(
			title = topBarTitle,
			colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.topBar)
		)
	}

	internal val addProjectIcon: @Composable () -> Unit = {
		Icon(Icons.Default.Add, "إضافة مشروع")
	}

	internal val refreshStatusIcon: @Composable () -> Unit = {
		Icon(Icons.Default.Refresh, "تحديث الحالة")
	}

	/**
	 * The RowScope receiver matches the content slot of Material 3 buttons.
	 */
	internal val linkButtonLabel: @Composable RowScope.() -> Unit = {
		Text("تحقق وربط", color = AppColors.accentCyan)
	}

	internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
		Text("إلغاء", color = Color.Gray)
	}

	internal val uuidLabel: @Composable () -> Unit = {
		Text("Project UUID")
	}
}
