package com.teltetia.ui.activity.login

/**
 * Outcome of a password login, as LoginActivity shows it.
 */
enum class LoginResponseTypes {
    LOGIN_OK,
    EMAIL_OR_PASSWORD_INCORRECT,
    UNAUTHORIZED_ACCOUNT_TYPE,
    NO_INTERNET_CONNECTION,
    ACCOUNT_UNLOGGABLE,
    INVALID_OR_EXPIRED_TOKEN,
    UNEXPECTED_ERROR_FORMAT
}
