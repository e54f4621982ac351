package com.teltetia.ui.activity.manager.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Scope (périmètre) du manager.
 *
 * Ce modèle contient les relations entre enfants, écoles, contrats et responsables.
 *
 * Il fournit également des méthodes utilitaires pour :
 * - récupérer rapidement un identifiant (contrat, responsable…)
 * - filtrer des listes d’identifiants selon les responsables
 *
 * Ce scope est immuable.
 */
@Parcelize
data class ManagerScope(

    /**
     * Structure logique : childId → schoolId → inscriptionId.
     * Inscriptions de chaque enfant, par école.
     */
    val inscriptions: Map<String, Map<String, Int>> = emptyMap(),

    /**
     * Listes d’identifiants d’inscriptions.
     */
    val inscriptionIds: Map<String, List<Int>> = emptyMap(),

    /**
     * Structure logique : schoolId → [contractId].
     * Contrats de chaque école.
     */
    val contractIds: Map<String, List<Int>> = emptyMap(),

    /**
     * Structure logique : inscriptionId (string) → [contractHolderId].
     * Responsables associés à chaque inscription.
     */
    val inscriptionsToHolders: Map<String, List<Int>> = emptyMap(),

    /**
     * Structure logique : contractId (string) → inscriptionId.
     */
    val contractToInscription: Map<String, Int> = emptyMap(),

    /**
     * Structure logique : selfUserId → schoolId → childId → contractHolderId.
     * Identifiant de responsable de contrat de l’utilisateur, par école et par enfant.
     */
    val contractHolders: Map<String, Map<String, Map<String, Int>>> = emptyMap(),

    /**
     * Identifiants des "responsables de contrat".
     */
    val contractHolderIds: Map<String, List<Int>> = emptyMap(),

    ) : Parcelable {

    /**
     * childId → schoolId → inscriptionId
     */
    private fun currentInscription(childId: String, schoolId: String): Int? {
        // Null if the child has no entry or no inscription at that school.
        return inscriptions[childId]?.get(schoolId)
    }

    /**
     * selfUserId → schoolId → childId → contractHolderId
     */
    private fun currentContractHolder(
        selfUserId: String,
        schoolId: String,
        childId: String
    ): Int? {
        return contractHolders[selfUserId]?.get(schoolId)?.get(childId)
    }

    /**
     * Vérifie si le responsable courant est un responsable de contrat
     * pour cet enfant dans cette école.
     */
    fun isContractHolderOfChild(
        selfUserId: String,
        schoolId: String,
        childId: String,
    ): Boolean {

        val inscriptionId = currentInscription(childId, schoolId)

        // The holder map is keyed by the inscription id as a string, so the Int is converted
        // before lookup.
        val holdersForInscription = inscriptionsToHolders[inscriptionId.toString()]
        val holderId = currentContractHolder(selfUserId, schoolId, childId)


        // False when no holder list exists for that key, or when the user has no holder id here; a
        // null holderId never matches a list of Int.
        return holdersForInscription?.contains(holderId) ?: false
    }

    /**
     * Retourne les contractIds de l’école, ou une liste vide.
     */
    private fun contractIdsOfSchool(schoolId: String): List<Int> {
        return contractIds[schoolId] ?: emptyList()
    }

    fun getHolderId(
        schoolId: String,
        selfUserId: String,
        childId: String
    ): Int? {

        // Arguments come as school, user, child, unlike isContractHolderOfChild; null if any level
        // is missing.
        return contractHolders[selfUserId]
            ?.get(schoolId)
            ?.get(childId)
    }


    fun getContractIdsWithOwnership(
        schoolId: String,
        selfUserId: String,
        childId: String,
    ): List<Int> {

        // Null when the user has no holder id for this school and child; then no contract matches
        // and the result is empty.
        val contractHolderId = contractHolders[selfUserId]?.get(schoolId)?.get(childId)

        val contractIds = contractIdsOfSchool(schoolId)

        // Keeps the school's contracts, in their stored order, whose holder list under the
        // contract's inscription id as a string contains this holder id.
        return contractIds.filter { contractId ->

            val inscriptionId = contractToInscription[contractId.toString()] ?: contractId
            val holderIds = inscriptionsToHolders[inscriptionId.toString()] ?: emptyList()

            holderIds.contains(contractHolderId)
        }
    }

    /**
     * retourne la contractId correspondant à l'enfant et l'école courants.
     *
     * Retourne -1 si aucune correspondance n'est trouvée.
     */
    fun childContractId(
        childId: String,
        schoolId: String
    ): Int {
        // Callers test for -1 rather than null.
        return inscriptions[childId]?.get(schoolId) ?: -1
    }
}
