/*
 * Pairs a list of requestors with a separate list of targets.
 */
package com.teltetia.ui.activity.familyrequests.model

data class RequestorsResponse(
    val requestors: List<Requestor>,
    val targets: List<Target>
)
