/*
 * Implements NetworkRepository over Retrofit: each call enqueues an asynchronous request and
 * completes in a callback. An unsuccessful HTTP status, and for most calls a missing body, becomes
 * an HttpException sent to the ErrorListener; transport failures are forwarded unchanged. On
 * success the callback updates local state and notifies the success listener. Fetched data goes to
 * IDBHandler, feature toggles to two toggle repositories, flags and counts to SharedStorageUtils,
 * and the user account id to SharedPreferences. The three private update helpers read the cached
 * network, replace one part of it and write it back; they do nothing when no network is cached for
 * the id.
 */
package com.vallelix.storage.repository.network;

import android.content.SharedPreferences;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.LegalNoticeResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.NetworkCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse;
import com.vallelix.module.data.model.api.response.TermsResponse;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NetworkRepositoryImpl implements NetworkRepository {
    /**
     * Retrofit service whose methods return Call objects; this class only runs them through
     * enqueue.
     */
    private final VallelixService service;
    private final IDBHandler dbHandler;
    private final SharedPreferences preferences;
    private final FeatureAnnouncementRepository featureAnnouncementRepository;
    /**
     * This repository and featureToggleRepositoryCo both receive the same feature list from
     * getNetwork.
     */
    private final FeatureToggleRepository featureToggleRepository;
    private final FeatureToggleRepositoryCo featureToggleRepositoryCo;
    private final SharedStorageUtils sharedStorageUtils;

    public NetworkRepositoryImpl(VallelixService service,
                                 IDBHandler dbHandler,
                                 SharedPreferences preferences,
                                 FeatureAnnouncementRepository featureAnnouncementRepository,
                                 FeatureToggleRepository featureToggleRepository,
                                 FeatureToggleRepositoryCo featureToggleRepositoryCo,
                                 SharedStorageUtils sharedStorageUtils) {
        this.service = service;
        this.dbHandler = dbHandler;
        this.preferences = preferences;
        this.featureAnnouncementRepository = featureAnnouncementRepository;
        this.featureToggleRepository = featureToggleRepository;
        this.featureToggleRepositoryCo = featureToggleRepositoryCo;
        this.sharedStorageUtils = sharedStorageUtils;
    }

    @Override
    public void getNetworkAggregate(final String networkEid, String embed, final NetworkAggregateListener listener, final ErrorListener errorListener) {
        service.getNetworkAggregate(networkEid, embed)
            .enqueue(new Callback<NetworkAggregateResponse>() {
                @Override
                public void onResponse(Call<NetworkAggregateResponse> call, Response<NetworkAggregateResponse> response) {
                    NetworkAggregateResponse networkAggregate = response.body();
                    // A successful status with a null body is also treated as a failure and
                    // wrapped in HttpException together with the response.
                    if (!response.isSuccessful() || networkAggregate == null) { errorListener.onFailure(new HttpException(response)); return; }
                    storeNetwork(networkEid, networkAggregate);
                    featureAnnouncementRepository.saveMostRecentAnnouncement(networkAggregate.getFeatureAnnouncement());
                    listener.onSuccess(networkAggregate);
                }
                @Override
                public void onFailure(Call<NetworkAggregateResponse> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            });
    }

    @Override
    public void getNetwork(String networkEid, final NetworkListener networkListener, final ErrorListener errorListener) {
        service.getNetwork(networkEid).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                NetworkResponse network = response.body();
                if (!response.isSuccessful()) { errorListener.onFailure(new HttpException(response)); return; }
                // Toggles are saved only when both the network and its feature list are non-null.
                if (network != null && network.getFeatures() != null) {
                    featureToggleRepository.saveNetworkToggles(network.getFeatures());
                    featureToggleRepositoryCo.saveNetworkToggles(network.getFeatures());
                }
                networkListener.onSuccess(network);
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void getNetworks(final NetworkCollectionListener listener, final ErrorListener errorListener) {
        service.getNetworks().enqueue(new Callback<NetworkCollectionResponse>() {
            @Override
            public void onResponse(Call<NetworkCollectionResponse> call, Response<NetworkCollectionResponse> response) {
                // A null body is reported as a failure before getNetworks is read. The count
                // stored is the size of the list, so a response with 3 networks stores 3.
                if (!response.isSuccessful() || response.body() == null) { errorListener.onFailure(new HttpException(response)); return; }
                sharedStorageUtils.setNetworkCount(response.body().getNetworks().size());
                listener.onSuccess(response.body().getNetworks());
            }

            @Override
            public void onFailure(Call<NetworkCollectionResponse> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void getCurrentTerms(final String networkEid, final TermsOfServiceListener termsOfServiceListener, final ErrorListener errorListener) {
        service.getCurrentTerms(networkEid).enqueue(new Callback<TermsResponse>() {
            @Override
            public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {
                TermsResponse terms = response.body();
                if (!response.isSuccessful() || terms == null) { errorListener.onFailure(new HttpException(response)); return; }
                updateNetworkTerms(terms, networkEid);
                termsOfServiceListener.onSuccess(terms);
            }

            @Override
            public void onFailure(Call<TermsResponse> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void getCurrentPrivacyStatement(final String networkEid, final PrivacyStatementListener listener, final ErrorListener errorListener) {
        service.getCurrentPrivacyStatement(networkEid).enqueue(new Callback<PrivacyStatementResponse>() {
            @Override
            public void onResponse(Call<PrivacyStatementResponse> call, Response<PrivacyStatementResponse> response) {
                PrivacyStatementResponse privacyStatement = response.body();
                if (!response.isSuccessful() || privacyStatement == null) { errorListener.onFailure(new HttpException(response)); return; }
                updateNetworkPrivacyStatement(privacyStatement, networkEid);
                listener.onSuccess(privacyStatement);
            }


            @Override
            public void onFailure(Call<PrivacyStatementResponse> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void getCurrentLegalNotice(final String networkEid, final LegalNoticeListener listener, final ErrorListener errorListener) {
        service.getCurrentLegalNotice(networkEid).enqueue(new Callback<LegalNoticeResponse>() {
            @Override
            public void onResponse(Call<LegalNoticeResponse> call, Response<LegalNoticeResponse> response) {
                LegalNoticeResponse legalNotice = response.body();
                if (!response.isSuccessful() || legalNotice == null) { errorListener.onFailure(new HttpException(response)); return; }
                updateNetworkLegalNotice(legalNotice, networkEid);
                listener.onSuccess(legalNotice);
            }


            @Override
            public void onFailure(Call<LegalNoticeResponse> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void acceptTermsOfService(String networkEid, String version, final TermsOfServiceListener listener, final ErrorListener errorListener) {
        this.service.acceptTermsOfService(networkEid, version).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) { errorListener.onFailure(new HttpException(response)); return; }
                // The listener runs before the terms-pending and accepted flags are written, so
                // code in onSuccess that reads those flags right away still sees the earlier
                // values.
                listener.onSuccess(null);
                sharedStorageUtils.storeIsTermsPending(false);
                sharedStorageUtils.storeIsForceShowTermsAccepted(true);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }

    @Override
    public void acceptPrivacyStatement(String networkEid, String version, final PrivacyStatementListener listener, final ErrorListener errorListener) {
        this.service.acceptPrivacyStatement(networkEid, version).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) { errorListener.onFailure(new HttpException(response)); return; }
                listener.onSuccess(null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                errorListener.onFailure(error);
            }
        });
    }


    /**
     * withTerms yields the network to store, and addNetwork writes that result back for the same
     * network.
     */
    private void updateNetworkTerms(TermsResponse terms, String networkEid) {
        NetworkResponse network = this.dbHandler.getNetwork(networkEid);
        if (network != null) {
            NetworkResponse updatedNetwork = network.withTerms(terms);
            this.dbHandler.addNetwork(updatedNetwork);
        }
    }

    private void updateNetworkPrivacyStatement(PrivacyStatementResponse privacyStatement, String networkEid) {
        NetworkResponse network = this.dbHandler.getNetwork(networkEid);
        if (network != null) {
            NetworkResponse updatedNetwork = network.withPrivacyStatement(privacyStatement);
            this.dbHandler.addNetwork(updatedNetwork);
        }
    }

    private void updateNetworkLegalNotice(LegalNoticeResponse legalNotice, String networkEid) {
        NetworkResponse network = this.dbHandler.getNetwork(networkEid);
        if (network != null) {
            NetworkResponse updatedNetwork = network.withLegalNotice(legalNotice);
            this.dbHandler.addNetwork(updatedNetwork);
        }
    }

    @Override
    public void storeNetwork(String networkEid, NetworkAggregateResponse networkAggregate) {
        this.dbHandler.replaceUser(networkAggregate.getNetworkProfile(), true);
        this.dbHandler.addNetwork(networkAggregate.getNetwork());
        // clearGroups runs before addGroups, so the groups from this aggregate are added after the
        // clear and are not removed by it.
        this.dbHandler.clearGroups();
        this.dbHandler.addGroups(networkAggregate.getMyGroups());
        this.dbHandler.replaceGroupTypes(networkAggregate.getGroupTypes(), networkEid);
        this.dbHandler.replaceApps(networkAggregate.getApps(), networkEid);
        this.dbHandler.replacePronounsList(networkEid, networkAggregate.getEmbedded().getPronounsList());
        // apply returns at once and writes the preference to disk in the background, unlike
        // commit, which waits for the write.
        this.preferences.edit()
            .putString("GLOBAL_USER_EID", networkAggregate.getUserAccountId())
            .apply();
    }
}
