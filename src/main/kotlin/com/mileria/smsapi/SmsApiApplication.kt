/*
 * Application class that makes Hilt build the app-wide singleton component.
 */
package com.mileria.smsapi

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class SmsApiApplication : Hilt_SmsApiApplication()
