/*
 * Carries a code lookup result: an existence flag plus optional policy, child, validator and link
 * fields.
 */
package com.teltetia.ui.signup

import com.teltetia.data.model.Child

data class CodeExistsResponse(
    val exists: Boolean,
    val emailPolicy: String?,
    val childInfo: Child?,
    val recaptchaJwtValidator: String?,
    val isAlreadyLinked: Boolean?,
)
