/*
 * Robolectric tests of a row's ringtone and alarm buttons. Before each test, the media provider is
 * set up and the first row of the first tab is recorded as downloaded. With write-settings
 * allowed, each button stores the row's Uri in the matching system setting. When that is not
 * allowed, the settings screen is opened, and a row with no record asks for the download first.
 */
package com.talredex

import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetRingtoneTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var saved: Uri

    @Before
    fun downloadFirstRow() {
        Host.media()
        // saved is the content Uri recorded for the first row, which the settings must then hold.
        saved = Host.downloaded()
    }

    /** What the user does on the system's "modify system settings" screen. */
    private fun allowWriteSettings(mode: Int) = app.getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)

    private fun setting(name: String) = Settings.System.getString(app.contentResolver, name)

    @Test
    fun ringtoneAndAlarmButtonsSetTheDefaultsToTheRowsUri() {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED)
        val row = Host.row(Host.tab(Host.launch(), 0), 0)
        row.ringtoneButton.performClick()
        // The ringtone setting holds the Uri as a string, so it is parsed back before comparing.
        assertEquals(saved, Uri.parse(setting(Settings.System.RINGTONE)))
        assertEquals(app.getString(R.string.ringtoneSet), ShadowToast.getTextOfLatestToast())
        row.alarmButton.performClick()
        assertEquals(saved, Uri.parse(setting(Settings.System.ALARM_ALERT)))
        assertEquals(app.getString(R.string.alarmSet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutWriteSettingsTheSettingsScreenOpensAndNothingIsSet() {
        // With the app op errored, the app may not write system settings.
        allowWriteSettings(AppOpsManager.MODE_ERRORED)
        val activity = Host.launch()
        Host.row(Host.tab(activity, 0), 0).ringtoneButton.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The settings screen is started for a result with code 1000 and names this package in its
        // data Uri.
        assertEquals(1000, started.requestCode)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.action)
        assertEquals(Uri.parse("package:com.talredex"), started.intent.data)
        // Nothing is written while permission is missing.
        assertNull(setting(Settings.System.RINGTONE))
    }

    @Test
    fun aRowNotDownloadedAsksForTheDownloadFirst() {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED)
        // Row 1 has no record, so the alarm button only shows the downloadFirst toast.
        Host.row(Host.tab(Host.launch(), 0), 1).alarmButton.performClick()
        assertEquals(app.getString(R.string.downloadFirst), ShadowToast.getTextOfLatestToast())
        assertNull(setting(Settings.System.ALARM_ALERT))
    }
}
