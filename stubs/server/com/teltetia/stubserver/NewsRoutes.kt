package com.teltetia.stubserver

import com.teltetia.stubserver.StubServer.Route

/** Endpoints of the news feed, publications, uploads, polls, albums, documents (issues 5, 6, 7). */
internal fun StubServer.newsRoutes(): List<Route> = listOf(
)
