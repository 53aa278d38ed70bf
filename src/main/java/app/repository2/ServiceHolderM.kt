/*
 * Keeps a resource data source in a private constructor property.
 */
package app.repository2

import app.repository.ResourceDataSource

class ServiceHolderM(
    private val resourceDataSource: ResourceDataSource
)
