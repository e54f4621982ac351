package com.teltetia.ui.activity.events.model

/**
 * Body of createEvent/updateEvent. Its fields are set by the event editor, which is not in the
 * tree, so none is declared yet.
 */
class CreateEventDto
