/*
 * Brand settings fixed at construction; every field is nullable.
 */
package com.teltetia.data.model

public class Brand(
    public val sponsorLabel: String?,
    public val language: Int?,
    public val playStoreLink: String?,
    public val externalRatingRedirectUrl: String?,
)
