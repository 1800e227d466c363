/*
 * Colors shared by the project list's top bar and the accent controls of both screens.
 */
package com.mileria.smsapi.ui.project

import androidx.compose.ui.graphics.Color

object AppColors {
    val topBar = Color(0xFF263238)
    val accentCyan = Color(0xFF0097A7)
}
