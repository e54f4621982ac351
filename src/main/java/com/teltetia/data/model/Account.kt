/*
 * Holds an account's mutable fields and derives feature flags from its modules. Each flag reads
 * one entry of modules.featuresList, and a null at any link of that chain gives false, so an
 * account whose modules is null reports every feature off.
 */
package com.teltetia.data.model

import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.modules.ModulesAndFeatures

class Account {
    var id: String? = null
    var email: String? = null
    var userData: UserData? = null
    var user: User? = null
    var brand: Brand? = null
    var modules: ModulesAndFeatures? = null
    var termsAcceptedAt: String? = null

    val isCommunicationEnabled: Boolean
        get() = modules?.featuresList?.communication?.enabled ?: false

    val isDailyEnabled: Boolean
        get() = modules?.featuresList?.daily?.enabled ?: false

    val isAdvisorEnabled: Boolean
        get() = modules?.featuresList?.advisor?.enabled ?: false

    val isPostalCardEnabled: Boolean
        get() = modules?.featuresList?.postalCard?.enabled ?: false

    val isMealEnabled: Boolean
        get() = modules?.featuresList?.meal?.enabled ?: false

    val isFlorajetEnabled: Boolean
        get() = modules?.featuresList?.florajetBlossom?.enabled ?: false

    val isConvivialityEnabled: Boolean
        get() = modules?.featuresList?.conviviality?.enabled ?: false

    val isPrestationEnabled: Boolean
        get() = modules?.featuresList?.prestationWelfare?.enabled ?: false

    val isVisitationEnabled: Boolean
        get() = modules?.featuresList?.visitation?.enabled ?: false

    /**
     * Both the kitaoneSync entry and its withAbsences param must be true; for example, enabled
     * true with params null gives false.
     */
    val isAbsenceEnabled: Boolean
        get() = modules?.featuresList?.kitaoneSync?.enabled == true &&
                modules?.featuresList?.kitaoneSync?.params?.withAbsences == true

    /**
     * Same two-part check as absences, using the withExtraDays param instead.
     */
    val isExtraDayEnabled: Boolean
        get() = modules?.featuresList?.kitaoneSync?.enabled == true &&
                modules?.featuresList?.kitaoneSync?.params?.withExtraDays == true

    /**
     * Comparing with == true gives the same result as ?: false: null counts as off.
     */
    val isManagerEnabled: Boolean
        get() = modules?.featuresList?.manager?.enabled == true

    val isFamilyLinkEnabled: Boolean
        get() = modules?.featuresList?.familyLink?.enabled == true
}
