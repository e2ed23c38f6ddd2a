/*
 * Fills six dependency fields of an UpdateDetailActivity from Dagger providers. The providers are
 * stored once, through either create overload or the constructor. Each injectMembers call asks
 * every provider for a value and hands it to a static setter that writes the activity's field
 * directly. The static setters also let other injection code set one field without building this
 * object. Values are fetched at injection time, so whether two activities share an instance
 * depends on how each provider is scoped.
 */
package com.vallelix.ui.activities;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class UpdateDetailActivity_MembersInjector implements MembersInjector {
   /**
    * Each provider is read only inside injectMembers(UpdateDetailActivity), so no dependency is
    * created until an activity is actually injected.
    */
   private final Provider stringProvider;
   private final Provider dateUtilProvider;
   private final Provider featureToggleRepositoryCoProvider;
   private final Provider analyticsProvider;
   private final Provider markwonProvider;
   private final Provider sharedStorageUtilsProvider;

   /**
    * Untyped entry point of the raw MembersInjector interface; passing anything other than an
    * UpdateDetailActivity fails with ClassCastException at this cast.
    */
   public void injectMembers(Object instance) {
      this.injectMembers((UpdateDetailActivity)instance);
   }

   public UpdateDetailActivity_MembersInjector(Provider stringProvider, Provider dateUtilProvider, Provider featureToggleRepositoryCoProvider, Provider analyticsProvider, Provider markwonProvider, Provider sharedStorageUtilsProvider) {
      this.stringProvider = stringProvider;
      this.dateUtilProvider = dateUtilProvider;
      this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
      this.analyticsProvider = analyticsProvider;
      this.markwonProvider = markwonProvider;
      this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
   }

   public static MembersInjector create(Provider stringProvider, Provider dateUtilProvider, Provider featureToggleRepositoryCoProvider, Provider analyticsProvider, Provider markwonProvider, Provider sharedStorageUtilsProvider) {
      return new UpdateDetailActivity_MembersInjector(stringProvider, dateUtilProvider, featureToggleRepositoryCoProvider, analyticsProvider, markwonProvider, sharedStorageUtilsProvider);
   }

   /**
    * Overload for javax.inject providers: each one is wrapped with Providers.asDaggerProvider so
    * that all stored fields have the dagger.internal.Provider type the constructor takes.
    */
   public static MembersInjector create(javax.inject.Provider stringProvider, javax.inject.Provider dateUtilProvider, javax.inject.Provider featureToggleRepositoryCoProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider markwonProvider, javax.inject.Provider sharedStorageUtilsProvider) {
      return new UpdateDetailActivity_MembersInjector(Providers.asDaggerProvider(stringProvider), Providers.asDaggerProvider(dateUtilProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(markwonProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
   }

   /**
    * Calls get() on each provider once per call, in field order, and casts the raw result; a
    * provider yielding the wrong type throws ClassCastException and leaves the later fields unset.
    */
   public void injectMembers(UpdateDetailActivity activity) {
      injectStringProvider(activity, (StringProvider)this.stringProvider.get());
      injectDateUtil(activity, (DateUtil)this.dateUtilProvider.get());
      injectFeatureToggleRepositoryCo(activity, (FeatureToggleRepositoryCo)this.featureToggleRepositoryCoProvider.get());
      injectAnalytics(activity, (AnalyticsWrapper)this.analyticsProvider.get());
      injectMarkwon(activity, (Markwon)this.markwonProvider.get());
      injectSharedStorageUtils(activity, (SharedStorageUtils)this.sharedStorageUtilsProvider.get());
   }

   /**
    * Writes straight into the activity's field, so that field must be visible to this package
    * rather than private.
    */
   public static void injectStringProvider(UpdateDetailActivity activity, StringProvider stringProvider) {
      activity.stringProvider = stringProvider;
   }

   public static void injectDateUtil(UpdateDetailActivity activity, DateUtil dateUtil) {
      activity.dateUtil = dateUtil;
   }

   public static void injectFeatureToggleRepositoryCo(UpdateDetailActivity activity, FeatureToggleRepositoryCo featureToggleRepositoryCo) {
      activity.featureToggleRepositoryCo = featureToggleRepositoryCo;
   }

   public static void injectAnalytics(UpdateDetailActivity activity, AnalyticsWrapper analytics) {
      activity.analytics = analytics;
   }

   public static void injectMarkwon(UpdateDetailActivity activity, Markwon markwon) {
      activity.markwon = markwon;
   }

   public static void injectSharedStorageUtils(UpdateDetailActivity activity, SharedStorageUtils sharedStorageUtils) {
      activity.sharedStorageUtils = sharedStorageUtils;
   }
}
