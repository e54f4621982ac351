/*
 * Lets a list be told to move an item from one adapter position to another.
 */
package com.teltetia.ui.adapter

interface ItemTouchHelperAdapter {

    fun onItemMove(fromPosition: Int,
                   toPosition: Int)

   
}
