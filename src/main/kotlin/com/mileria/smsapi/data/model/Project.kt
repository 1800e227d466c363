package com.mileria.smsapi.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A project linked to this device: id is the project's UUID, status is "Connected" or
 * "Disconnected", lastChecked the time (ms) of the last status check.
 */
@Entity(tableName = "projects")
data class Project(
    @PrimaryKey val id: String,
    val name: String,
    val status: String,
    val lastChecked: Long
)
