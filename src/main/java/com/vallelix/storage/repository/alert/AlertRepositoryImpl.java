/*
 * Fetches user-category alerts from the remote service and marks them read, turning each Retrofit
 * call into a callback on the caller's success or error listener. Every request is sent with
 * AlertCategoryType.USER. All three methods run through enqueue, so they return at once and the
 * listeners fire later.
 */
package com.vallelix.storage.repository.alert;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.other.AlertCategoryType;
import com.vallelix.module.data.model.api.response.AlertsCollectionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertRepositoryImpl implements AlertRepository {
    private final VallelixService service;
    private final AlertListEmbedProvider embedProvider;

    public AlertRepositoryImpl(VallelixService service, AlertListEmbedProvider embedProvider) {
        this.service = service;
        this.embedProvider = embedProvider;
    }

    @Override
    public void getAlerts(
        String networkEid, int limit, String startFrom, AlertCollectionListener successListener, ErrorListener errorListener
    ) {
        // The map starts empty and is filled in by embedProvider, which decides which embedded
        // resources are requested; the map is then sent with the alerts call.
        Map<String, String> embed = new HashMap<>();
        embedProvider.setEmbed(embed);
        Call<AlertsCollectionResponse> call =
            service.getAlerts(networkEid, limit, startFrom, embed, AlertCategoryType.USER.getValue());

        call.enqueue(new Callback<AlertsCollectionResponse>() {
            @Override
            public void onResponse(Call<AlertsCollectionResponse> call, Response<AlertsCollectionResponse> response) {
                // A missing body or a missing embedded section yields an empty list, so those
                // cases still reach successListener. This includes non-2xx responses, for which
                // Retrofit's body() is null.
                List alerts =
                    response.body() != null && response.body().getEmbedded() != null
                        ? response.body().getEmbedded().getAlerts()
                        : new ArrayList<>();

                successListener.onSuccess(alerts);
            }

            @Override
            public void onFailure(Call<AlertsCollectionResponse> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

    @Override
    public void markAllAlertsRead(String networkEid, AlertReadListener successListener, ErrorListener errorListener) {
        Call<Void> call = service.markAllAlertsRead(networkEid, AlertCategoryType.USER.getValue());

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any HTTP response counts as success here, whatever its status code; only
                // transport-level failures reach errorListener through onFailure.
                successListener.onSuccess();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

    @Override
    public void markAlertRead(String networkEid, String alertEid, AlertReadListener successListener, ErrorListener errorListener) {
        Call<Void> call = service.markAlertRead(networkEid, alertEid, AlertCategoryType.USER.getValue());

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Same rule as markAllAlertsRead: the status code is not checked before reporting
                // success.
                successListener.onSuccess();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

}
