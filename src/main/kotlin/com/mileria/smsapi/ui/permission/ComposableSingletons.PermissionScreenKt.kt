package com.mileria.smsapi.ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas of the permission screen.
object `ComposableSingletons$PermissionScreenKt` {
	// Label of the grant-permissions button.
	@Suppress("ObjectPropertyName")
	internal val `lambda$590694928`: @Composable RowScope.() -> Unit = {
		Text(
			"منح الصلاحيات",
			color = Color.Companion.Black,
			fontWeight = FontWeight.Companion.Bold
		)
	}
}
