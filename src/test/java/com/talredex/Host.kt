package com.talredex

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talredex.bean.User
import com.talredex.bean.UserBeanDao
import local.MediaStoreStub
import local.ReplacementServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the tests need of the host: MainActivity, its tabs and rows, and the stand-ins. */
object Host {
    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun tab(activity: MainActivity, position: Int): RecyclerView {
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = position
        // Idling lets the pager commit the transaction that adds the selected fragment.
        idle()
        // FragmentPagerAdapter tags fragments as "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position.
        val tag = "android:switcher:${R.id.view_pager}:$position"
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag)!!
        return fragment.requireView().findViewById(R.id.recycler_view)
    }

    fun row(list: RecyclerView, position: Int): RecycleAdapter.RingtoneViewHolder {
        // RecyclerView makes view holders only after layout, and only for rows that fit in
        // 1080x1920, so an offscreen position fails the cast below.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position) as RecycleAdapter.RingtoneViewHolder
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    fun await(seconds: Long = 20, condition: () -> Boolean): Boolean {
        val end = System.nanoTime() + seconds * 1_000_000_000
        while (System.nanoTime() < end) {
            idle()
            if (condition()) return true
            // The pause lets worker threads, such as downloads and network loads, progress between
            // looper runs.
            Thread.sleep(20)
        }
        return false
    }

    /** The last PlayService start since the previous call (the review flow binds a service too). */
    fun startedPlay(): Intent? = generateSequence {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
    }.lastOrNull { it.component?.className == PlayService::class.java.name }

    fun server(folder: File) = ReplacementServer(folder)

    fun media(): MediaStoreStub =
        Robolectric.setupContentProvider(MediaStoreStub::class.java, "media")

    /** A ringtone file already downloaded as row 189 of the first tab, as the app records it. */
    fun downloaded(): Uri {
        val app = RuntimeEnvironment.getApplication()
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        val saved = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!
        // The 100 zero bytes give the saved row content to read back.
        app.contentResolver.openOutputStream(saved)!!.use { it.write(ByteArray(100)) }
        // The record uses the file name "ring189.mp3", which the first row of the first tab looks
        // up.
        UserBeanDao(app).createIfNotExists(User("ring189.mp3", saved.toString()))
        return saved
    }
}
