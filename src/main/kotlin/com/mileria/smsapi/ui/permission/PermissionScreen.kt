/*
 * A single centred button that only reports the click; the caller decides what is requested and
 * when this screen goes away.
 */
package com.mileria.smsapi.ui.permission

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mileria.smsapi.ui.project.AppColors

// Shown until the SMS, phone-state and notification permissions are granted.
@Composable
fun PermissionScreen(onRequestPermissions: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The label is a shared object field, so the button gets the same content instance on
        // every recomposition.
        Button(
            onClick = onRequestPermissions,
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accentCyan),
            content = PermissionComposables.grantButtonLabel
        )
    }
}
