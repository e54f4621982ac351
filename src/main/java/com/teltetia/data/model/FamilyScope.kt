/*
 * Immutable pair of guardian id and child id lists forming one scope.
 */
package com.teltetia.data.model

data class FamilyScope(
    val guardianIds: List<Int>,
    val childIds: List<Int>,
)
