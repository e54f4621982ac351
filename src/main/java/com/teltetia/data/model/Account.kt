package com.teltetia.data.model

import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.modules.ModulesAndFeatures

/**
 * Every feature check below treats a missing module, feature or flag as disabled.
 */
class Account {
    var id: String? = null
    var email: String? = null
    var userData: UserData? = null
    var user: User? = null
    var brand: Brand? = null
    var modules: ModulesAndFeatures? = null
    var termsAcceptedAt: String? = null

    /**
     * Null anywhere along the modules chain yields false rather than throwing.
     */
    fun isCommunicationEnabled(): Boolean {
        return modules?.featuresList?.communication?.enabled ?: false
    }

    fun isDailyEnabled(): Boolean {
        return modules?.featuresList?.daily?.enabled ?: false
    }

    fun isAdvisorEnabled(): Boolean {
        return  modules?.featuresList?.advisor?.enabled ?: false
    }

    fun isPostalCardEnabled(): Boolean {
        return  modules?.featuresList?.postalCard?.enabled ?: false
    }

    fun isMealEnabled(): Boolean {
        return  modules?.featuresList?.meal?.enabled ?: false
    }

    fun isFlorajetEnabled(): Boolean {
        return  modules?.featuresList?.florajetBlossom?.enabled ?: false
    }

    fun isConvivialityEnabled(): Boolean {
        return  modules?.featuresList?.conviviality?.enabled ?: false
    }

    fun isPrestationEnabled(): Boolean {
        return  modules?.featuresList?.prestationWelfare?.enabled ?: false
    }

    fun isVisitationEnabled(): Boolean {
        return  modules?.featuresList?.visitation?.enabled ?: false
    }

    /**
     * Absences need both kitaoneSync enabled and its withAbsences param true; missing params count
     * as false.
     */
    fun isAbsenceEnabled(): Boolean {
        return modules?.featuresList?.kitaoneSync?.enabled == true &&
                modules?.featuresList?.kitaoneSync?.params?.withAbsences == true
    }

    /**
     * Extra days follow the same rule as absences but check withExtraDays instead.
     */
    fun isExtraDayEnabled(): Boolean {
       return modules?.featuresList?.kitaoneSync?.enabled == true &&
              modules?.featuresList?.kitaoneSync?.params?.withExtraDays == true
    }

    /**
     * Comparing with true treats a null flag as disabled, like the elvis form above.
     */
    fun isManagerEnabled(): Boolean {
        return modules?.featuresList?.manager?.enabled == true
    }

    fun isFamilyLinkEnabled(): Boolean {
        return modules?.featuresList?.familyLink?.enabled == true
    }
}
