/*
 * Scroll listener that starts page loads as a list nears its end. Construction attaches it to the
 * given RecyclerView. On each scroll event it reads the layout manager's last visible position.
 * Unless onLast or isLoading reports true, it increments currentPage and calls loadMore once the
 * end is within threshold items. resetCurrentPage sets the counter back to zero, so the next load
 * asks for page 1.
 */
package com.teltetia.ui.adapter.section

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerViewPaginator(recyclerView: RecyclerView,
                            private val isLoading: () -> Boolean,
                            private val loadMore: (page: Int) -> Unit,
                            private val onLast: () -> Boolean = { false }) : RecyclerView.OnScrollListener() {

    var currentPage = 0
    var threshold: Int = 10
    var endWithAuto: Boolean = false


    init {
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {

            var lastVisibleItem: Int
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount

            // GridLayoutManager extends LinearLayoutManager, so the first branch also catches
            // grids; any other layout manager disables paging.
            when (layoutManager) {
                is LinearLayoutManager -> lastVisibleItem = layoutManager.run { findLastVisibleItemPosition() }
                is GridLayoutManager -> lastVisibleItem = layoutManager.run { findLastVisibleItemPosition() }
                is StaggeredGridLayoutManager -> {
                    val lastVisibleItems: IntArray = layoutManager.findLastVisibleItemPositions(null)
                    lastVisibleItem = findLastVisibleItemPosition(lastVisibleItems)
                }
                else -> return
            }

            if (!onLast() && !isLoading()) {

                if (endWithAuto) {
                    // With endWithAuto set, no load starts when the visible count plus the last
                    // position exactly equals the total.
                    if ((visibleItemCount + lastVisibleItem) == totalItemCount) {
                        return
                    }
                }

                // Example: with 8 visible, last visible position 30, threshold 10 and total 45, 48
                // >= 45, so the next page loads.
                if (visibleItemCount + lastVisibleItem + threshold >= totalItemCount) {
                    currentPage += 1
                    loadMore(currentPage)
                }
            }
        }
    }

    private fun findLastVisibleItemPosition(lastVisibleItems: IntArray): Int {
        return lastVisibleItems.maxOrNull() ?: lastVisibleItems[0]
    }

    fun resetCurrentPage() {
        currentPage = 0
    }
}
