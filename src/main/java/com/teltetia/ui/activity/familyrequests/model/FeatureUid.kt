/*
 * Names the string feature identifiers, each constant carrying its lowercase value.
 */
package com.teltetia.ui.activity.familyrequests.model

enum class FeatureUid(val value: String) {
    Visitation("visitation"),
    Conviviality("conviviality"),
    FamilyLink("family_link");
}
