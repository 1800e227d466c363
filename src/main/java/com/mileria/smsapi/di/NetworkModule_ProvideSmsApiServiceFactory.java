/*
 * Supplies SmsApiService to Dagger by taking a Retrofit instance from its provider and passing it
 * to NetworkModule's provideSmsApiService, which is reached through the module's INSTANCE object.
 */
package com.mileria.smsapi.di;

import com.mileria.smsapi.data.remote.SmsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSmsApiServiceFactory implements Factory<SmsApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSmsApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SmsApiService get() {
    return provideSmsApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSmsApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSmsApiServiceFactory(retrofitProvider);
  }

  public static SmsApiService provideSmsApiService(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws here, so a null never
    // reaches the graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSmsApiService(retrofit));
  }
}
