/*
 * Extensions that give RecyclerView one scroll and lookup API for both LinearLayoutManager and
 * StaggeredGridLayoutManager. Any other layout manager is ignored, and the lookups then return 0.
 * For staggered grids, each per-span position array is reduced to its smallest entry, so the
 * results follow the earliest span.
 */
package app.core.common.base.shared.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.scrollToPosition(position: Int?, offsetY: Int = 0) {
    // A null or negative position leaves the list untouched.
    position ?: return
    if (position < 0) return
    // Stops any fling or smooth scroll in progress first, so it cannot carry the list past the
    // requested offset.
    stopScroll()
    when (val layoutManager = this.layoutManager) {
        is LinearLayoutManager -> {
            layoutManager.scrollToPositionWithOffset(position, offsetY)
        }
        is StaggeredGridLayoutManager -> {
            layoutManager.scrollToPositionWithOffset(position, offsetY)
        }
    }
}

fun RecyclerView.findLastVisibleItemPosition(): Int {
    var position = 0
    when (val layoutManager = this.layoutManager) {
        is LinearLayoutManager -> {
            // LinearLayoutManager reports -1 here when no item is visible.
            position = layoutManager.findLastVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            // Takes the smallest last-visible position among the spans, so spans ending at 7 and 9
            // give 7. An empty array gives 0.
            position = layoutManager.findLastVisibleItemPositions(null).minOrNull()
                    ?: 0
        }
    }
    return position
}

// Returns the position of the item spanning the vertical coordinate atY,
// falling back to the first visible position when none is found.
fun RecyclerView.findFirstVisibleItemAt(atY: Int = 0): Int {
    var targetPos = 0
    when (val layoutManager = this.layoutManager) {
        is LinearLayoutManager -> {
            // When atY is 0, no scan is done and the first visible position is returned directly.
            if (atY == 0) {
                targetPos = layoutManager.findFirstVisibleItemPosition()
            } else {
                val manager = layoutManager
                val min = manager.findFirstVisibleItemPosition()
                targetPos = min
                val max = manager.itemCount
                // Scans from the first visible position up to itemCount and stops at the first
                // child whose top-to-bottom range contains atY, inclusive at both edges. With tops
                // 0, 100 and 200 and atY 150, position min+1 wins. At atY 100, the earlier item
                // wins because its bottom is also 100.
                for (i in min until max) {
                    val viewS = manager.findViewByPosition(i)
                    // Positions that are not laid out have no view and are skipped.
                    viewS ?: continue
                    val top = viewS.top
                    if (top <= atY) {
                        val bottom = viewS.bottom
                        if (bottom >= atY) {
                            targetPos = i
                            break
                        }
                    }
                }
            }
        }
        is StaggeredGridLayoutManager -> {
            if (atY == 0) {
                targetPos = layoutManager.findFirstVisibleItemPositions(null).minOrNull()
                        ?: 0
            } else {
                val manager = layoutManager
                // Uses the same earliest-span reduction as the atY 0 case, falling back to 0 when
                // the array is empty.
                val min = manager.findFirstVisibleItemPositions(null).minOrNull()
                        ?: 0
                targetPos = min
                val max = manager.itemCount
                for (i in min until max) {
                    val viewS = manager.findViewByPosition(i)
                    viewS ?: continue
                    val top = viewS.top
                    if (top <= atY) {
                        val bottom = viewS.bottom
                        if (bottom >= atY) {
                            targetPos = i
                            break
                        }
                    }
                }
            }
        }
    }
    return targetPos
}
