package com.talredex

import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (README): MainActivity under Robolectric, with the replacement server serving
 * stubs/oss and the media provider stand-in, printing what each tab shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Host.media()
        // The relative path resolves against the working directory the tests run in.
        val server = Host.server(File("stubs/oss"))
        try {
            val activity = Host.launch()
            println("${activity.supportActionBar!!.title}")
            val tabs = activity.findViewById<TabLayout>(R.id.tabs)
            for (i in 0 until tabs.tabCount) {
                val list = Host.tab(activity, i)
                // The result is ignored, so a tab that never fills prints 0 rows after 20 seconds.
                Host.await { (list.adapter?.itemCount ?: 0) > 0 }
                val first = if (list.adapter == null) "" else Host.row(list, 0).let {
                    "first: ${it.title.text} ${it.subtitle.text}"
                }
                println("${tabs.getTabAt(i)!!.text}: ${list.adapter?.itemCount ?: 0} rows $first")
            }
        } finally {
            // The server is stopped even when a tab throws.
            server.stop()
        }
    }
}
