/*
 * Robolectric tests of the two online tabs, loaded over HTTP from a local server that serves JSON
 * files written into a temporary folder. Each test starts its own server and stops it afterwards.
 * The tests check the list shown for the locale's object, a load that lands after its fragment is
 * removed, and a missing object that logs NoSuchKey and leaves the list empty.
 */
package com.talredex

import android.os.Looper
import local.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnlineListsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = Host.server(folder.root)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Builds a JSON list in the shape of JsonBean. songTime ends in the name length mod 10, so
     * "Bells" (5 letters) gives "00:15" and "Rain" gives "00:14".
     */
    private fun write(name: String, vararg songs: String) = File(folder.root, name).writeText(
        """{"number":${songs.size},"versionNum":"1","songs":[""" +
            songs.joinToString(",") { """{"songName":"$it","songTime":"00:1${it.length % 10}"}""" } + "]}"
    )

    @Test
    fun onlineTabsShowTheSongsOfTheirObjectForTheLocale() {
        write("fragment6.json", "Rain", "Bells")
        write("fragment7_tw.json", "Wind")
        val list6 = Host.tab(Host.launch(), 5)
        // The list arrives asynchronously, so the test waits until the adapter has been set.
        assertTrue(Host.await { list6.adapter != null })
        assertEquals(2, list6.adapter!!.itemCount)
        assertEquals("Bells", Host.row(list6, 1).title.text.toString())
        assertEquals("00:15", Host.row(list6, 1).subtitle.text.toString())

        // Under zh-rTW, tab 7 is served from fragment7_tw.json, which the test wrote for that
        // locale.
        RuntimeEnvironment.setQualifiers("zh-rTW")
        val list7 = Host.tab(Host.launch(), 6)
        assertTrue(Host.await { list7.adapter != null })
        assertEquals(1, list7.adapter!!.itemCount)
        assertEquals("Wind", Host.row(list7, 0).title.text.toString())
    }

    @Test
    fun leavingTheTabBeforeItsLoadedListIsShownDoesNotCrash() {
        write("fragment6.json", "Rain")
        val activity = Host.launch()
        Host.tab(activity, 5)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyListFragment6>().single()
        val main = shadowOf(Looper.getMainLooper())
        val end = System.nanoTime() + 20_000_000_000
        // Waits until the loaded result has been queued on the main looper and not yet run. The
        // fragment is then removed before the result is delivered.
        while (main.isIdle && System.nanoTime() < end) Thread.sleep(20)
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        Host.idle()
        // The queued result still fills the removed fragment's adapter with its one song, without
        // a crash.
        assertEquals(1, fragment.adapter!!.itemCount)
    }

    @Test
    fun missingObjectEndsInOnFailureWithAnEmptyList() {
        val activity = Host.launch()
        val list = Host.tab(activity, 5)
        // Tab 6 selected, the pager has made tab 7 too: both objects are missing.
        assertTrue(Host.await { ShadowLog.getLogsForTag("ErrorCode").size == 2 })
        // Both missing objects log NoSuchKey under the ErrorCode tag.
        assertEquals(listOf("NoSuchKey", "NoSuchKey"), ShadowLog.getLogsForTag("ErrorCode").map { it.msg })
        Host.idle()
        // No adapter is set on failure, so the list stays empty.
        assertNull(list.adapter)
        assertTrue(!activity.isFinishing)
    }
}
