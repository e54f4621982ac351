/*
 * Gson maps the JSON key "features" onto the nullable featuresList property.
 */
package com.teltetia.ui.activity.modules

import com.google.gson.annotations.SerializedName

class ModulesAndFeatures(
        @SerializedName("features") var featuresList: ActivatedFeaturesModules?
)
