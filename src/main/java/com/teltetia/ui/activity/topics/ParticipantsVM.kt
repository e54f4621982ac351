/*
 * Fetches the user's chat scope in the background, stores it on the application's user manager,
 * and flattens it into one list of sharing rows posted to LiveData. It also fills shared lookup
 * tables in the companion object. getUserScope must run first, because createSharingObjectList
 * reads the scope only from the user manager. The build walks the scope's treeScope JSON as group,
 * then school, then section, then role arrays of user ids, keyed "GROUP", "SCHOOL" and "SECTION"
 * plus the id, and records for each level the rows to show and the id sets reached. A school
 * reached from several groups is shown once, but its id sets are merged on every visit.
 */
package com.teltetia.ui.activity.topics

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.model.chatUser.ChatGroups
import com.teltetia.data.model.chatUser.ChatSchools
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.topics.model.ChatSession
import com.teltetia.ui.activity.topics.model.SharingViewObjectPlus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ParticipantsVM: ViewModel() {

    var topicsRepository = TopicsRepository()
    /**
     * Receives the built list through postValue, since the build runs on an IO thread; observers
     * get the whole list at once, never partial rows.
     */
    var sharingsList: MutableLiveData<List<SharingViewObjectPlus>> = MutableLiveData<List<SharingViewObjectPlus>>()

    /**
     * Runs on Dispatchers.IO inside viewModelScope, so the work is cancelled if the ViewModel is
     * cleared. A non-successful response or a null body stores and posts nothing, and any
     * exception is only logged, so sharingsList keeps its earlier value. The context is passed
     * through only for string resources.
     */
    fun getUserScope(context: Context){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = topicsRepository.getTopicsScope()
                Timber.tag("getUserScope()").d("result : " + result.body())
                if (result.isSuccessful && result.body() != null) {
                    // Stored before the build because createSharingObjectList reads the scope back
                    // from the user manager, not from this response.
                    TeltetiaApplication.globalInstance.userManager.chatScope = result.body()!!
                    createSharingObjectList(context)
                }
            }catch (t: Throwable){
                Timber.tag("getUserScope()").d(t)
            }
        }
    }


    /**
     * Single pass over the scope that produces the row list and rewrites the companion maps. Rows
     * collect in four lists that are concatenated at the end, so their order comes from the id
     * sorting below, not from the JSON order.
     */
    private fun createSharingObjectList(context: Context) {

        val finalList = mutableListOf<SharingViewObjectPlus>()

        val groupList = mutableListOf<SharingViewObjectPlus>()
        val establishmentList = mutableListOf<SharingViewObjectPlus>()
        val clusterList = mutableListOf<SharingViewObjectPlus>()
        val peopleList = mutableListOf<SharingViewObjectPlus>()

        val scope = TeltetiaApplication.globalInstance.userManager.chatScope

        // Cleared because both maps are merged into by union below; without this, users from a
        // previous build would stay in every school and group. The other maps are only overwritten
        // per key.
        schoolsUser.clear()
        groupesUser.clear()



        // Sorting by id fixes the row order and also decides which group reaches a shared school
        // first, and so which group adds that school's rows. A null at any level of the scope
        // leaves the list null and skips the matching loop.
        val sortedListGroups: List<ChatGroups>? = scope?.chatUser?.groups?.sortedBy { it.id }
        val sortedListSchools: List<ChatSchools>? = scope?.chatUser?.schools?.sortedBy { it.id }
        val sortedListSections: List<ChatSession>? = scope?.chatUser?.sections?.sortedBy { it.id }

        sortedListGroups?.forEach {
            groupesHash.put(it.id, it.name)
        }

        sortedListSchools?.forEach {
            schoolsHash.put(it.id, it.name)
        }

        sortedListSections?.forEach {
            sectionHash.put(it.id, it.name)
        }

        // Keyed by the id as a string because the tree's role arrays are read with asString and
        // looked up here.
        scope?.chatUser?.users?.forEach {
            userHash.put(it.id.toString(), it)
        }

        // sections valides de l'etablissement en cours, videes a la fin de chaque etablissement
        val listSectionAllEtab: MutableSet<Int> = mutableSetOf()
        // School ids found under the current group; copied into groupeSchools and cleared after
        // each group.
        val listSchoolsIds: MutableSet<Int> = mutableSetOf()
        // Never cleared during the build, so a school's establishment, section and people rows are
        // added only for the first group that reaches it.
        val shownSchools: MutableSet<Int> = mutableSetOf()

        // pour exclure l'utilisateur courant des listes d'utilisateurur a afficher
        val userId: Int? = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id
        // Ids gathered for the current section, including users left out of the rows, such as
        // children, the signed-in user or users without chat enabled.
        val usersList = mutableListOf<String>()

        sortedListGroups?.forEach { chatGroups ->

            usersList.clear()

            // A group absent from treeScope adds no row, and its groupeSchools entry from an
            // earlier build is left as it was.
            val jsonTreeGroup: JsonElement? = scope.treeScope.get("GROUP" + chatGroups.id)
            jsonTreeGroup?.let {

                // One clusterList row per group found in the tree, carrying the group id; these
                // rows go under the first header.
                clusterList.add(SharingViewObjectPlus(chatGroups.name, 5, chatGroups.id))

                // liste des ecole valide dans le groupe
                sortedListSchools?.forEach { chatSchools ->

                    usersList.clear()

                    val jsonTreeSchool: JsonElement? = jsonTreeGroup.asJsonObject.get("SCHOOL" + chatSchools.id)
                    jsonTreeSchool?.let {

                        // True only for the first group that reaches this school. Example: school
                        // 7 under groups 3 and 9 gets its rows while group 3 is walked; under
                        // group 9 only the maps are updated.
                        val firstVisit = shownSchools.add(chatSchools.id)
                        if (firstVisit) establishmentList.add(SharingViewObjectPlus(chatSchools.name, 2, chatSchools.id))


                        // liste des classes valide de l'ecole

                        sortedListSections?.forEach { chatSession ->

                            val jsonTreeSession: JsonObject? = jsonTreeSchool.asJsonObject.get("SECTION" + chatSession.id)?.asJsonObject
                            jsonTreeSession?.let {
                                 // Carries the section's school_id as its last argument.
                                 if (firstVisit) groupList.add(SharingViewObjectPlus(chatSession.name,1,chatSession.id,null,false,0,null,null,null,chatSession.school_id))

                                Timber.tag("VALID SECTION").d("VALID SECTION id + " + chatSession.id)

                                // Header row placed before this section's people; its name comes
                                // from sectionHash, filled from the same sorted sections above.
                                if (firstVisit) peopleList.add(SharingViewObjectPlus(sectionHash[chatSession.id].toString(),4))

                                // liste des utilisateur par type
                                val guardians = jsonTreeSession.getAsJsonArray("guardianIds")
                                // Ids with no entry in userHash are skipped without a row or an id
                                // in usersList.
                                guardians?.forEach {jsonElementChild ->
                                    val guardian = userHash[jsonElementChild.asString]
                                    guardian?.let {


                                        // The blank avatar is written back into the shared
                                        // ChatUser, so it persists in userHash for later builds;
                                        // the !! below depends on it.
                                        if (guardian.avatar == null) guardian.avatar = ""

                                        // A row needs all three conditions: not a child, not the
                                        // signed-in user, and chatEnabled exactly true. Null
                                        // options count as disabled.
                                        if(guardian.profileType != ProfileType.CHILD && userId != guardian.id && guardian.chatUserOptions?.jsonb?.chatEnabled == true) {
                                            val firstname = it.firstname + " " + it.lastname
                                            // Only the first character is title-cased: "anne
                                            // dupont" becomes "Anne dupont".
                                            val cap = if (firstname!!.isNotEmpty()) firstname!!.replaceFirstChar {
                                                if (it.isLowerCase()) it.titlecase() else it.toString()
                                            } else firstname
                                            // Guardians keep their own profileTypeInt, while the
                                            // other roles below pass a fixed ProfileType value.
                                            if (firstVisit) peopleList.add(SharingViewObjectPlus(cap, 0, guardian.id,guardian.avatar!!,true, guardian.profileTypeInt, guardian.jobTitle,guardian.mediaAttachmentAvatarId,guardian.family ))
                                        }

                                        usersList.add(guardian.id.toString())
                                    }

                                }
                                // Teachers, directors, coordinators and sponsors follow the
                                // guardian steps; a user listed under two roles gets a row for
                                // each.
                                val teachers = jsonTreeSession.getAsJsonArray("teacherIds")
                                teachers?.forEach { jsonElementChild ->
                                    val teacher = userHash[jsonElementChild.asString]
                                    teacher?.let {

                                        if(it.avatar == null) it.avatar =""

                                        if(it.profileType != ProfileType.CHILD && userId != it.id && it.chatUserOptions?.jsonb?.chatEnabled == true) {
                                            val firstname = it.firstname + " " + it.lastname
                                            val cap = if (firstname!!.isNotEmpty()) firstname!!.replaceFirstChar {
                                                if (it.isLowerCase()) it.titlecase() else it.toString()
                                            } else firstname
                                            if (firstVisit) peopleList.add(SharingViewObjectPlus(cap, 0, it.id,it.avatar!!,true, ProfileType.TEACHER.value, it.jobTitle,it.mediaAttachmentAvatarId,it.family))
                                        }
                                        usersList.add(teacher.id.toString())


                                    }

                                }
                                val directors = jsonTreeSession.getAsJsonArray("directorIds")
                                directors?.forEach { jsonElementChild ->
                                    val director = userHash[jsonElementChild.asString]
                                    director?.let {

                                        if(it.avatar == null) it.avatar =""


                                        if(it.profileType != ProfileType.CHILD && userId != it.id && it.chatUserOptions?.jsonb?.chatEnabled == true) {
                                            val firstname = it.firstname + " " + it.lastname
                                            val cap = if (firstname!!.isNotEmpty()) firstname!!.replaceFirstChar {
                                                if (it.isLowerCase()) it.titlecase() else it.toString()
                                            } else firstname
                                            if (firstVisit) peopleList.add(SharingViewObjectPlus(cap, 0, it.id,it.avatar!!,true, ProfileType.DIRECTOR.value, it.jobTitle,it.mediaAttachmentAvatarId,it.family))
                                        }
                                        usersList.add(director.id.toString())


                                    }
                                }
                                val coordinators = jsonTreeSession.getAsJsonArray("coordinatorIds")
                                coordinators?.forEach { jsonElementChild ->
                                    val coordinator = userHash[jsonElementChild.asString]
                                    coordinator?.let {

                                        if(it.avatar == null) it.avatar =""
                                        if(it.profileType != ProfileType.CHILD && userId != it.id && it.chatUserOptions?.jsonb?.chatEnabled == true) {
                                            val firstname = it.firstname + " " + it.lastname
                                            val cap = if (firstname!!.isNotEmpty()) firstname!!.replaceFirstChar {
                                                if (it.isLowerCase()) it.titlecase() else it.toString()
                                            } else firstname
                                            if (firstVisit) peopleList.add(SharingViewObjectPlus(cap, 0, it.id,it.avatar!!,true, ProfileType.COORDINATOR.value, it.jobTitle,it.mediaAttachmentAvatarId,it.family))
                                        }

                                        usersList.add(coordinator.id.toString())

                                    }
                                }
                                val sponsors = jsonTreeSession.getAsJsonArray("sponsorIds")
                                sponsors?.forEach { jsonElementChild ->
                                    val sponsor = userHash[jsonElementChild.asString]
                                    sponsor?.let {

                                        if(it.avatar == null) it.avatar =""
                                        if(it.profileType != ProfileType.CHILD && userId != it.id && it.chatUserOptions?.jsonb?.chatEnabled == true) {
                                            val firstname = it.firstname + " " + it.lastname
                                            val cap = if (firstname!!.isNotEmpty()) firstname!!.replaceFirstChar {
                                                if (it.isLowerCase()) it.titlecase() else it.toString()
                                            } else firstname
                                            if (firstVisit) peopleList.add(SharingViewObjectPlus(cap, 0, it.id,it.avatar!!,true,ProfileType.SPONSOR.value, it.jobTitle,it.mediaAttachmentAvatarId,it.family))
                                        }

                                        usersList.add(sponsor.id.toString())


                                    }
                                }

                                Timber.tag("NB USERS IN SECTION ").d("NB USERS  + " + usersList.size)

                                // Duplicate ids across roles collapse here. The set is stored
                                // under the section id as a string, replacing any entry from an
                                // earlier group's visit.
                                val setOfUser = mutableSetOf<String>()
                                setOfUser.addAll(usersList)
                                sectionUsers[chatSession.id.toString()] = (setOfUser)
                                //ajout des utilisateur a l'etablissement si existe deja on fusionne
                                if (schoolsUser[chatSchools.id].isNullOrEmpty()) {
                                    schoolsUser[chatSchools.id] = setOfUser
                                } else {
                                    val resultSetSchool = mutableSetOf<String>()
                                    resultSetSchool.addAll(setOfUser)
                                    resultSetSchool.addAll(schoolsUser.get(chatSchools.id)!!)
                                    schoolsUser.remove(chatSchools.id)
                                    schoolsUser[chatSchools.id] = resultSetSchool
                                }
                                usersList.clear()
                                listSectionAllEtab.add(chatSession.id)


                            }

                        }
                        // fin liste des classes valide de l'ecole
                        // a la fin de chaque ecole je met a jour el tableau des sessions valides
                        val setOfSession = mutableSetOf<Int>()
                        setOfSession.addAll(listSectionAllEtab)
                        listSectionAllEtab.clear()

                        // Replaced, not merged: if another group reaches this school later, only
                        // the sections found in that visit remain.
                        schoolSessions[chatSchools.id] = setOfSession
                        listSchoolsIds.add(chatSchools.id)

                    }

                    // ajout des utilisateurs du groupe de chaque ecole
                    val setSchoolusers= mutableSetOf<String>()
                    // Left empty when the school is not under this group, so the group's set
                    // becomes the union of users from its own schools only.
                    if (jsonTreeSchool != null) schoolsUser.get(chatSchools.id)?.let { setSchoolusers.addAll(it) }

                    // Same merge rule as schoolsUser; a group with no matching schools still gets
                    // an empty set.
                    if(groupesUser[chatGroups.id].isNullOrEmpty()) {
                        groupesUser[chatGroups.id] = setSchoolusers
                    } else {
                        val resultSetGroupes = mutableSetOf<String>()
                        resultSetGroupes.addAll(setSchoolusers)
                        resultSetGroupes.addAll(groupesUser[chatGroups.id]!!)
                        groupesUser.remove(chatGroups.id)
                        groupesUser[chatGroups.id] = resultSetGroupes
                    }

                }

                val setOfschools = mutableSetOf<Int>()
                setOfschools.addAll(listSchoolsIds)
                listSchoolsIds.clear()

                // Holds only the schools found under this group, replacing any earlier entry for
                // the group id.
                groupeSchools[chatGroups.id] = setOfschools
            }



        }

        //creation so final list

        val nameGroups: String = context.getString(R.string.groupement)
        val nameEstablishment: String = context.getString(R.string.establishments)
        val nameCluster: String = context.getString(R.string.groups)

        // Posted order: a header, the group rows, a header, the school rows, a header, the section
        // rows, then each section header followed by its people. clusterList sits under
        // R.string.groupement and groupList under R.string.groups.
        finalList.add(SharingViewObjectPlus(nameGroups,4))
        finalList.addAll(clusterList)
        finalList.add(SharingViewObjectPlus(nameEstablishment,4))
        finalList.addAll(establishmentList)
        finalList.add(SharingViewObjectPlus(nameCluster,4))
        finalList.addAll(groupList)
        finalList.addAll(peopleList)
        // postValue is used because this runs off the main thread; if several builds finish close
        // together, observers may see only the latest.
        sharingsList.postValue(finalList)


    }


    /**
     * Shared by every instance and kept across calls. Entries are added or replaced here; only
     * schoolsUser and groupesUser are cleared before each build, so other ids from an earlier
     * scope stay present.
     */
    companion object {
        /**
         * Id-to-name maps for groups, sections and schools, and string id to user; filled from the
         * scope lists and never cleared.
         */
        var groupesHash: HashMap<Int, String> = HashMap()
        var sectionHash: HashMap<Int, String> = HashMap()
        var schoolsHash: HashMap<Int, String> = HashMap()
        var userHash: HashMap<String, ChatUser> = HashMap()

        // gestion des croisement groups / schools / session / users
        var groupesUser: HashMap<Int, Set<String>> = HashMap()
        /**
         * Keyed by section id as a string, unlike the Int-keyed school and group maps.
         */
        var sectionUsers: HashMap<String, Set<String>> = HashMap()
        var schoolsUser: HashMap<Int, Set<String>> = HashMap()
        /**
         * School id to section ids and group id to school ids, as last written by the walk.
         */
        var schoolSessions: HashMap<Int, Set<Int>> = HashMap()
        var groupeSchools: HashMap<Int, Set<Int>> = HashMap()


    }


}
