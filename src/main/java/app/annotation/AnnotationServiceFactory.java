/*
 * Builds the annotation network client: each createAnnotationReaderService call asks the shared
 * Retrofit provider to build Retrofit for the stored base URL, then creates a new service proxy
 * from it.
 */
package app.annotation;

import app.network.RetrofitProvider;

import velvitro.reader.reader.annotations.model.network.AnnotationReaderService;

public class AnnotationServiceFactory {
    private final RetrofitProvider annotationService;
    private final String baseUrl;

    public AnnotationServiceFactory(String baseUrl) {
        this.annotationService = RetrofitProvider.getInstance();
        this.baseUrl = baseUrl;
    }

    public AnnotationReaderService createAnnotationReaderService() {
        return annotationService.buildRetrofit(baseUrl).create(AnnotationReaderService.class);
    }
}
