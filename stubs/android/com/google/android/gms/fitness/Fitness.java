// Stand-in for Google Fit: its entry point.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/**
 * The Api handles carry only a name here.
 */
public final class Fitness {
    public static final Api<Api.ApiOptions> SENSORS_API = new Api<>("Fitness.SENSORS_API");
    public static final Api<Api.ApiOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
