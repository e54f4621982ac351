/*
 * Advisor parameters; minEboostRating is kept as a nullable String rather than a number.
 */
package com.teltetia.ui.activity.modules

class AdvisorParams(
    val minEboostRating: String?
) {
}
