package com.teltetia.ui.activity.events.model

/**
 * Audience being chosen for an event in the editor; no field is read yet.
 */
class SharingEvent
