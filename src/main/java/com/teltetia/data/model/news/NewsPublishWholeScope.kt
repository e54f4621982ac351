/*
 * Groups three CompleteScope values and a publish flag, made parcelable through Parceler's
 * @Parcel.
 */
package com.teltetia.data.model.news

import org.parceler.Parcel

@Parcel
data class NewsPublishWholeScope(
    var treeScope: CompleteScope,
    var canPublish: Boolean,
    var completeScope: CompleteScope,
    var targetScope: CompleteScope
)
