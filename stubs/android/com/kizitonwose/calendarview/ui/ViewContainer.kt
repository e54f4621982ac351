// Stand-in for kizitonwose CalendarView 1.x's ViewContainer (library not served): holds the view of
// a day cell or a month header.
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(val view: View)
