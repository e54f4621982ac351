/*
 * Loads a user's avatar into an ImageView. A URL already cached in AvatarHelper.mediaAttachmentMap
 * is loaded directly. Otherwise a non-null, non-zero attachment id is resolved through the API,
 * and the URL is cached and loaded. In every other case, including a failed call or a missing URL,
 * the generated initials bitmap is shown. Network images are fit, centre-cropped and rounded, with
 * a placeholder shown while they load.
 */
@file:JvmName("AvatarHelperKt")

package com.teltetia.util

import android.widget.ImageView

import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.global.TeltetiaApplication
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The same, called as a plain function with the image view first.
 */
@JvmName("loadAvatarInto")
fun loadAvatar(imageView: ImageView, mediaAttachmentAvatarId: Int?, id: Int, firstname: String, lastname: String) =
    imageView.loadAvatar(mediaAttachmentAvatarId, id, firstname, lastname)

fun ImageView.loadAvatar(mediaAttachmentAvatarId:Int?, id:Int, firstname:String, lastname:String){
    // The cache lookup uses a nullable key, but this function only ever stores non-null, non-zero
    // ids.
    if (AvatarHelper.mediaAttachmentMap[mediaAttachmentAvatarId] != null) {
        Picasso.get().load(AvatarHelper.mediaAttachmentMap[mediaAttachmentAvatarId]).fit().centerCrop().transform(
            RoundedPicasso())
            .placeholder(R.drawable.avatar_default_rounded).into(this)
    }else if (mediaAttachmentAvatarId !=null && mediaAttachmentAvatarId != 0) {
        // The call is asynchronous. On Android, Retrofit delivers the callback on the main thread,
        // so the view is updated directly there.
        TeltetiaApplication.globalInstance.apiClient.getAvatar(mediaAttachmentAvatarId, id)
            .enqueue(object: Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // Retrofit also gives a null body for unsuccessful HTTP responses, so those
                    // fall back to the initials bitmap too.
                    if (response.body() != null) {
                        val responseString: JsonObject = response.body()!!
                        val mediaUrl = responseString.get("mediaUrl")
                        // A missing or JSON-null mediaUrl field yields null, which also leads to
                        // the initials bitmap.
                        val res = if (mediaUrl != null && !mediaUrl.isJsonNull) mediaUrl.asString else null
                        if (res!= null) {
                            // Caching the URL lets later calls for the same attachment skip the
                            // API request.
                            AvatarHelper.mediaAttachmentMap[mediaAttachmentAvatarId] = res
                            Picasso.get().load(res).fit()
                                .centerCrop().transform(RoundedPicasso())
                                .placeholder(R.drawable.avatar_default_rounded).into(
                                    this@loadAvatar)

                        } else {
                            this@loadAvatar.setImageBitmap(
                                AvatarHelper().createProfilePicture(firstname,lastname,id))
                        }
                    }else{
                        this@loadAvatar.setImageBitmap(
                            AvatarHelper().createProfilePicture(firstname,lastname,id))
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    this@loadAvatar.setImageBitmap(
                        AvatarHelper().createProfilePicture(firstname,lastname,id))
                }
            })
    }else
        this.setImageBitmap(
            AvatarHelper().createProfilePicture(firstname,lastname,id))
}
