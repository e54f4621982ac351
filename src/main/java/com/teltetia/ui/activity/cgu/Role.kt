package com.teltetia.ui.activity.cgu

/**
 * Role of a professional author; null for guardians.
 */
enum class Role {
    TEACHER,
    DIRECTOR,
    COORDINATOR,
    SPONSOR
}
