/*
 * Callback contract for loading networks and the current terms, privacy statement and legal
 * notice, for recording acceptance of terms and privacy statements, and for storing a fetched
 * network aggregate. Each fetch or accept method returns nothing and takes a success listener
 * typed to its result, plus the shared ErrorListener. In NetworkRepositoryImpl every such call
 * ends by invoking exactly one of the two.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.LegalNoticeResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse;
import com.vallelix.module.data.model.api.response.TermsResponse;

import java.util.List;

public interface NetworkRepository {
    public interface NetworkAggregateListener {
        void onSuccess(NetworkAggregateResponse networkAggregate);
    }

    public interface NetworkListener {
        void onSuccess(NetworkResponse network);
    }

    public interface NetworkCollectionListener {
        void onSuccess(List<NetworkResponse> networks);
    }

    public interface TermsOfServiceListener {
        void onSuccess(TermsResponse termsOfService);
    }

    public interface PrivacyStatementListener {
        void onSuccess(PrivacyStatementResponse privacyStatement);
    }

    public interface LegalNoticeListener {
        void onSuccess(LegalNoticeResponse legalNotice);
    }

    /**
     * Shared by every operation. In NetworkRepositoryImpl it receives transport failures
     * unchanged, or an HttpException built from an unsuccessful response.
     */
    public interface ErrorListener {
        void onFailure(Throwable error);
    }

    void getNetworkAggregate(String networkEid, String embed, NetworkAggregateListener listener, ErrorListener errorListener);
    void getNetwork(String networkEid, NetworkListener networkListener, ErrorListener errorListener);
    void getNetworks(NetworkCollectionListener listener, ErrorListener errorListener);
    void getCurrentTerms(String networkEid, TermsOfServiceListener termsOfServiceListener, ErrorListener errorListener);
    void getCurrentPrivacyStatement(String networkEid, PrivacyStatementListener listener, ErrorListener errorListener);
    void getCurrentLegalNotice(String networkEid, LegalNoticeListener listener, ErrorListener errorListener);
    /**
     * In NetworkRepositoryImpl the success listener gets null instead of terms; the listener for
     * acceptPrivacyStatement is treated the same way.
     */
    void acceptTermsOfService(String networkEid, String version, TermsOfServiceListener listener, ErrorListener errorListener);
    void acceptPrivacyStatement(String networkEid, String version, PrivacyStatementListener listener, ErrorListener errorListener);

    /**
     * Synchronous, unlike the other operations: it writes an already fetched aggregate to local
     * storage, and getNetworkAggregate also calls it after a successful fetch.
     */
    void storeNetwork(String networkEid, NetworkAggregateResponse networkAggregate);
}
