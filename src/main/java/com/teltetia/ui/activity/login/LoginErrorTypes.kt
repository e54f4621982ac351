package com.teltetia.ui.activity.login

/**
 * The error_code of a refused login; any other code reads as null.
 */
enum class LoginErrorTypes {
    UNAUTHORIZED_ACCOUNT_TYPE,
    INVALID_OR_EXPIRED_TOKEN,
    ACCOUNT_UNLOGGABLE,
    TWO_FACTOR_LOGIN_REQUIRED
}
