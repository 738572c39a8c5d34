/*
 * Robolectric tests of MainActivity's key, menu and permission handling. Back must be pressed
 * twice within two seconds to finish, and finishing then stops PlayService. The send and share
 * items start choosers that wrap mail and text intents. The star item opens the store only once
 * something resolves the market intent, and a denied storage request is logged.
 */
package com.talredex

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.KeyEvent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Calls onKeyDown directly with a back key-down event and returns whether the activity
     * consumed it.
     */
    private fun back(activity: MainActivity) =
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun backTwiceWithinTwoSecondsFinishesAndStopsPlayback() {
        val activity = Host.launch()
        // A first press is consumed and only shows the press_again toast.
        assertTrue(back(activity))
        assertEquals(app.getString(R.string.press_again), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        Thread.sleep(2100) // the window is measured with System.currentTimeMillis
        // After the window has passed, the next press counts as a first press again. The toast
        // record is reset so its new showing can be seen.
        ShadowToast.reset()
        back(activity)
        assertEquals(app.getString(R.string.press_again), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // This press comes within two seconds of the previous one, so it finishes the activity and
        // stops PlayService.
        back(activity)
        assertTrue(activity.isFinishing)
        assertEquals(ComponentName(app, PlayService::class.java), shadowOf(app).nextStoppedService.component)
    }

    @Test
    fun menuItemsStartMailShareAndStoreIntents() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Host.launch()
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.nav_send)))
        // The started activity is a chooser, and Intent.createChooser keeps the real intent in
        // EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:developer@mail.example"), mail.data)
        assertArrayEquals(arrayOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_CC))
        assertEquals("经典铃声300首反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.nav_share)))
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(app.getString(R.string.shareValue), share.getStringExtra(Intent.EXTRA_TEXT))

        val star = menu.findItem(R.id.nav_star)
        assertTrue(activity.onOptionsItemSelected(star))
        // With no resolver for the market intent, the first star tap still returns true but starts
        // nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talredex"))
            .setPackage("com.android.vending")
        val store = ResolveInfo()
        store.activityInfo = ActivityInfo()
        store.activityInfo.packageName = "com.android.vending"
        store.activityInfo.name = "Store"
        // Registers a resolver for exactly that intent and package, so the second tap starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, store)
        assertTrue(activity.onOptionsItemSelected(star))
        assertEquals(market.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun deniedStoragePermissionIsLogged() {
        val activity = Host.launch()
        // Simulates the user denying request code 300.
        activity.onRequestPermissionsResult(300, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowLog.getLogsForTag(MainActivity.tag).any { it.msg == "Permission has been denied" })
    }
}
