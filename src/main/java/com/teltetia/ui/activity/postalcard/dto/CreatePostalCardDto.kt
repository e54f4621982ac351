package com.teltetia.ui.activity.postalcard.dto

/**
 * Body of createPostalCard. A child's card goes to guardians, a guardian's card to children.
 */
class CreatePostalCardDto {
    var content: String = ""
    var mediaAttachment: Int = 0
    var privacy: Boolean = false
    var sharings: PostalCardSharings = PostalCardSharings()
}
