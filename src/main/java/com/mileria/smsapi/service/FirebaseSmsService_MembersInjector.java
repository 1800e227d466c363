/*
 * Fills the smsApiService field of a FirebaseSmsService that already exists. injectMembers takes a
 * service from the provider and hands it to the static injectSmsApiService, which writes the
 * field.
 */
package com.mileria.smsapi.service;

import com.mileria.smsapi.data.remote.SmsApiService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FirebaseSmsService_MembersInjector implements MembersInjector<FirebaseSmsService> {
  private final Provider<SmsApiService> smsApiServiceProvider;

  private FirebaseSmsService_MembersInjector(Provider<SmsApiService> smsApiServiceProvider) {
    this.smsApiServiceProvider = smsApiServiceProvider;
  }

  @Override
  public void injectMembers(FirebaseSmsService instance) {
    injectSmsApiService(instance, smsApiServiceProvider.get());
  }

  public static MembersInjector<FirebaseSmsService> create(
      Provider<SmsApiService> smsApiServiceProvider) {
    return new FirebaseSmsService_MembersInjector(smsApiServiceProvider);
  }

  public static void injectSmsApiService(FirebaseSmsService instance,
      SmsApiService smsApiService) {
    // Writes the field directly, so smsApiService on FirebaseSmsService must be visible from this
    // package.
    instance.smsApiService = smsApiService;
  }
}
