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
object `ComposableSingletons$ProjectListScreenKt` {
	/**
	 * Title text of the project list top bar, in bold white.
	 */
	@Suppress("ObjectPropertyName")
	internal val `lambda$1847781193`: @Composable () -> Unit = {
		Text("المشاريع", color = Color.Companion.White, fontWeight = FontWeight.Companion.Bold)
	}

	/**
	 * Top bar using the title lambda above, with its container color taken from AppColors.
	 */
	@Suppress("ObjectPropertyName")
	@OptIn(ExperimentalMaterial3Api::class)
	internal val `lambda$_1400076403`: @Composable () -> Unit = {
		TopAppBar(
			title = `lambda$1847781193`,
			colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.topBar)
		)
	}

	/**
	 * Icon whose description, not visible text, names the add-project action for accessibility.
	 */
	@Suppress("ObjectPropertyName")
	internal val `lambda$_1907188974`: @Composable () -> Unit = {
		Icon(Icons.Default.Add, "إضافة مشروع")
	}

	/**
	 * Icon whose description names the status refresh action.
	 */
	@Suppress("ObjectPropertyName")
	internal val `lambda$_1498396421`: @Composable () -> Unit = {
		Icon(Icons.Default.Refresh, "تحديث الحالة")
	}

	@Suppress("ObjectPropertyName")
	internal val `lambda$_1186663205`: @Composable RowScope.() -> Unit = {
		Text("تحقق وربط", color = AppColors.accentCyan)
	}

	@Suppress("ObjectPropertyName")
	internal val `lambda$_511503079`: @Composable RowScope.() -> Unit = {
		Text("إلغاء", color = Color.Companion.Gray)
	}

	/**
	 * Label text for the project UUID entry.
	 */
	@Suppress("ObjectPropertyName")
	internal val `lambda$_1195998013`: @Composable () -> Unit = {
		Text("Project UUID")
	}
}
