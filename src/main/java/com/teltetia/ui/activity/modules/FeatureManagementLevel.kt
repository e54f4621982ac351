/*
 * Access levels with integer codes; fromInt maps a nullable code back to a level.
 */
package com.teltetia.ui.activity.modules

enum class FeatureManagementLevel(val value: Int) {
    All(0),
    ReadOnly(1),
    Disabled(2);

    companion object {
        /**
         * A null or unknown code yields null; for example, 1 gives ReadOnly and 7 gives null.
         */
        fun fromInt(value: Int?) = FeatureManagementLevel.entries.firstOrNull { value != null && it.value == value }
    }
}
