/*
 * Keeps offline publications and offline deletions as two Gson JSON lists in one private
 * preferences file, behind the OfflinePublicationDAO calls. Each change reads the whole list,
 * edits it in memory and writes it back with a synchronous commit. Ids come from one counter
 * shared by both lists, so within this file a publication and a deletion never get the same id.
 */
package com.teltetia.ui.activity.newsfeed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teltetia.ui.activity.newsfeed.model.OfflinePublicationDAO
import com.teltetia.ui.activity.newsfeed.model.PostDtoToDelete
import com.teltetia.ui.activity.newsfeed.model.PostDtoToPublish

/**
 * Stands for the app's Room database of offline publications (Room's annotation processor is not
 * part of this build): the same DAO, kept as JSON lists in a private preferences file, ids
 * assigned in order.
 */
class OfflinePublicationStore(context: Context) : OfflinePublicationDAO {

    private val prefs = context.applicationContext.getSharedPreferences("offline_publications", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * A key never written gives a null string, which Gson turns into null, so the first read of
     * either list returns an empty list.
     */
    private fun <T> read(key: String, type: TypeToken<ArrayList<T>>): ArrayList<T> =
        gson.fromJson(prefs.getString(key, null), type.type) ?: ArrayList()

    private fun write(key: String, list: List<Any>) {
        prefs.edit().putString(key, gson.toJson(list)).commit()
    }

    /**
     * Ids start at 1 and only grow. The id a caller puts in the object is replaced on insert, so
     * the id to pass to a delete call is the one read back from the getters.
     */
    private fun nextId(): Int {
        val id = prefs.getInt("lastId", 0) + 1
        prefs.edit().putInt("lastId", id).commit()
        return id
    }

    private fun toPublish() = read(PUBLISH, object : TypeToken<ArrayList<PostDtoToPublish>>() {})
    private fun toDelete() = read(DELETE, object : TypeToken<ArrayList<PostDtoToDelete>>() {})

    override suspend fun getPostDtoToPublish(): List<PostDtoToPublish>? = toPublish()

    override suspend fun getPostDtoToDelete(): List<PostDtoToDelete>? = toDelete()

    /**
     * Synchronized so that two inserts on this instance cannot both read the old list and drop one
     * row. The getters take no lock.
     */
    @Synchronized
    override fun insertPostDtoToPublish(postDtoToPublish: PostDtoToPublish) =
        write(PUBLISH, toPublish() + postDtoToPublish.copy(id = nextId()))

    @Synchronized
    override fun insertPostDtoToDelete(postDtoToDelete: PostDtoToDelete) =
        write(DELETE, toDelete() + postDtoToDelete.copy(id = nextId()))

    @Synchronized
    override fun deletePostDtoToPublish(id: Int) = write(PUBLISH, toPublish().filter { it.id != id })

    @Synchronized
    override fun deletePostDtoToDelete(id: Int) = write(DELETE, toDelete().filter { it.id != id })

    @Synchronized
    override fun deleteAllPostDtoToPublish() = write(PUBLISH, emptyList())

    companion object {
        private const val PUBLISH = "postDtoToPublish"
        private const val DELETE = "postDtoToDelete"
    }
}
