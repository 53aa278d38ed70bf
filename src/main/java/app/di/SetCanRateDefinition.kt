package app.di

import app.repository2.ValbeLiaRepository
import valbelia.SetCanRate
import org.koin.core.definition.Definition

/**
 * SetCanRate wraps ValbeLiaRepository; a missing binding fails when this
 * resolves.
 */
internal val SetCanRateDefinition: Definition<SetCanRate> = {
    SetCanRate(get<ValbeLiaRepository>())
}
