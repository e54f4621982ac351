/*
 * Carries a publication id, its ReferenceType and a position; defaults are 0, POST, 0.
 */
package com.teltetia.data.model

import com.teltetia.ui.activity.newsfeed.model.ReferenceType

data class OfflinePublicationToDeleteDto(
    var publicationId: Int = 0,
    var type: ReferenceType = ReferenceType.POST,
    var position: Int = 0
)
