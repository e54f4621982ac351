package com.teltetia.ui.activity.newsfeed.model

import androidx.annotation.DrawableRes
import com.teltetia.R

/**
 * A reaction a user can give to a publication: 1 heart, 2 like, 3 laugh, 5 sad.
 */
class Reaction(
    val id: Int,
    @DrawableRes val selectedDrawable: Int,
    @DrawableRes val unselectedDrawable: Int
) {
    var selected: Boolean = false

    companion object {
        /**
         * New, unselected reactions for the given ids, in the same order; unknown ids are left out.
         */
        fun getReactionsFromList(ids: List<Int>): List<Reaction> = ids.mapNotNull { id ->
            when (id) {
                1 -> Reaction(1, R.drawable.ic_reaction_heart, R.drawable.reaction_heart)
                2 -> Reaction(2, R.drawable.ic_reaction_like, R.drawable.reaction_like)
                3 -> Reaction(3, R.drawable.ic_reaction_laugh, R.drawable.reaction_laugh)
                5 -> Reaction(5, R.drawable.ic_reaction_sad, R.drawable.reaction_sad)
                else -> null
            }
        }
    }
}
