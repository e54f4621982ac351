package com.teltetia.ui.activity.events.model

/**
 * Audience being chosen for an event in the editor.
 */
class SharingEvent(
    var sectionIds: MutableList<Int> = ArrayList(),
    var schoolIds: MutableList<Int> = ArrayList(),
    var userIds: MutableList<Int> = ArrayList()
)
