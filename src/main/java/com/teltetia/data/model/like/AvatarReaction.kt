/*
 * Holds an optional NewsImage, which UserItem uses as its avatar.
 */
package com.teltetia.data.model.like

import com.teltetia.data.model.NewsImage

data class AvatarReaction(
    var avatar: NewsImage? = null
)
