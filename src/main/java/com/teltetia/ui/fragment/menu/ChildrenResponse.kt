/*
 * Response body wrapping the list of children returned by the API.
 */
package com.teltetia.ui.fragment.menu

import com.teltetia.data.model.Child

data class ChildrenResponse(val entities: ArrayList<Child>)
