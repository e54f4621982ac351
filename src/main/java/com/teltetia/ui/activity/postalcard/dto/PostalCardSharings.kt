package com.teltetia.ui.activity.postalcard.dto

/**
 * Recipients of a postal card.
 */
class PostalCardSharings {
    var guardianIds: MutableList<Int> = mutableListOf()
    var childIds: MutableList<Int> = mutableListOf()
}
