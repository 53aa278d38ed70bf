/*
 * Builds ClubRepository from two get() dependencies plus AppUtils.getAndroidId(), which is called
 * each time Koin runs this definition.
 */
package app.di

import util.AppUtils
import org.koin.core.definition.Definition
import statistics.ClubRepository

val ClubRepositoryDefinition: Definition<ClubRepository> = { ClubRepository(get(), get(), AppUtils.getAndroidId()) }
