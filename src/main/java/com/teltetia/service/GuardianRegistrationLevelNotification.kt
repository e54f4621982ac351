package com.teltetia.service

/**
 * Payload sent when a school's share of registered guardians reaches a level.
 */
data class GuardianRegistrationLevelNotification(
    val currentLevel: GuardianRegistrationLevel,
    val schoolId: Int
) : PushNotification()
