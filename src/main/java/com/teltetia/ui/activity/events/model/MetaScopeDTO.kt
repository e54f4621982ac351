package com.teltetia.ui.activity.events.model

/**
 * Mutable set of section, school, group and user ids, each empty by default.
 */
data class MetaScopeDTO(
    var sectionIds: List<Int> = emptyList(),
    var schoolIds: List<Int> = emptyList(),
    var groupIds: List<Int> = emptyList(),
    var userIds: List<Int> = emptyList(),
)
