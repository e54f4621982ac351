package com.teltetia.ui.activity.modules

/**
 * A welfare service offered by the school (prestation_welfare params); no field is read yet.
 */
class Prestation
