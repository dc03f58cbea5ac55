/*
 * Turns tab switches, page swipes and presses of the back key, back view and close view into exits
 * from the album tabs' edit and select modes, and lets the screen close only when no mode or open
 * album is left to dismiss. onCreate finds the header views and asks for storage permission. The
 * tab fragments, the app directory and ResourceInstaller registration are built only once that
 * permission is held, either at once or later in onRequestPermissionsResult. Each fragment reports
 * selection changes through a listener that writes selectedCount and selectedPhotos.
 * handleBackAction, onPageSelected and onResume all index fragments by the pager's current item,
 * so they depend on initFragments having filled it. A native ad is requested while the tabs are
 * built, and coming back from AboutActivity or TimeMachineActivity polls AdPreloader.
 */
package com.belbera.android.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.androidkun.xtablayout.XTabLayout
import com.belbera.android.R
import com.belbera.android.album.AlbumFragment
import com.belbera.android.album.MyAlbumFragment
import com.belbera.android.application.CameraApp
import com.belbera.android.application.config.ResourceInstaller
import com.belbera.android.application.config.StoragePaths
import com.belbera.android.filter.image.source.MediaFile
import com.belbera.android.gallery.adapter.GalleryPagerAdapter
import com.belbera.android.util.AdPreloader
import com.belbera.android.util.Throttle
import java.io.File

/**
 * Hosts two album tabs in a ViewPager. Index 0 is always the MyAlbumFragment and index 1 the
 * AlbumFragment, and several casts below depend on that order. The tabs and the app directory are
 * set up only once storage permission is granted.
 */
class GalleryActivity : AppCompatActivity(), View.OnClickListener {

    var placeholder = "111"
    /**
     * Request code used when the more view starts AboutActivity. onActivityResult matches it,
     * together with TimeMachineActivity.requestCode, and calls releaseAds for either one.
     */
    private val aboutRequestCode = 10001
    private var tabIndex: Int = 0

    /**
     * Its click reaches handleBackAction before the Throttle check in onClick. handleBackAction
     * makes it visible again whenever a select mode on the AlbumFragment page is left.
     */
    private var backView: ImageView? = null

    /**
     * Set to 35 in onCreate before initWithPermissions runs, then copied into the Bundle that both
     * fragments receive under the key type_album_or_edit. It must be assigned before initFragments
     * runs, or the fragments get 0.
     */
    private var typeAlbumOrEdit: Int = 0
    private var titleView: TextView? = null
    /**
     * Hidden on every page change and whenever handleBackAction leaves a mode. A click on it runs
     * the same staged back handling as the back view, but only when Throttle does not block its
     * id.
     */
    private var closeView: ImageView? = null
    /**
     * Header count text. The selection listeners and the tab and page handlers write it as the
     * count, one space, then the album_selected string: a count of 3 gives "3 " followed by that
     * string. handleBackAction writes the separate album_zero_selected string instead.
     */
    private var selectView: TextView? = null
    /**
     * Holds the last count reported by either fragment's listener. It drops to 0 on every page
     * change, on every tab a callback, and after every handleBackAction call that finds fragments
     * filled.
     */
    private var selectedCount: Int = 0

    /**
     * Tab titles in the same order as fragments, my_album first and all_album second.
     * GalleryPagerAdapter receives both lists together, so they must keep the same length and
     * order.
     */
    private var titles: MutableList<String>? = null
    /**
     * Built once in initFragments from fragments and titles. It stays null until storage
     * permission is granted.
     */
    private var pagerAdapter: GalleryPagerAdapter? = null
    /**
     * Its current item indexes fragments directly in onPageSelected, onResume and
     * handleBackAction, so those paths depend on fragments being filled first.
     */
    private var viewPager: ViewPager? = null
    private var tabLayout: XTabLayout? = null
    // Held here: AdPreloader keeps a waiting listener only weakly.
    private var nativeAdListener: com.facebook.android.facebookads.b? = null
    /**
     * Taken from the fragment manager when an AlbumFragment is already there, for example after
     * the activity is recreated. Otherwise a new instance is made in initFragments.
     */
    private var allAlbumFragment: AlbumFragment? = null
    /**
     * Taken from the fragment manager when a MyAlbumFragment is already there. Otherwise a new
     * instance is made in initFragments.
     */
    private var myAlbumFragment: MyAlbumFragment? = null
    /**
     * Stays empty until initFragments runs after storage permission is granted. handleBackAction
     * and onResume check its size before indexing it. Each initFragments call appends two entries.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Each selection listener replaces this with the list reference it is passed, so a later
     * clear() here empties that same list object.
     */
    private var selectedPhotos = ArrayList<MediaFile.PhotoSourceBean>()

    /**
     * WRITE_EXTERNAL_STORAGE is the only permission checked. onRequestPermissionsResult stops
     * setup only when this name is among the denied ones.
     */
    private var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Binds the header views and their click handling, then starts the permission-gated setup. The
     * pager and tabs stay empty until storage permission is held.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AdPreloader is configured before the layout is set, and so before initFragments can call
        // loadNativeAd through initWithPermissions.
        AdPreloader.getInstance().configure(this, true, true)
        if (StoragePaths.isDebug()) placeholder = "111"
        setContentView(R.layout.activity_gallery)
        if (StoragePaths.isDebug()) placeholder = "111"
        // Assigned before initWithPermissions, because initFragments may run inside that call and
        // copies this value into the fragments' Bundle.
        typeAlbumOrEdit = 35
        if (StoragePaths.isDebug()) placeholder = "111"
        tabLayout = findViewById(R.id.tab_gall)
        if (StoragePaths.isDebug()) placeholder = "111"
        viewPager = findViewById(R.id.vp_gall)
        if (StoragePaths.isDebug()) placeholder = "111"
        titleView = findViewById(R.id.tv_title)
        if (StoragePaths.isDebug()) placeholder = "111"
        backView = findViewById(R.id.iv_gall_back)
        if (StoragePaths.isDebug()) placeholder = "111"
        selectView = findViewById(R.id.tv_select)
        if (StoragePaths.isDebug()) placeholder = "111"
        closeView = findViewById(R.id.iv_gall_close)
        if (StoragePaths.isDebug()) placeholder = "111"
        val moreView = findViewById<ImageView>(R.id.iv_gall_more)
        if (StoragePaths.isDebug()) placeholder = "111"
        // The more, back and close views all share onClick, which tells them apart by view id.
        moreView.setOnClickListener(this)
        tabIndex = 0
        backView!!.setOnClickListener(this)
        if (StoragePaths.isDebug()) placeholder = "111"
        closeView!!.setOnClickListener(this)
        // true lets the permission dialog be shown. When the permission is already held, the
        // fragments, app directory and ResourceInstaller are set up within this call, before
        // onCreate returns.
        initWithPermissions(true)
    }

    /**
     * Creates a listener, stores it in nativeAdListener and then hands it to
     * AdPreloader.loadNative. The field keeps a strong reference for the reason noted on it. Of
     * the listener's three a overrides, only the one taking an a_2 does anything: it looks up
     * fl_ad and passes that layout to the object's a. The no-argument and String overrides are
     * empty.
     */
    fun loadNativeAd() {
        nativeAdListener = object : com.facebook.android.facebookads.b {
            override fun a(nativeAd: com.facebook.android.facebookads.a_2) {
                // fl_ad is looked up when the callback arrives, so the content view set in
                // onCreate must still be in place at that time.
                val layout: RelativeLayout = findViewById(R.id.fl_ad)
                nativeAd.a(layout)
            }

            override fun a() {
            }

            override fun a(s: String) {
            }
        }
        AdPreloader.getInstance().loadNative(nativeAdListener)
    }

    /**
     * Builds both tabs, connects their selection listeners to the header state, then attaches the
     * adapter, tab strip and page listener. It runs only after storage permission is confirmed,
     * called from initWithPermissions or onRequestPermissionsResult, and it requests the native ad
     * first. Every step below depends on onCreate having already found the pager, tab strip and
     * header views.
     */
    private fun initFragments() {
        loadNativeAd()
        if (StoragePaths.isDebug()) placeholder = "111"
        // The same Bundle object is given to both fragments, carrying typeAlbumOrEdit.
        val bundle = Bundle()
        if (StoragePaths.isDebug()) placeholder = "111"
        bundle.putInt("type_album_or_edit", typeAlbumOrEdit)
        if (StoragePaths.isDebug()) placeholder = "111"
        // Fragments that the manager already holds, as after recreation, are reused here instead
        // of creating fresh ones beside them. The null check skips empty slots in the returned
        // list.
        val list = supportFragmentManager.fragments
        if (StoragePaths.isDebug()) placeholder = "111"
        for (fragment in list) {
            if (fragment == null) continue
            // MyAlbumFragment is tested first, so an instance matching both types is kept as
            // myAlbumFragment.
            if (fragment is MyAlbumFragment) {
                if (StoragePaths.isDebug()) placeholder = "111"
                myAlbumFragment = fragment
            } else if (fragment is AlbumFragment) {
                if (StoragePaths.isDebug()) placeholder = "111"
                allAlbumFragment = fragment
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        }
        //titles
        titles = ArrayList<String>()
        if (StoragePaths.isDebug()) placeholder = "111"
        // CameraApp.appContext must be set by now, or the !! throws. A title and its fragment are
        // appended as a pair, so index i of titles names index i of fragments.
        titles!!.add(CameraApp.appContext!!.getText(R.string.my_album).toString())
        if (myAlbumFragment == null) myAlbumFragment = MyAlbumFragment()
        if (StoragePaths.isDebug()) placeholder = "111"
        // setActivity and setArguments run on the fragment whether it was reused from the manager
        // or just created.
        myAlbumFragment!!.setActivity(this)
        if (StoragePaths.isDebug()) placeholder = "111"
        myAlbumFragment!!.setArguments(bundle)
        if (StoragePaths.isDebug()) placeholder = "111"
        fragments.add(myAlbumFragment!!)
        if (StoragePaths.isDebug()) placeholder = "111"
        titles!!.add(CameraApp.appContext!!.getText(R.string.all_album).toString())
        if (allAlbumFragment == null) allAlbumFragment = AlbumFragment()
        if (StoragePaths.isDebug()) placeholder = "111"
        allAlbumFragment!!.setActivity(this)
        if (StoragePaths.isDebug()) placeholder = "111"
        allAlbumFragment!!.setArguments(bundle)
        fragments.add(allAlbumFragment!!)
        if (StoragePaths.isDebug()) placeholder = "111"
        // The album-selected callback leaves the header views and the selection fields unchanged.
        allAlbumFragment!!.setAlbumSelectListener(object : AlbumFragment.AlbumSelectListener {
            override fun onAlbumSelected(bucketDisplayName: String?) {
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        })
        // AlbumFragment reports two kinds of change. onSelectionChanged carries the list and
        // updates the text, selectedCount and selectedPhotos. onSelectCountChanged carries only a
        // count and leaves selectedPhotos as it was.
        allAlbumFragment!!.selectionListener =
            object : AlbumFragment.SelectionListener {
                override fun onSelectionChanged(
                    count: Int,
                    selectedPhotos: ArrayList<MediaFile.PhotoSourceBean>
                ) {
                    if (StoragePaths.isDebug()) placeholder = "111"
                    // For count 0 the header reads "0 " followed by the album_selected string. The
                    // same format is rebuilt in the tab and page handlers below.
                    selectView!!.setText(
                        count.toString() + " " + CameraApp.appContext!!.getText(
                            R.string.album_selected
                        )
                    )
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectedCount = count
                    if (StoragePaths.isDebug()) placeholder = "111"
                    this@GalleryActivity.selectedPhotos = selectedPhotos
                    if (StoragePaths.isDebug()) placeholder = "111"
                }

                override fun onSelectCountChanged(count: Int) {
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectView!!.setText(
                        count.toString() + " " + CameraApp.appContext!!.getText(
                            R.string.album_selected
                        )
                    )
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectedCount = count
                    if (StoragePaths.isDebug()) placeholder = "111"
                }
            }
        // Unlike the AlbumFragment listener, this one updates selectedCount and selectedPhotos but
        // leaves selectView's text unchanged.
        myAlbumFragment!!.setOnSelectionChangedListener(object : MyAlbumFragment.OnSelectionChangedListener {
            override fun onSelectionChanged(
                count: Int,
                selectedPhotos: ArrayList<MediaFile.PhotoSourceBean>
            ) {
                if (StoragePaths.isDebug()) placeholder = "111"
                selectedCount = count
                if (StoragePaths.isDebug()) placeholder = "111"
                this@GalleryActivity.selectedPhotos = selectedPhotos
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        })
        if (StoragePaths.isDebug()) placeholder = "111"
        // The adapter is built only after both lists hold their two entries, so the pager sees
        // both pages from the start.
        pagerAdapter = GalleryPagerAdapter(supportFragmentManager, fragments, titles!!)
        if (StoragePaths.isDebug()) placeholder = "111"
        viewPager!!.setAdapter(pagerAdapter)
        if (StoragePaths.isDebug()) placeholder = "111"
        // The tab strip is tied to the pager before the listener below is registered with
        // tabLayout.a.
        tabLayout!!.setupWithViewPager(viewPager)
        if (StoragePaths.isDebug()) placeholder = "111"
        // The listener's a override looks up the fragment at the tab's position. When that
        // fragment is not an AlbumFragment, the fragment at index 1 is cast to AlbumFragment and
        // its list is hidden. In every case the count resets to 0 and the header shows that 0.
        tabLayout!!.a(object : XTabLayout.OnTabSelectedListener {
            override fun a(tab: XTabLayout.Tab) {
                if (StoragePaths.isDebug()) placeholder = "111"
                val pos = tab.position
                if (StoragePaths.isDebug()) placeholder = "111"
                // pos indexes fragments directly, so tab positions must match the list order that
                // the adapter was given.
                val fragment = fragments.get(pos)
                if (StoragePaths.isDebug()) placeholder = "111"
                if (fragment is AlbumFragment) {
                    if (StoragePaths.isDebug()) placeholder = "111"
                } else {
                    (fragments.get(1) as AlbumFragment).hideAlbumList()
                }
                selectedCount = 0
                selectView!!.setText(
                    selectedCount.toString() + " " + CameraApp.appContext!!.getText(
                        R.string.album_selected
                    )
                )
            }

            override fun b(tab: XTabLayout.Tab) {
                if (StoragePaths.isDebug()) placeholder = "111"
            }

            override fun c(tab: XTabLayout.Tab) {
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        })
        if (StoragePaths.isDebug()) placeholder = "111"
        // onPageSelected ignores its position argument and reads viewPager.getCurrentItem() for
        // each lookup, so it acts on whatever page the pager reports as current when the callback
        // runs.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (StoragePaths.isDebug()) placeholder = "111"
            }

            override fun onPageSelected(position: Int) {
                if (StoragePaths.isDebug()) placeholder = "111"
                if (fragments.get(viewPager!!.getCurrentItem()) is MyAlbumFragment) {//myalbum
                    if (StoragePaths.isDebug()) placeholder = "111"
                    val myAlbum = fragments.get(viewPager!!.getCurrentItem()) as MyAlbumFragment
                    // The edit-mode reset runs only while the current fragment reports
                    // getUserVisibleHint() as false. When it reports true, this branch leaves the
                    // fragment as it is.
                    if (!fragments.get(viewPager!!.getCurrentItem()).getUserVisibleHint()) {
                        if (StoragePaths.isDebug()) placeholder = "111"
                        // Edit mode is left and the selection cleared only while it is on.
                        val editMode = myAlbum.isEditMode()
                        if (editMode) {
                            if (StoragePaths.isDebug()) placeholder = "111"
                            myAlbum.setEditMode(false)
                            if (StoragePaths.isDebug()) placeholder = "111"
                            selectedPhotos.clear()
                        }
                    }
                } else if (fragments.get(viewPager!!.getCurrentItem()) is AlbumFragment) {
                    if (StoragePaths.isDebug()) placeholder = "111"
                    val allAlbum = fragments.get(viewPager!!.getCurrentItem()) as AlbumFragment
                    if (!fragments.get(viewPager!!.getCurrentItem()).getUserVisibleHint()) {
                        // Album select mode is tested before photo select mode. Leaving album
                        // select mode keeps selectedPhotos, while leaving photo select mode clears
                        // it. Both are left through setSelectState(false).
                        if (allAlbum.isAlbumSelectMode()) {
                            allAlbum.setSelectState(false)
                            if (StoragePaths.isDebug()) placeholder = "111"
                        } else if (allAlbum.isSelectMode()) {
                            if (StoragePaths.isDebug()) placeholder = "111"
                            allAlbum.setSelectState(false)
                            if (StoragePaths.isDebug()) placeholder = "111"
                            selectedPhotos.clear()
                        }
                    }
                }
                if (StoragePaths.isDebug()) placeholder = "111"
                // Whichever branch ran, every page change hides the close and count views and
                // rebuilds the count text from 0.
                closeView!!.setVisibility(View.GONE)
                if (StoragePaths.isDebug()) placeholder = "111"
                selectView!!.setVisibility(View.GONE)
                if (StoragePaths.isDebug()) placeholder = "111"
                selectedCount = 0
                selectView!!.setText(
                    selectedCount.toString() + " " + CameraApp.appContext!!.getText(
                        R.string.album_selected
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        })
    }

    /**
     * Runs the setup chain in a fixed order: tabs, then the app directory, then ResourceInstaller
     * registration. needRequest goes to requestPermissionsIfNeeded, which shows the dialog only
     * when it is true. When the permission is missing, nothing here runs and setup waits for
     * onRequestPermissionsResult to repeat the same chain.
     */
    private fun initWithPermissions(needRequest: Boolean) {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (requestPermissionsIfNeeded(permissions, permissionRequestCode, needRequest)) {
            if (StoragePaths.isDebug()) placeholder = "111"
            initFragments()
            if (StoragePaths.isDebug()) placeholder = "111"
            createAppDirectory()
            if (StoragePaths.isDebug()) placeholder = "111"
            ResourceInstaller.INSTANCE.register()
            if (StoragePaths.isDebug()) placeholder = "111"
        }
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it gathers the
     * missing ones, requests them in one call under requestCode when needRequest is true, and
     * returns false so that the caller defers setup. Example: with WRITE_EXTERNAL_STORAGE not
     * granted, permissionsList holds that one name, the request goes out, and false comes back. An
     * empty permissions array leaves the list empty and gives true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsIfNeeded(
        permissions: Array<String>,
        requestCode: Int,
        needRequest: Boolean
    ): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        val permissionsList = ArrayList<String>()
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        for (permission in permissions) {
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            // ContextCompat and ActivityCompat handle platform versions before M, where
            // permissions declared in the manifest already report as granted, so there the method
            // returns true without a dialog.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission)
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        }
        if (permissionsList.isEmpty()) {
            if (StoragePaths.isDebug()) placeholder = "111"
            return true
        }
        if (StoragePaths.isDebug()) placeholder = "111"
        // Request for missing permissions
        if (needRequest) {
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            ActivityCompat.requestPermissions(this, permissionsList.toTypedArray(), requestCode)
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
        }
        return false
    }

    /**
     * Acts only on results for permissionRequestCode. An empty grantResults, which the platform
     * delivers when the request is interrupted, runs no setup, so fragments stays empty and back
     * closes the screen directly. Otherwise setup runs unless WRITE_EXTERNAL_STORAGE is among the
     * denied names.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (StoragePaths.isDebug()) placeholder = "111"
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (StoragePaths.isDebug()) placeholder = "111"
            if (grantResults.size > 0) {
                if (StoragePaths.isDebug()) placeholder = "111"
                val deniedPermissions = ArrayList<String>()
                if (StoragePaths.isDebug()) placeholder = "111"
                for (i in grantResults.indices) {
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (StoragePaths.isDebug()) placeholder = "111"
                        deniedPermissions.add(permissions[i])
                        if (StoragePaths.isDebug()) placeholder = "111"
                    }
                }
                // The denied names are joined by toString and matched by substring. For example,
                // [android.permission.WRITE_EXTERNAL_STORAGE] contains the text, so the method
                // returns before setup. A denial of any other permission would not stop setup.
                if (!deniedPermissions.isEmpty()) {
                    val denied = deniedPermissions.toString()
                    if (denied.contains("WRITE_EXTERNAL_STORAGE")) {
                        return
                    }
                }
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                // These are the same three steps, in the same order, as in initWithPermissions.
                initFragments()
                if (StoragePaths.isDebug()) placeholder = "111"
                createAppDirectory()
                if (StoragePaths.isDebug()) placeholder = "111"
                ResourceInstaller.INSTANCE.register()
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        }
    }

    /**
     * Makes StoragePaths.appDir when it does not exist. File.mkdir creates only the last path
     * element and does not create missing parents. Any exception is printed and caught here, so
     * the permission callers go on to ResourceInstaller registration.
     */
    private fun createAppDirectory() {
        try {
            if (StoragePaths.isDebug()) placeholder = "111"
            val file = File(StoragePaths.appDir)
            if (StoragePaths.isDebug()) placeholder = "111"
            if (!file.exists()) {
                file.mkdir()
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        } catch (e: Exception) {
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            e.printStackTrace()
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
        }
    }

    /**
     * Runs after onCreate and after every return to this screen. The size check stops it from
     * indexing before permission-gated setup has filled fragments. The pager starts at item 0, so
     * on a first launch with permission already held this calls loadPhotos on the MyAlbumFragment
     * just set up.
     */
    override fun onResume() {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.onResume()
        if (StoragePaths.isDebug()) placeholder = "111"
        if (fragments.size > 0) {
            if (StoragePaths.isDebug()) placeholder = "111"
            val fragment = fragments.get(viewPager!!.getCurrentItem())
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            // Only the MyAlbumFragment page is reloaded here; the AlbumFragment page is left as is.
            if (fragment != null && fragments.get(viewPager!!.getCurrentItem()) is MyAlbumFragment) {
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                (fragments.get(viewPager!!.getCurrentItem()) as MyAlbumFragment).loadPhotos()
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        }
    }

    /**
     * Back is handled first and does not wait on Throttle. Its id then reaches a when with no
     * branch for it. Close and more are ignored while Throttle.INSTANCE.isThrottled returns true
     * for their id.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_gall_back) {
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            handleBackAction()
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
            if (StoragePaths.isDebug()) placeholder = "111"
        }
        if (Throttle.INSTANCE.isThrottled(v.id)) return
        when (v.id) {
            // Close leaves the current mode through handleBackAction, exactly as back does, so on
            // a page with no mode left it closes the screen as well.
            R.id.iv_gall_close -> {
                if (StoragePaths.isDebug()) placeholder = "111"
                Log.i("TAG", "----------iv_gall_close:" + "-------------")
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                handleBackAction()
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
            }
            R.id.iv_gall_more -> {
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                // Started for a result so that the return reaches onActivityResult under
                // aboutRequestCode, where releaseAds runs.
                val intent = Intent(this, AboutActivity::class.java)
                if (StoragePaths.isDebug()) placeholder = "111"
                startActivityForResult(intent, aboutRequestCode)
                if (StoragePaths.isDebug()) placeholder = "111"
                Log.i("TAG", "----------iv_gall_more:" + "-------------")
                if (StoragePaths.isDebug()) placeholder = "111"
            }
            else -> {
            }
        }
    }

    /**
     * The back key uses the same staged handling. super.onBackPressed is reached only from inside
     * handleBackAction.
     */
    override fun onBackPressed() {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        handleBackAction()
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * A result from AboutActivity, or one matching TimeMachineActivity.requestCode, leads to
     * releaseAds whatever resultCode and data it carries. Other request codes get only the
     * superclass handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        when (requestCode) {
            aboutRequestCode, TimeMachineActivity.requestCode -> {
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                releaseAds()
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
                if (StoragePaths.isDebug()) placeholder = "111"
            }
        }
    }

    /**
     * Public and reached from onActivityResult. All of its work is the AdPreloader.pollFullscreen
     * call.
     */
    fun releaseAds() {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        AdPreloader.getInstance().pollFullscreen()
    }

    /**
     * super.onDestroy is called last. Fields such as nativeAdListener and the fragment references
     * are left set here.
     */
    override fun onDestroy() {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.onDestroy()
    }

    /**
     * Back is staged. An active mode is left first, and only when there is nothing to leave does
     * the default back handling run. When fragments is empty, as after a denied permission, there
     * is no mode to leave and the default back handling runs.
     */
    private fun handleBackAction() {
        if (fragments.size > 0) {
            // The page's type picks the branch, so the branches stay correct only while
            // MyAlbumFragment and AlbumFragment keep their separate types.
            if (fragments.get(viewPager!!.getCurrentItem()) is MyAlbumFragment) {//myalbum
                if (StoragePaths.isDebug()) placeholder = "111"
                val myAlbum = fragments.get(viewPager!!.getCurrentItem()) as MyAlbumFragment
                // In edit mode, the mode is left and the activity stays. Otherwise the default back
                // handling runs.
                val editMode = myAlbum.isEditMode()
                if (editMode) {
                    myAlbum.setEditMode(false)
                    if (StoragePaths.isDebug()) placeholder = "111"
                    closeView!!.setVisibility(View.GONE)
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectView!!.setVisibility(View.GONE)
                    // Here the header gets the album_zero_selected string, not the
                    // count-plus-album_selected form the listeners and page handlers build.
                    selectView!!.setText(CameraApp.appContext!!.getText(R.string.album_zero_selected))
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectedPhotos.clear()
                } else {
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (StoragePaths.isDebug()) placeholder = "111"
                    super.onBackPressed()
                }
            } else if (fragments.get(viewPager!!.getCurrentItem()) is AlbumFragment) {//allalbum
                if (StoragePaths.isDebug()) placeholder = "111"
                val allAlbum = fragments.get(viewPager!!.getCurrentItem()) as AlbumFragment
                // Album select mode is checked before photo select mode. Leaving it keeps
                // selectedPhotos, while leaving photo select mode clears them. Both paths make
                // backView visible again, which the MyAlbumFragment branch does not do.
                if (allAlbum.isAlbumSelectMode()) {
                    allAlbum.setSelectState(false)
                    if (StoragePaths.isDebug()) placeholder = "111"
                    closeView!!.setVisibility(View.GONE)
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectView!!.setVisibility(View.GONE)
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectView!!.setText(CameraApp.appContext!!.getText(R.string.album_zero_selected))
                    if (StoragePaths.isDebug()) placeholder = "111"
                    backView!!.setVisibility(View.VISIBLE)
                    if (StoragePaths.isDebug()) placeholder = "111"
                } else if (allAlbum.isSelectMode()) {
                    allAlbum.setSelectState(false)
                    closeView!!.setVisibility(View.GONE)
                    selectView!!.setVisibility(View.GONE)
                    selectView!!.setText(CameraApp.appContext!!.getText(R.string.album_zero_selected))
                    if (StoragePaths.isDebug()) placeholder = "111"
                    backView!!.setVisibility(View.VISIBLE)
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (StoragePaths.isDebug()) placeholder = "111"
                    if (StoragePaths.isDebug()) placeholder = "111"
                    selectedPhotos.clear()
                } else {
                    // With no mode active, an open album's list is hidden and the activity stays.
                    // Only with no album open does the screen close.
                    val albumOpen = allAlbum.isAlbumOpen()
                    if (albumOpen) {
                        if (StoragePaths.isDebug()) placeholder = "111"
                        if (StoragePaths.isDebug()) placeholder = "111"
                        allAlbum.hideAlbumList()
                        if (StoragePaths.isDebug()) placeholder = "111"
                    } else {
                        if (StoragePaths.isDebug()) placeholder = "111"
                        if (StoragePaths.isDebug()) placeholder = "111"
                        if (StoragePaths.isDebug()) placeholder = "111"
                        super.onBackPressed()
                    }
                }
            }
            // Runs after every branch, including those that called super.onBackPressed to close
            // the screen.
            selectedCount = 0
        } else {
            // With fragments empty, as before permission is granted or after it is denied, back
            // closes the screen at once.
            super.onBackPressed()
        }
    }

    /**
     * permissionRequestCode is shared by initWithPermissions, which sends it to
     * requestPermissionsIfNeeded, and by onRequestPermissionsResult, which matches it. Setup
     * resumes after the dialog only when both see the same value.
     */
    companion object Marker {
        private var permissionRequestCode = 10004
    }

    /**
     * The superclass attaches newBase first. No wrapping of the context is added here, so
     * getBaseContext later returns newBase through the superclass.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * Binding is left to the superclass, and its boolean result, whether the bind was accepted, is
     * returned as is.
     */
    override fun bindService(service: Intent?, conn: ServiceConnection, flags: Int): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.bindService(service, conn, flags)
    }

    /**
     * Returns the superclass's PERMISSION_GRANTED or PERMISSION_DENIED unchanged.
     */
    override fun checkCallingPermission(permission: String): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkCallingPermission(permission)
    }

    /**
     * Returns the superclass result unchanged. requestPermissionsIfNeeded checks through
     * ContextCompat and does not call this method by name.
     */
    override fun checkSelfPermission(permission: String): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkSelfPermission(permission)
    }

    /**
     * The grant result for the uri, pid, uid and modeFlags comes from the superclass alone.
     */
    override fun checkUriPermission(uri: Uri?, pid: Int, uid: Int, modeFlags: Int): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkUriPermission(uri, pid, uid, modeFlags)
    }

    /**
     * The superclass closes the menu first, and the statements after it do not touch the menu.
     */
    override fun closeContextMenu() {
        super.closeContextMenu()
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * Deletion and its boolean result come from the superclass. This class writes no shared
     * preferences of its own.
     */
    override fun deleteSharedPreferences(name: String?): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.deleteSharedPreferences(name)
    }

    /**
     * Returns the superclass's answer on whether the event was consumed. This override does not
     * change event routing.
     */
    override fun dispatchGenericMotionEvent(ev: MotionEvent?): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.dispatchGenericMotionEvent(ev)
    }

    /**
     * A SecurityException thrown by the superclass reaches the caller unchanged, because nothing
     * here catches it.
     */
    override fun enforceCallingOrSelfPermission(permission: String, message: String?) {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.enforceCallingOrSelfPermission(permission, message)
    }

    /**
     * The superclass either returns or throws SecurityException, and nothing here catches it.
     */
    override fun enforceCallingUriPermission(
        uri: Uri?,
        modeFlags: Int,
        message: String?
    ) {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.enforceCallingUriPermission(uri, modeFlags, message)
    }

    /**
     * The superclass handles attachment first. No view or pager setup depends on this call.
     */
    override fun onAttachedToWindow() {
        if (StoragePaths.isDebug()) placeholder = "111"
        super.onAttachedToWindow()
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * The read and write permission names, pid, uid and flags go to the superclass unchanged, and
     * its grant result is returned.
     */
    override fun checkUriPermission(
        uri: Uri?,
        readPermission: String?,
        writePermission: String?,
        pid: Int,
        uid: Int,
        modeFlags: Int
    ): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkUriPermission(
            uri,
            readPermission,
            writePermission,
            pid,
            uid,
            modeFlags
        )
    }

    /**
     * Returns the superclass's new context for overrideConfiguration without changing it. This
     * activity's own resources are not affected.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.createConfigurationContext(overrideConfiguration)
    }

    /**
     * Touches reach the pager, tab strip and header views exactly as the superclass routes them.
     * The returned value is the superclass's decision on whether the touch was consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The override configuration goes to the superclass unchanged, and the statements before and
     * after it do not read it.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.applyOverrideConfiguration(overrideConfiguration)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * Lists databases through the superclass. This class opens none itself.
     */
    override fun databaseList(): Array<String> {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.databaseList()
    }

    /**
     * Whatever the superclass throws, such as PackageManager.NameNotFoundException for an unknown
     * package, reaches the caller.
     */
    override fun createPackageContext(packageName: String?, flags: Int): Context {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.createPackageContext(packageName, flags)
    }

    /**
     * Returns the superclass's device-protected storage context unchanged. StoragePaths.appDir and
     * createAppDirectory do not use it.
     */
    override fun createDeviceProtectedStorageContext(): Context {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.createDeviceProtectedStorageContext()
    }

    /**
     * Returns the context attached in attachBaseContext, as reported by the superclass.
     */
    override fun getBaseContext(): Context {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.getBaseContext()
    }

    /**
     * Returns the superclass's grant result for the calling process or this one unchanged.
     */
    override fun checkCallingOrSelfPermission(permission: String): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkCallingOrSelfPermission(permission)
    }

    /**
     * A failed check throws SecurityException from the superclass, and nothing here catches it.
     */
    override fun enforceCallingOrSelfUriPermission(
        uri: Uri?,
        modeFlags: Int,
        message: String?
    ) {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.enforceCallingOrSelfUriPermission(uri, modeFlags, message)
    }

    /**
     * Returns the superclass's answer on whether the trackball event was consumed.
     */
    override fun dispatchTrackballEvent(ev: MotionEvent?): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.dispatchTrackballEvent(ev)
    }

    /**
     * Returns the superclass's grant result for the calling process's uri access unchanged.
     */
    override fun checkCallingUriPermission(uri: Uri?, modeFlags: Int): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkCallingUriPermission(uri, modeFlags)
    }

    /**
     * Throws SecurityException from the superclass when the caller lacks the permission, and
     * nothing here catches it.
     */
    override fun enforceCallingPermission(permission: String, message: String?) {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        super.enforceCallingPermission(permission, message)
    }

    /**
     * The superclass builds the split context and throws PackageManager.NameNotFoundException for
     * an unknown splitName.
     */
    override fun createContextForSplit(splitName: String?): Context {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.createContextForSplit(splitName)
    }

    /**
     * A PendingIntent made here delivers its result to onActivityResult with requestCode, which
     * acts only for aboutRequestCode and TimeMachineActivity.requestCode.
     */
    override fun createPendingResult(requestCode: Int, data: Intent, flags: Int): PendingIntent {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.createPendingResult(requestCode, data, flags)
    }

    /**
     * Returns the superclass's answer on whether the accessibility event was populated.
     */
    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.dispatchPopulateAccessibilityEvent(event)
    }

    override fun fileList(): Array<String> {
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.fileList()
    }

    /**
     * The superclass check runs first, so a SecurityException leaves before any later statement
     * runs.
     */
    override fun enforceUriPermission(
        uri: Uri?,
        pid: Int,
        uid: Int,
        modeFlags: Int,
        message: String?
    ) {
        super.enforceUriPermission(uri, pid, uid, modeFlags, message)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * The superclass check runs first with both permission names, and a failure throws before the
     * statements after it.
     */
    override fun enforceUriPermission(
        uri: Uri?,
        readPermission: String?,
        writePermission: String?,
        pid: Int,
        uid: Int,
        modeFlags: Int,
        message: String?
    ) {
        super.enforceUriPermission(
            uri,
            readPermission,
            writePermission,
            pid,
            uid,
            modeFlags,
            message
        )
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * The superclass handles the finished mode first. The album modes reset elsewhere in this
     * class are fragment modes and are not tied to this ActionMode.
     */
    override fun onActionModeFinished(mode: ActionMode?) {
        super.onActionModeFinished(mode)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * The superclass throws SecurityException when the pid and uid lack the permission, before any
     * later statement runs.
     */
    override fun enforcePermission(
        permission: String,
        pid: Int,
        uid: Int,
        message: String?
    ) {
        super.enforcePermission(permission, pid, uid, message)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * The superclass handles the closed menu first. No header view or selection field changes
     * here.
     */
    override fun onContextMenuClosed(menu: Menu?) {
        super.onContextMenuClosed(menu)
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * A restart is always followed by onResume, which is where the MyAlbumFragment page reloads
     * its photos. Only the superclass call runs here.
     */
    override fun onRestart() {
        super.onRestart()
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
    }

    /**
     * No menu items are inflated here, and the superclass's return decides whether a menu is
     * shown. AboutActivity is opened from the header's more view.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * ContextCompat.checkSelfPermission, used in requestPermissionsIfNeeded, queries the context
     * through checkPermission with this process's pid and uid. The storage check therefore passes
     * through here and gets the superclass answer unchanged.
     */
    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        if (StoragePaths.isDebug()) placeholder = "111"
        return super.checkPermission(permission, pid, uid)
    }
}
