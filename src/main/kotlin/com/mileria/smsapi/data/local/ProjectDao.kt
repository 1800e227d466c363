/*
 * Room queries on the projects table. getAllProjects emits the whole list again whenever the table
 * changes. updateProjectStatus rewrites only status and lastChecked, and changes no row for an
 * unknown id.
 */
package com.mileria.smsapi.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mileria.smsapi.data.model.Project
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao {
    @Query("SELECT * FROM projects")
    fun getAllProjects(): Flow<List<Project>>

    // Linking a UUID that is already stored replaces its row.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProject(project: Project)

    @Query("UPDATE projects SET status = :status, lastChecked = :time WHERE id = :id")
    suspend fun updateProjectStatus(id: String, status: String, time: Long)
}
