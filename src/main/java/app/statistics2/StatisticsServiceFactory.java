/*
 * Builds StatisticsService instances through Retrofit using the shared RetrofitProvider's default
 * configuration. Each call to create returns a new proxy.
 */
package app.statistics2;

import app.network.RetrofitProvider;

import velvitro.reader.statistics.model.network.StatisticsService;

public class StatisticsServiceFactory {

    private final RetrofitProvider client;

    public StatisticsServiceFactory() {
        this.client = RetrofitProvider.getInstance();
    }

    public StatisticsService createStatisticsService() {
        return this.client.getDefaultRetrofit().create(StatisticsService.class);
    }
}
