/*
 * Room database holding only the projects table, at schema version 1, exporting no schema file.
 */
package com.mileria.smsapi.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mileria.smsapi.data.model.Project

@Database(entities = [Project::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun projectDao(): ProjectDao
}
