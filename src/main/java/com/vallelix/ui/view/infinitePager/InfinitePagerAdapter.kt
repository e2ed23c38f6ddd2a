/*
 * Presents an inner PagerAdapter as a longer strip whose ends repeat pages from the other end, so
 * swiping past the last page reaches the first. Every position-based call goes through
 * toRealPosition before it reaches the inner adapter. Calls without a position pass straight
 * through. The count and all position mapping follow from leadingPageCount and the inner count, so
 * a change to either one makes the pager re-read them.
 */
package com.vallelix.ui.view.infinitePager

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Wraps an adapter so that its pages can be paged through in a circle: the real pages sit in the middle, with
 * [leadingPageCount] copies of the last real pages before them and as many copies of the first real pages after them.
 * InfinitePager jumps from a copy to the real page it shows once scrolling stops. Positions handed to the inner
 * adapter are always real positions (0 until [realCount]).
 */
class InfinitePagerAdapter(val innerAdapter: PagerAdapter) : PagerAdapter() {

    /** How many copies sit on each side of the real pages. */
    var leadingPageCount: Int = 1
        set(value) {
            // Negative counts become 0, which leaves only the real pages. The pager is told to
            // reload because getCount and every mapping depend on this value.
            field = value.coerceAtLeast(0)
            notifyDataSetChanged()
        }

    /**
     * The wrapper passes the inner adapter's change notices on to its own observers. A pager that
     * holds only the wrapper learns of inner changes this way.
     */
    init {
        // Changes in the inner adapter change the wrapped pages too.
        innerAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onInvalidated() = notifyDataSetChanged()
        })
    }

    val realCount: Int
        get() = innerAdapter.count

    /** The wrapped position of real page 0. */
    val realFirstPosition: Int
        get() = leadingPageCount

    /** The wrapped position of the last real page. */
    val realLastPosition: Int
        get() = realFirstPosition + realCount - 1

    /**
     * The real page a wrapped position shows; for example with 3 real pages and one copy on each side, wrapped
     * positions 0..4 show real pages 2, 0, 1, 2, 0.
     */
    fun toRealPosition(position: Int): Int {
        val count = realCount
        if (count == 0) return 0
        // Kotlin's % keeps the dividend's sign, so count is added before the second %. With 3
        // pages and realFirstPosition 1, position 0 gives (-1 % 3 + 3) % 3 = 2. The zero check
        // avoids dividing by zero on an empty adapter.
        return ((position - realFirstPosition) % count + count) % count
    }

    /**
     * With 3 real pages and 1 copy on each side this gives 5. An empty inner adapter gives 0 and
     * no copies.
     */
    override fun getCount(): Int = if (realCount == 0) 0 else realCount + 2 * leadingPageCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        innerAdapter.instantiateItem(container, toRealPosition(position))

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        innerAdapter.destroyItem(container, toRealPosition(position), `object`)

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) =
        innerAdapter.setPrimaryItem(container, toRealPosition(position), `object`)

    override fun isViewFromObject(view: View, `object`: Any): Boolean = innerAdapter.isViewFromObject(view, `object`)

    override fun startUpdate(container: ViewGroup) = innerAdapter.startUpdate(container)

    override fun finishUpdate(container: ViewGroup) = innerAdapter.finishUpdate(container)

    /** A real position from the inner adapter is moved to where that page sits among the wrapped pages. */
    override fun getItemPosition(`object`: Any): Int {
        val position = innerAdapter.getItemPosition(`object`)
        // Negative results are PagerAdapter's POSITION_UNCHANGED and POSITION_NONE flags and pass
        // through unchanged. A real index moves to its middle copy: with one leading copy, real 0
        // becomes 1.
        return if (position >= 0) position + realFirstPosition else position
    }

    override fun getPageTitle(position: Int): CharSequence? = innerAdapter.getPageTitle(toRealPosition(position))

    override fun getPageWidth(position: Int): Float = innerAdapter.getPageWidth(toRealPosition(position))

    override fun saveState(): Parcelable? = innerAdapter.saveState()

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) = innerAdapter.restoreState(state, loader)
}
