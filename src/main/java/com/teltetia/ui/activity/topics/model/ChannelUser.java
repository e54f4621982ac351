/*
 * Holds one channel participant's id, first and last name, avatar and avatar attachment id as a
 * plain bean; @Parcel lets Parceler carry it in intents and bundles, and the setters let other
 * code fill it field by field.
 */
package com.teltetia.ui.activity.topics.model;

import org.parceler.Parcel;

/**
 * A participant of a channel, as listed in Channel.users. Java, because ChatUser fills it
 * through its setters.
 */
@Parcel
public class ChannelUser {
    int id;
    String firstname;
    String lastname;
    String avatar;
    /**
     * Boxed, so it can stay null, while id reads 0 until it is set.
     */
    Integer media_attachment_avatar_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getMedia_attachment_avatar_id() {
        return media_attachment_avatar_id;
    }

    public void setMedia_attachment_avatar_id(Integer media_attachment_avatar_id) {
        this.media_attachment_avatar_id = media_attachment_avatar_id;
    }
}
