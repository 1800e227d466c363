/*
 * Holds the class name string that serves as the lazy map key for the boolean marker entry.
 */
package com.mileria.smsapi.ui.project;

public final class ProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mileria.smsapi.ui.project.ProjectViewModel";

  static ProjectViewModel keepFieldType;
}
