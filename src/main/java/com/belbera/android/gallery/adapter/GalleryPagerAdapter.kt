/*
 * Serves a fixed list of fragments and their titles as the pages of a ViewPager, building on the
 * support library's FragmentPagerAdapter. The ViewPager asks getCount for the page total and calls
 * instantiateItem and destroyItem as pages enter and leave its window; getItem and getPageTitle
 * read the two lists by the same index. Shown pages are attached and dropped pages detached
 * through the shared fragmentManager, so each fragment instance stays in that manager once added.
 * Most methods also call CameraApp.printTag before doing their work, but only when
 * StoragePaths.isDebug() returns true.
 */
package com.belbera.android.gallery.adapter

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.ViewGroup
import com.belbera.android.application.CameraApp
import com.belbera.android.application.config.StoragePaths

/**
 * The adapter's fragment transactions and the base class's transactions both run on the same
 * fragmentManager. The pages come from `fragments` and the tab labels from `titles`, matched by
 * index, so `titles` needs at least as many entries as `fragments`; an extra title is never read.
 */
class GalleryPagerAdapter(private val fragmentManager: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fragmentManager) {
    /**
     * The base instantiateItem calls this only when it finds no fragment already registered under
     * the page's tag, and the instance returned is reused from the list, never built anew. An
     * index at or past fragments.size throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return fragments[position]
    }

    /**
     * The label for the page at `position` is titles[position]; with three fragments and two
     * titles, page 2 would throw here.
     */
    override fun getPageTitle(position: Int): CharSequence {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return titles[position]
    }

    /**
     * The ViewPager uses this count to bound every index it passes to the other methods, so it
     * stays tied to the fragment list rather than to the title list.
     */
    override fun getCount(): Int {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return fragments.size
    }

    /**
     * Builds on the base class, which first looks the fragment up by its tag and otherwise adds
     * the one from getItem in a transaction it keeps open until finishUpdate.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        // The cast holds because the base FragmentPagerAdapter always returns a Fragment.
        val fragment: Fragment = super.instantiateItem(container, position) as Fragment
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        // This runs as a separate, immediately committed transaction, which is needed because
        // destroyItem below detaches pages on its own: a fragment found again by tag after a
        // scroll is detached and must be attached again to get back its view.
        fragmentManager.beginTransaction().attach(fragment).commit()
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        // This fragment is the key object the ViewPager later hands to isViewFromObject and
        // destroyItem.
        return fragment
    }

    /**
     * Does not call super, so the base class's pending detach is not queued; the page is detached
     * here instead.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        // The fragment is taken from the list by position, not from the `object` argument, and the
        // two are the same instance when getItem supplied it.
        val fragment: Fragment = fragments[position]
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        // Detaching destroys the fragment's view but keeps the instance and its tag in
        // fragmentManager, so a later instantiateItem for this position finds and reattaches it
        // instead of adding it again.
        fragmentManager.beginTransaction().detach(fragment).commit()
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
    }

    /**
     * The base default returns the position itself, and the base class builds each fragment's tag
     * from this id, so changing it changes which stored fragment a page is matched with.
     */
    override fun getItemId(position: Int): Long {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return super.getItemId(position)
    }

    /**
     * The base class commits here any transaction its instantiateItem left open, such as adding a
     * fragment the first time its page is shown.
     */
    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    /**
     * The default answer is POSITION_UNCHANGED, so notifyDataSetChanged keeps every existing page
     * and does not recreate fragments.
     */
    override fun getItemPosition(`object`: Any): Int {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return super.getItemPosition(`object`)
    }

    /**
     * The default width is 1.0, one full ViewPager width per page.
     */
    override fun getPageWidth(position: Int): Float {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return super.getPageWidth(position)
    }

    /**
     * Only the base behaviour runs: the ViewPager recounts pages and, with getItemPosition
     * unchanged, keeps the current fragments.
     */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
    }

    /**
     * The base FragmentPagerAdapter returns null here, so the fragments' own state travels with
     * fragmentManager and not through this adapter.
     */
    override fun saveState(): Parcelable? {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return super.saveState()
    }

    /**
     * The base check is whether `view` is the root view of the Fragment passed as `object`, which
     * is the fragment returned from instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        if(StoragePaths.isDebug())
        CameraApp.printTag("111")
        return super.isViewFromObject(view, `object`)
    }

}
