package tracking

/** The crash-report tracker that AnalyticsTrackerProvider hands to AnalyticsTracker next to the backend, under the name that the Koin definitions use. */
typealias DefaultHelper = crashlytics.CrashlyticsTracker
