/*
 * Declares the hook through which a FirebaseSmsService instance receives its injected fields.
 */
package com.mileria.smsapi.service;

public interface FirebaseSmsService_GeneratedInjector {
  void injectFirebaseSmsService(FirebaseSmsService firebaseSmsService);
}
