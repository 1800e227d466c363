/*
 * Builds ProjectRepository instances for Dagger. The factory holds providers for the API service
 * and the DAO, and each get() call takes one value from each provider and passes both to the
 * constructor through newInstance. Callers must use create() to build the factory, because its
 * constructor is private.
 */
package com.mileria.smsapi.data.repository;

import com.mileria.smsapi.data.local.ProjectDao;
import com.mileria.smsapi.data.remote.SmsApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProjectRepository_Factory implements Factory<ProjectRepository> {
  private final Provider<SmsApiService> apiServiceProvider;

  private final Provider<ProjectDao> projectDaoProvider;

  private ProjectRepository_Factory(Provider<SmsApiService> apiServiceProvider,
      Provider<ProjectDao> projectDaoProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.projectDaoProvider = projectDaoProvider;
  }

  @Override
  public ProjectRepository get() {
    // Returns a new repository on every call, since newInstance always calls the constructor and
    // nothing is cached here.
    return newInstance(apiServiceProvider.get(), projectDaoProvider.get());
  }

  public static ProjectRepository_Factory create(Provider<SmsApiService> apiServiceProvider,
      Provider<ProjectDao> projectDaoProvider) {
    return new ProjectRepository_Factory(apiServiceProvider, projectDaoProvider);
  }

  public static ProjectRepository newInstance(SmsApiService apiService, ProjectDao projectDao) {
    return new ProjectRepository(apiService, projectDao);
  }
}
