/*
 * Holds one requestor's id, first and last names and list of targets.
 */
package com.teltetia.ui.activity.familyrequests.model

data class Requestor(
    val id: Int,
    val firstname: String,
    val lastname: String,
    val targets: List<Target>
)
