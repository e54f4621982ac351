/*
 * Three mutable lists of group, school and section ids, all required at construction.
 */
package com.teltetia.data.model

data class StructureScope(
    val groupIds: ArrayList<Int>,
    val schoolIds: ArrayList<Int>,
    val sectionIds: ArrayList<Int>
)
