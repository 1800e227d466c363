/*
 * Chooses between the permission screen and the project list, and recomposes when the grant state
 * changes. permissionsGranted is checked at creation and again each time the permission request
 * returns. Because it is Compose state read inside setContent, changing it swaps the two screens
 * without recreating the activity.
 */
package com.mileria.smsapi

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.mileria.smsapi.ui.permission.PermissionScreen
import com.mileria.smsapi.ui.project.ProjectListScreen
import com.mileria.smsapi.ui.project.ProjectViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Scoped to the activity and kept across configuration changes, with Hilt supplying the
     * factory.
     */
    private val viewModel: ProjectViewModel by viewModels()

    private val permissions = buildList {
        add(Manifest.permission.SEND_SMS)
        add(Manifest.permission.READ_PHONE_STATE)
        // Notification permission is requested only from API 33 on, so an older device asks for
        // two permissions instead of three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.POST_NOTIFICATIONS)
    }.toTypedArray()

    private var permissionsGranted by mutableStateOf(false)

    /**
     * The callback ignores the per-permission result map and rechecks every entry, so a partial
     * grant keeps the permission screen showing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            permissionsGranted = allGranted()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionsGranted = allGranted()
        setContent {
            if (permissionsGranted) {
                ProjectListScreen(viewModel)
            } else {
                PermissionScreen(onRequestPermissions = { permissionLauncher.launch(permissions) })
            }
        }
    }

    private fun allGranted() = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}
