/*
 * Maps each redirection kind to a fixed integer code, and fromInt reverses that mapping.
 */
package com.teltetia.data.model

/**
 * Enum représentant les types de redirection possibles
 */
enum class Redirection(val value: Int) {
    NEWS(0),
    MESSAGES(1),
    EVENTS(2),
    RELATIVES(3),
    SPONSOR_NEWS(4),
    DOCUMENTS(5),
    CONTACTS(6),
    PICTURES(7),
    POSTAL_CARD(8),
    MENU(9),
    EXTRA_DAY_DETAILS(10);

    companion object {
        fun fromInt(value: Int): Redirection? {
            // Returns null when no entry has the given code, for example fromInt(11).
            return entries.find { it.value == value }
        }
    }
}
