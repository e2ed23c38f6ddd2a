/*
 * Writes a StringProvider into a TaskDueDateFilterFragment by reading it from a held provider and
 * assigning it straight to the fragment's stringProvider field. Both create overloads end at the
 * same constructor, and the javax.inject one first adapts its argument with
 * Providers.asDaggerProvider.
 */
package com.vallelix.feature.tasks.filterselector;

import com.vallelix.usecase.StringProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TaskDueDateFilterFragment_MembersInjector implements MembersInjector<TaskDueDateFilterFragment> {
  private final Provider<StringProvider> stringProvider;

  public TaskDueDateFilterFragment_MembersInjector(Provider<StringProvider> stringProvider) {
    this.stringProvider = stringProvider;
  }

  public static MembersInjector<TaskDueDateFilterFragment> create(
      Provider<StringProvider> stringProvider) {
    return new TaskDueDateFilterFragment_MembersInjector(stringProvider);
  }

  public static MembersInjector<TaskDueDateFilterFragment> create(
      javax.inject.Provider<StringProvider> stringProvider) {
    return new TaskDueDateFilterFragment_MembersInjector(Providers.asDaggerProvider(stringProvider));
  }

  @Override
  public void injectMembers(TaskDueDateFilterFragment instance) {
    // The provider is queried on every call, so injecting twice fetches a value twice.
    injectStringProvider(instance, stringProvider.get());
  }

  public static void injectStringProvider(TaskDueDateFilterFragment instance,
      StringProvider stringProvider) {
    // Direct assignment needs the fragment's field to be visible within this package; a private
    // field would not compile here.
    instance.stringProvider = stringProvider;
  }
}
