/*
 * Holds fourteen lists of integer ids, one for each category named by its property, as a mutable
 * data holder whose equality compares every list by content.
 */
package com.teltetia.data.model.news

/**
 * Each list defaults to its own new empty list, so CompleteScope() is empty; copy() shares the
 * lists, so mutating a copy's list changes the original.
 */
data class CompleteScope(
    var groupIds: MutableList<Int> = mutableListOf(),
    var schoolIds: MutableList<Int> = mutableListOf(),
    var sectionIds: MutableList<Int> = mutableListOf(),
    var sectorIds: MutableList<Int> = mutableListOf(),
    var guardianIds: MutableList<Int> = mutableListOf(),
    var childIds: MutableList<Int> = mutableListOf(),
    var teacherIds: MutableList<Int> = mutableListOf(),
    var directorIds: MutableList<Int> = mutableListOf(),
    var sponsorIds: MutableList<Int> = mutableListOf(),
    var coordinatorIds: MutableList<Int> = mutableListOf(),
    var groupAdminIds: MutableList<Int> = mutableListOf(),
    var superAdminIds: MutableList<Int> = mutableListOf(),
    var etudeIds: MutableList<Int> = mutableListOf(),
    var userIds: MutableList<Int> = mutableListOf()
)
