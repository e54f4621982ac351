package com.teltetia.stubserver

import com.teltetia.stubserver.StubServer.Route

/** Endpoints of the absences, extra days, family requests, shop, survey, daily log (issues 11, 12, 13). */
internal fun StubServer.managerRoutes(): List<Route> = listOf(
)
