/*
 * Registers ProjectViewModel in two Dagger map bindings keyed lazily by its class. One maps that
 * key to the ViewModel itself, and the other puts a boolean marker under the same key.
 */
package com.mileria.smsapi.ui.project;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectViewModel_HiltModules {
  private ProjectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    public abstract ViewModel binds(ProjectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    public static boolean provide() {
      // The entry's key is what gets registered; its value is always true.
      return true;
    }
  }
}
