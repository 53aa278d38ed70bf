/*
 * Turns a drawable and colour pair into the player background and miniplayer colour, using the
 * player background resource when the drawable is null or the colour is -1.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import android.graphics.drawable.Drawable
import compat.ColorResolver
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class GradientCollector(private val model: MediaPlayerViewModel) :
    FlowCollector<Pair<Drawable?, Int>> {
    override suspend fun emit(value: Pair<Drawable?, Int>) {
        val drawable = value.first ?: ColorResolver.getDrawable(
            model.context, R.color.background_player_force)
        val color = value.second.let {
            // -1 means no colour was given; for example, (null, -1) yields the resource drawable
            // and the resource colour.
            if (it == -1)
                ColorResolver.getColor(model.context, R.color.background_player_force)
            else it
        }
        val standardColor = ColorResolver.getColor(
            model.context,
            R.color.background_player_force
        )
        // Blends the chosen colour with the resource colour at weight 0.7f; for a -1 input, both
        // colours passed here are the same resource colour.
        val updatedColor = model.mixColors(
            color,
            standardColor,
            0.7f
        )
        model._state.update { current ->
            current.copy(
                background = drawable,
                miniplayerBackground = updatedColor
            )
        }
    }
}
