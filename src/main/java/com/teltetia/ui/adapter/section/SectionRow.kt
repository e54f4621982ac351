package com.teltetia.ui.adapter.section

/**
 * Where an adapter position falls: the section index and the row inside that section.
 */
data class SectionRow(val section: Int, val row: Int)
