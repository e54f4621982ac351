/*
 * Child and section levels are typed as enums, while the team level stays a raw Int that
 * FeatureManagementLevel.fromInt can convert.
 */
package com.teltetia.ui.activity.modules

class ManagementParams(
    val childAccessLevel: FeatureManagementLevel?,
    val teamAccessLevel : Int?,
    val sectionAccessLevel: FeatureManagementLevel?,
    val allowReferentsToSeeOtherGuardians : Boolean?
) {
}
