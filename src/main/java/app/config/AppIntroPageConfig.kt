package app.config

/**
 * The intro page configuration is the one AppIntroPageConf class; callers that name it
 * AppIntroPageConfig get that class.
 */
typealias AppIntroPageConfig = AppIntroPageConf
