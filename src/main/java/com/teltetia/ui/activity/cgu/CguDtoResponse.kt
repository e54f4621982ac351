package com.teltetia.ui.activity.cgu

/**
 * Terms of use: link to the full text and an HTML annex; either may be absent or empty.
 */
data class CguDtoResponse(
    val link: String?,
    val annex: String?
)
