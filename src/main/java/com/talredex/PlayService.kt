/*
 * Keeps one MediaPlayer for the latest started path. onStartCommand releases the previous player
 * through stopPlayer before it builds and starts a new one. onDestroy releases whatever player is
 * left.
 */
package com.talredex

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.IBinder
import android.util.Log
import java.io.IOException

/**
 * Plays the extra "myPath", a file path or a content Uri string; a new path stops the previous
 * one, and stopping the service stops playback.
 */
class PlayService : Service() {
    var player: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra returns at once, so the player already running is left
        // alone.
        val path = intent?.getStringExtra("myPath") ?: return START_NOT_STICKY
        stopPlayer()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            // A content Uri must be opened through the Context overload so the content resolver
            // can read it. Any other string is taken as a file path.
            if (path.startsWith("content:")) {
                mediaPlayer.setDataSource(this, Uri.parse(path))
            } else {
                mediaPlayer.setDataSource(path)
            }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            Log.e(MainActivity.tag, "Cannot play $path", e)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopPlayer()
        super.onDestroy()
    }

    private fun stopPlayer() {
        player?.run {
            if (isPlaying) stop()
            release()
        }
        player = null
    }
}
