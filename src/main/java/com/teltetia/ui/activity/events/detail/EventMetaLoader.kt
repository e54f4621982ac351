package com.teltetia.ui.activity.events.detail

import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.events.model.MetaScopeDTO

/**
 * Reads the event's audience ("section:ID", "school:ID" or "user:ID" entries of sharingList) into
 * the view model's lists, asks the server for their names and posts them joined by commas.
 * Blocking: run it off the main thread.
 */
fun loadEventMeta(event: EventObject, viewModel: EditEventActivityViewModel) {
    event.event?.sharingList?.forEach { entry ->
        val id = entry.filter { it.isDigit() }.toIntOrNull() ?: return@forEach
        when {
            entry.startsWith("section") -> viewModel.sectionsSharings.add(id)
            entry.startsWith("school") -> viewModel.schoolsSharings.add(id)
            entry.startsWith("user") -> viewModel.usersSharings.add(id)
        }
    }
    viewModel.sharingEvent.sectionIds = viewModel.sectionsSharings.toMutableList()
    viewModel.sharingEvent.schoolIds = viewModel.schoolsSharings.toMutableList()
    viewModel.sharingEvent.userIds = viewModel.usersSharings.toMutableList()
    val meta = viewModel.repository.getEventMeta(
        MetaScopeDTO(viewModel.sectionsSharings, viewModel.schoolsSharings, emptyList(), viewModel.usersSharings)
    ) ?: return
    val names = (meta.schools.orEmpty().map { it.name } + meta.sections.orEmpty().map { it.name } +
            meta.users.map { "${it.firstname} ${it.lastname}" })
    viewModel.livesharingString.postValue(names.joinToString(", "))
}
