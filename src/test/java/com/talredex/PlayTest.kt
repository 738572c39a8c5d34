/*
 * Robolectric tests of the play button on the first row of the first tab. A tap downloads the file
 * into the media store and records its Uri, then starts PlayService with that Uri. Later taps play
 * the recorded Uri directly. The tests also cover a tap without storage permission, a stale record
 * whose Uri no longer resolves, and a failed download. Each test has its own media provider and
 * local server rooted in a temporary folder.
 */
package com.talredex

import android.Manifest
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.talredex.bean.User
import com.talredex.bean.UserBeanDao
import local.ReplacementServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ReplacementServer
    private val app = RuntimeEnvironment.getApplication()
    private val dao = UserBeanDao(app)

    @Before
    fun startServer() {
        Host.media()
        server = Host.server(folder.root)
    }

    @After
    fun stopServer() = server.stop()

    private fun serve(name: String): ByteArray {
        // Fills 20000 bytes with a repeating pattern, so a truncated or reordered copy fails the
        // byte comparison.
        val bytes = ByteArray(20_000) { (it * 7).toByte() }
        // Files are served from music/music under the server's folder.
        File(folder.root, "music/music").mkdirs()
        File(folder.root, "music/music/$name").writeBytes(bytes)
        return bytes
    }

    private fun firstRowOfFirstTab(grant: Boolean): RecycleAdapter.RingtoneViewHolder {
        // grant decides whether storage permission is already held when the activity launches.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Host.row(Host.tab(Host.launch(), 0), 0)
    }

    /**
     * Reads the Uri recorded for ring189.mp3, or null when nothing is recorded.
     */
    private fun recorded(): Uri? = dao.getUserByName("ring189.mp3")?.let { Uri.parse(it.uriName) }

    @Test
    fun playDownloadsIntoTheMediaStoreRecordsAndPlaysThenPlaysTheRecord() {
        val served = serve("ring189.mp3")
        val row = firstRowOfFirstTab(grant = true)
        row.playButton.performClick()
        // The download runs on a worker thread and reports through the main looper, so the test
        // polls the looper until the record appears.
        assertTrue(Host.await { recorded() != null })
        val uri = recorded()!!
        assertArrayEquals(served, app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
        val intent = Host.startedPlay()!!
        assertEquals(uri.toString(), intent.getStringExtra("myPath"))
        // Registers a 1000 ms clip with no preparation delay for that Uri, so the shadow player
        // can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
            ShadowMediaPlayer.MediaInfo(1000, 0))
        // Creates the service and delivers the intent that was started, through onCreate and then
        // onStartCommand.
        val service = Robolectric.buildService(PlayService::class.java, intent).create()
            .startCommand(0, 1)
        val player = service.get().player!!
        assertTrue(player.isPlaying)
        service.destroy()
        // onDestroy releases the player, which moves it to the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)

        // With the served file gone, a second tap can only succeed from the recorded Uri.
        File(folder.root, "music/music/ring189.mp3").delete()
        row.playButton.performClick()
        assertEquals(uri.toString(), Host.startedPlay()!!.getStringExtra("myPath"))
        assertEquals(uri, recorded())
    }

    @Test
    fun tapWithoutStoragePermissionRequestsItAndDownloadsNothing() {
        serve("ring189.mp3")
        val row = firstRowOfFirstTab(grant = false)
        val activity = row.itemView.context as MainActivity
        val atStart = shadowOf(activity).lastRequestedPermission
        row.playButton.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The tap made a new permission request, distinct from the one made at launch.
        assertNotSame(atStart, request)
        assertEquals(300, request.requestCode)
        // Gives a download thread time to run, were one started, before checking that nothing was
        // recorded or played.
        Thread.sleep(500)
        Host.idle()
        assertNull(recorded())
        assertNull(Host.startedPlay())
    }

    @Test
    fun staleRecordIsDeletedAndTheFileDownloadedAgain() {
        // Id 99 names no row in the media provider, so this record is stale from the start.
        val stale = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 99)
        dao.createIfNotExists(User("ring189.mp3", stale.toString()))
        val served = serve("ring189.mp3")
        firstRowOfFirstTab(grant = true).playButton.performClick()
        // Waits until the stale record has been replaced by the Uri of a fresh download.
        assertTrue(Host.await { recorded() != null && recorded() != stale })
        assertArrayEquals(served, app.contentResolver.openInputStream(recorded()!!)!!.use { it.readBytes() })
    }

    @Test
    fun failedDownloadRecordsAndPlaysNothing() {
        // Nothing is served, so the download fails.
        firstRowOfFirstTab(grant = true).playButton.performClick()
        assertFalse(Host.await(3) { recorded() != null })
        assertNull(Host.startedPlay())
        // The dialog shown during the download has been dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(app.getString(R.string.downloadFailed), ShadowToast.getTextOfLatestToast())
        val first = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1)
        // The query may return null or an empty cursor, and either passes. The failed download
        // leaves no media row with id 1.
        assertNotEquals(true, app.contentResolver.query(first, null, null, null, null)?.use { it.count > 0 })
    }
}
