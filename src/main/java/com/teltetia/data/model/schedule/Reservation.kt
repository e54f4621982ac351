package com.teltetia.data.model.schedule

/**
 * Answer of requestSlot; callers only check that it came back.
 */
class Reservation
