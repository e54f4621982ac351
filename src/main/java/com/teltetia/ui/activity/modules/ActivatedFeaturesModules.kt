/*
 * Gson-mapped set of per-module settings, with one nullable entry for each module. SerializedName
 * maps snake_case JSON keys such as family_link and smart_tv onto camelCase properties. Modules of
 * a similar kind share a settings type: conviviality, family link and visitation all use
 * SlotInfos, and several simple modules reuse FeatureInfos. A null entry means the payload gave no
 * value for that module.
 */
package com.teltetia.ui.activity.modules

import com.google.gson.annotations.SerializedName

data class ActivatedFeaturesModules(
    val advisor: AdvisorInfos?,
    val communication: CommunicationInfos?,
    val conviviality: SlotInfos?,
    val daily: FeatureInfos?,
    @field:SerializedName("family_link") val familyLink: SlotInfos?,
    @field:SerializedName("florajet_blossom") val florajetBlossom: FeatureInfos?,
    @field:SerializedName("kitaone_sync") val kitaoneSync: KitaOneInfos?,
    val management: ManagementInfos?,
    val manager: ManagerInfos?,
    val meal: FeatureInfos?,
    @field:SerializedName("postalcard") val postalCard: FeatureInfos?,
    @field:SerializedName("prestation_welfare") val prestationWelfare: PrestationInfos?,
    @field:SerializedName("smart_tv") val smartTv: FeatureInfos?,
    val videocall: FeatureInfos?,
    val visitation: SlotInfos?
)
