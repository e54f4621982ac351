/*
 * Optional check-in and temperature switches; every flag here is a nullable Boolean.
 */
package com.teltetia.ui.activity.modules

class FeatureParams(
    val checkIn: Boolean ?,
    val temperature: Boolean ?,
    val checkInOpenToGuardians: Boolean?,
    val checkInHoursOpenToGuardians: Boolean?,
) {
}
