/*
 * Names three product variants as enum constants.
 */
package app.product

enum class NubeProduct {
    NUBE_READER,
    NUBE_PLAYER,
    NUBE_COURSE;
}
