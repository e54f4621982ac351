package com.teltetia.ui.activity.modules

/**
 * A welfare service offered by the school (prestation_welfare params). PrestationActivity lists
 * its name and sends name and type as prestationName and prestationType when booking.
 */
class Prestation(
        val name: String?,
        val type: String?
)
