/*
 * Builds SaveDeletedProfileUseCase objects for Dagger. get() takes one DeletedProfileRepository
 * from its provider, constructs the use case with it, then runs member injection on the new
 * instance and returns it.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeletedProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SaveDeletedProfileUseCase_Factory implements Factory<SaveDeletedProfileUseCase> {
  private final MembersInjector<SaveDeletedProfileUseCase> saveDeletedProfileUseCaseMembersInjector;

  /**
   * Sole constructor dependency; it is read lazily, once per get() call.
   */
  private final Provider<DeletedProfileRepository> deletedProfileRepositoryProvider;

  public SaveDeletedProfileUseCase_Factory(
      MembersInjector<SaveDeletedProfileUseCase> saveDeletedProfileUseCaseMembersInjector,
      Provider<DeletedProfileRepository> deletedProfileRepositoryProvider) {
    this.saveDeletedProfileUseCaseMembersInjector = saveDeletedProfileUseCaseMembersInjector;
    this.deletedProfileRepositoryProvider = deletedProfileRepositoryProvider;
  }

  @Override
  public SaveDeletedProfileUseCase get() {
    // Produces a new SaveDeletedProfileUseCase on each call. Member injection happens after
    // construction, so injected members are unset while the constructor body runs.
    return MembersInjectors.injectMembers(saveDeletedProfileUseCaseMembersInjector, new SaveDeletedProfileUseCase(deletedProfileRepositoryProvider.get()));
  }

  public static Factory<SaveDeletedProfileUseCase> create(
      MembersInjector<SaveDeletedProfileUseCase> saveDeletedProfileUseCaseMembersInjector,
      Provider<DeletedProfileRepository> deletedProfileRepositoryProvider) {
    return new SaveDeletedProfileUseCase_Factory(saveDeletedProfileUseCaseMembersInjector, deletedProfileRepositoryProvider);
  }
}
