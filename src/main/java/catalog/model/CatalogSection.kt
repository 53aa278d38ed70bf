/*
 * Names five catalog section kinds as plain constants with no data or behaviour.
 */
package catalog.model

enum class CatalogSection {
    INFO, LIST, EXTERNAL, RESULT, EXPERIENCE
}
