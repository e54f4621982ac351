/*
 * Enumerates user profile roles with integer codes 0 to 9, and fromInt maps a code back to its
 * role.
 */
package com.teltetia.data.model.chatUser

enum class ProfileType(val value:Int) {
    TEACHER(0),
    GUARDIAN(1),
    DIRECTOR(2),
    SPONSOR(3),
    COORDINATOR(4),
    SUPER_ADMIN(5),
    GROUP_ADMIN(6),
    CHILD(7),
    ETUDE(8),
    UNKNOWN(9);

    companion object{
        /**
         * Matches literal numbers rather than each constant's value, so a new role must be added
         * in both places; 9 and any code outside 0–8, negatives included, give UNKNOWN.
         */
        fun fromInt(profileTypeInt: Int):ProfileType{
            return when(profileTypeInt){
                0 -> TEACHER
                1 -> GUARDIAN
                2 -> DIRECTOR
                3 -> SPONSOR
                4 -> COORDINATOR
                5 -> SUPER_ADMIN
                6 -> GROUP_ADMIN
                7 -> CHILD
                8 -> ETUDE
                else ->  UNKNOWN
            }
        }
    }
}
