/*
 * Lists the linked projects and links new ones. The view model's projectList and uiState flows
 * drive the screen: each project becomes a keyed card in a lazy list, and Loading adds a progress
 * bar. Success or Error shows a toast once, then the state is reset. The add button opens a dialog
 * whose confirm sends the typed UUID to onAddProject. Only a Success closes the dialog and clears
 * the field, so a refused UUID can be corrected in place.
 */
package com.mileria.smsapi.ui.project

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mileria.smsapi.data.model.Project
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ProjectListScreen(viewModel: ProjectViewModel) {
    val projects by viewModel.projectList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    // These use remember, not rememberSaveable, so the dialog flag and typed text survive
    // recomposition but not activity recreation. Cancelling keeps the text for the next time the
    // dialog opens.
    var showDialog by remember { mutableStateOf(false) }
    var uuid by remember { mutableStateOf("") }
    val context = LocalContext.current

    // Keyed on uiState, so the effect restarts whenever the state changes. Any state other than
    // Success or Error, such as Loading, returns before a toast is shown.
    LaunchedEffect(uiState) {
        val message = when (val state = uiState) {
            is ProjectUiState.Success -> state.message.also { showDialog = false; uuid = "" }
            is ProjectUiState.Error -> state.message
            else -> return@LaunchedEffect
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        viewModel.resetUiState()
    }

    Scaffold(
        topBar = ProjectListComposables.topBar,
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showDialog = true },
                containerColor = AppColors.accentCyan,
                content = ProjectListComposables.addProjectIcon
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            if (uiState is ProjectUiState.Loading) LinearProgressIndicator(Modifier.fillMaxWidth())
            val items = projects
            // Rebuilt with the current list on each recomposition of this column; the Java class
            // is used through its Function4 type.
            val card: (LazyItemScope, Int, Composer, Int) -> Unit = ProjectItemContent(items, viewModel)
            @Suppress("UNCHECKED_CAST")
            LazyColumn {
                // Keys are project ids, which are the table's primary key and so unique within the
                // list, as LazyColumn requires. The change flags passed to each card are 0.
                items(
                    items.size,
                    KeyAt({ (it as Project).id }, items) as (Int) -> Any,
                    ContentTypeAt(DefaultContentType, items)
                ) { index -> card(this, index, currentComposer, 0) }
            }
        }
    }

    // Confirming leaves the dialog open; it closes on dismiss, on cancel or on a Success.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = { viewModel.onAddProject(uuid) }, content = ProjectListComposables.linkButtonLabel)
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }, content = ProjectListComposables.cancelButtonLabel)
            },
            text = {
                OutlinedTextField(value = uuid, onValueChange = { uuid = it }, label = ProjectListComposables.uuidLabel)
            }
        )
    }
}

@Composable
fun ProjectCard(project: Project, onCheckStatus: () -> Unit) {
    Card(Modifier.fillMaxWidth().padding(8.dp)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(project.name, fontWeight = FontWeight.Bold)
                Text(project.id)
                // Only the exact string Connected is shown in green; Disconnected or any other
                // value is red.
                Text(project.status, color = if (project.status == "Connected") Color(0xFF2E7D32) else Color.Red)
                // Formatted in the device's time zone. A project with lastChecked 0 shows a 1970
                // date, for example 1970-01-01 00:00:00 in UTC.
                Text(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(project.lastChecked)))
            }
            IconButton(onClick = onCheckStatus, content = ProjectListComposables.refreshStatusIcon)
        }
    }
}
