/*
 * Produces QuizViewModel instances from two providers, one for QuestionMappers and one for
 * QuizInteractor; get pulls a value from each and passes both to newInstance, which calls the
 * QuizViewModel constructor.
 */
package com.vallelix.feature.quiz;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizViewModel_Factory implements Factory<QuizViewModel> {
  private final Provider<QuestionMappers> quizMappersProvider;

  private final Provider<QuizInteractor> interactorProvider;

  public QuizViewModel_Factory(Provider<QuestionMappers> quizMappersProvider,
      Provider<QuizInteractor> interactorProvider) {
    this.quizMappersProvider = quizMappersProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public QuizViewModel get() {
    // Arguments are evaluated left to right, so the mappers are obtained before the interactor; a
    // new view model is built on every call.
    return newInstance(quizMappersProvider.get(), interactorProvider.get());
  }

  public static QuizViewModel_Factory create(Provider<QuestionMappers> quizMappersProvider,
      Provider<QuizInteractor> interactorProvider) {
    return new QuizViewModel_Factory(quizMappersProvider, interactorProvider);
  }

  public static QuizViewModel newInstance(QuestionMappers quizMappers,
      QuizInteractor interactor) {
    return new QuizViewModel(quizMappers, interactor);
  }
}
