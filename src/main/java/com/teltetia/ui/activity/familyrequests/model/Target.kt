/*
 * Holds a numeric id with first and last name; data-class equality compares all three fields.
 */
package com.teltetia.ui.activity.familyrequests.model

data class Target (

	val id: Int,
	val firstname: String,
	val lastname: String
)
