/*
 * Enum of five date states; None is the first, with ordinal zero.
 */
package com.teltetia.data.model

enum class DateState{None, OneDay, StartDay, EndDay, WholeDay }
