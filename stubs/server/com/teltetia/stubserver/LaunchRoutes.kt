package com.teltetia.stubserver

import com.teltetia.stubserver.StubServer.Route

/** Endpoints of the main screen, menu, profile, settings, sign-up (issues 3, 4, 15). */
internal fun StubServer.launchRoutes(): List<Route> = listOf(
)
