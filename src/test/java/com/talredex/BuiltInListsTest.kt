/*
 * Robolectric tests of the five built-in tabs. Each tab shows its expected row count and a first
 * row with title and duration. A row's play button shows the play icon only when its recorded
 * content Uri still resolves; otherwise it shows the download icon.
 */
package com.talredex

import android.content.ContentUris
import android.provider.MediaStore
import android.widget.ImageView
import com.talredex.bean.User
import com.talredex.bean.UserBeanDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BuiltInListsTest {
    /**
     * Returns the resource id the button's drawable was created from, so icons compare as plain
     * ints.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun eachBuiltInTabShowsAllItsRowsWithTitleAndDuration() {
        val activity = Host.launch()
        val expected = listOf(
            Triple(90, "Ringtone 189", "00:32"), Triple(104, "Ringtone 2103", "01:09"),
            Triple(45, "Ringtone 544", "00:23"), Triple(90, "Ringtone 489", "00:56"),
            Triple(32, "Ringtone 031", "00:23")
        )
        expected.forEachIndexed { tab, (count, title, time) ->
            val list = Host.tab(activity, tab)
            assertEquals(count, list.adapter!!.itemCount)
            val row = Host.row(list, 0)
            assertEquals(title, row.title.text.toString())
            assertEquals(time, row.subtitle.text.toString())
        }
    }

    @Test
    fun playIconShowsWhetherTheRecordedFileStillResolves() {
        Host.media()
        Host.downloaded()
        // Id 99 is never inserted into the provider set up by Host.media. This record therefore
        // points at a Uri with no row, as after the file was deleted.
        val gone = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 99)
        UserBeanDao(RuntimeEnvironment.getApplication())
            .createIfNotExists(User("ring188.mp3", gone.toString()))

        val list = Host.tab(Host.launch(), 0)
        assertEquals(R.drawable.play_circle_outline, icon(Host.row(list, 0).playButton))
        // Row 1 has such a dead record and row 2 has none. Both fall back to the download icon.
        assertEquals(R.drawable.download_outline, icon(Host.row(list, 1).playButton))
        assertEquals(R.drawable.download_outline, icon(Host.row(list, 2).playButton))
    }
}
