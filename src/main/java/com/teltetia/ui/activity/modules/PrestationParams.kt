/*
 * Holds a nullable ArrayList of Prestation entries; null differs from empty.
 */
package com.teltetia.ui.activity.modules

import java.util.ArrayList

class PrestationParams(
        val prestations: ArrayList<Prestation>?
)
