/*
 * Launches MainActivity once and checks what start-up leaves behind. The support action bar is
 * backed by toolbar1, and the tab strip carries seven titles. The first tab lists 90 rows, and
 * storage write permission is requested with code 300.
 */
package com.talredex

import android.Manifest
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsToolbarSevenTabsAndFirstTabRows() {
        val activity = Host.launch()
        // Setting the subtitle through the action bar and then reading it off the toolbar view
        // shows that both are the same toolbar.
        activity.supportActionBar!!.subtitle = "action bar"
        assertEquals("action bar", activity.findViewById<Toolbar>(R.id.toolbar1).subtitle)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("List 1", "List 2", "List 3", "List 4", "List 5", "Online 1",
            "Online 2"), titles)
        val list = Host.tab(activity, 0)
        assertEquals(90, list.adapter!!.itemCount)
        assertEquals("Ringtone 189", Host.row(list, 0).title.text.toString())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(300, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            request.requestedPermissions)
    }
}
