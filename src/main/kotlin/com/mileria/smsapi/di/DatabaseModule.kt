/*
 * Hilt singletons for the Room database file smsapi.db and for its DAO. The database is built on
 * the application context, so it outlives any activity. AppTest seeds the same file by name before
 * the app reads it.
 */
package com.mileria.smsapi.di

import android.content.Context
import androidx.room.Room
import com.mileria.smsapi.data.local.AppDatabase
import com.mileria.smsapi.data.local.ProjectDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "smsapi.db").build()

    @Provides
    @Singleton
    fun provideProjectDao(database: AppDatabase): ProjectDao = database.projectDao()
}
