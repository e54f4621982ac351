package com.teltetia.ui.activity.login

/**
 * Body of a refused login, read with Global.gson (error_code, login_data). loginData is only
 * sent with TWO_FACTOR_LOGIN_REQUIRED.
 */
class LoginErrorResponse(
    val errorCode: LoginErrorTypes?,
    val loginData: LoginData?
)
