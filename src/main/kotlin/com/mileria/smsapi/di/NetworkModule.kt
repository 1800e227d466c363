/*
 * Hilt singletons for one Retrofit instance and the SmsApiService built from it. Gson maps JSON
 * bodies to and from the data classes by field name or SerializedName. Retrofit rejects a base URL
 * whose path lacks a trailing slash, and endpoint paths are resolved against that path. So AppTest
 * expecting GET /api/projects/p-1/status means the setting ends in /api/.
 */
package com.mileria.smsapi.di

import android.content.Context
import com.mileria.smsapi.R
import com.mileria.smsapi.data.remote.SmsApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    // The server's address is the base_url setting.
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context): Retrofit = Retrofit.Builder()
        .baseUrl(context.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideSmsApiService(retrofit: Retrofit): SmsApiService = retrofit.create(SmsApiService::class.java)
}
