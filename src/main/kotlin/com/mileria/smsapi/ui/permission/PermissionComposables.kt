package com.mileria.smsapi.ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas of the permission screen.
object PermissionComposables {
	// Label of the grant-permissions button.
	internal val grantButtonLabel: @Composable RowScope.() -> Unit = {
		Text(
			"منح الصلاحيات",
			color = Color.Black,
			fontWeight = FontWeight.Bold
		)
	}
}
