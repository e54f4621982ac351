package com.teltetia.service

/**
 * Share of children with a registered guardian, in percent.
 */
enum class GuardianRegistrationLevel {
    ChildrenRatio100,
    ChildrenRatio90,
    ChildrenRatio80,
    ChildrenRatio70,
    ChildrenRatio50,
    ChildrenRatio30,
    ChildrenRatio15,
    ChildrenRatio5
}
