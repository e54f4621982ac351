package com.teltetia.stubserver

import com.teltetia.stubserver.StubServer.Route

/** Endpoints of the messaging, contacts, events, postal cards and requests (issues 8, 9, 10). */
internal fun StubServer.topicsRoutes(): List<Route> = listOf(
)
