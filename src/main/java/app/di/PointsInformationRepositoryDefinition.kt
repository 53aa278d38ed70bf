/*
 * Koin definition producing LoadPointsMoreInformation, with its lone constructor argument resolved
 * from the container.
 */
package app.di

import app.usecase3.LoadPointsMoreInformation
import org.koin.core.definition.Definition

val PointsInformationRepositoryDefinition: Definition<LoadPointsMoreInformation> = {
    LoadPointsMoreInformation(
        get()
    )
}
