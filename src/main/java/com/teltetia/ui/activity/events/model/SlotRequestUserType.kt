package com.teltetia.ui.activity.events.model

/**
 * Maps each slot request user role to the integer code held in SlotRequestUsers.
 */
enum class SlotRequestUserType(val value: Int) {
    RELATIVE_OWNER(0),
    RESIDENT_TARGET(1),
    PRO_OWNER(2),
    PRO_PARTICIPANT(3),
    PRO_TAGGED_PARTICIPANT(4),
    PRO_ACCEPTOR(5),
    PRO_DENIER(6);
}
