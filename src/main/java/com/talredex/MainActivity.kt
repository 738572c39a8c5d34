/*
 * Hosts the main screen. onCreate sets up, in order, the toolbar, ad loading, a shared OSS client,
 * a storage-permission request, a tabbed ViewPager and an in-app review request. The OSS client
 * lives in the companion object, so it exists only once initOss has run. Back presses need two
 * taps within two seconds to close the screen and stop PlayService. The options menu opens mail,
 * share and store-page intents.
 */
package com.talredex

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks, so results forwarded from onRequestPermissionsResult
 * arrive at onPermissionsDenied or onPermissionsGranted.
 */
class MainActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
  private var viewPager: ViewPager? = null
  /**
   * Holds the time in milliseconds of the last back press that showed the toast. It starts at 0,
   * so the first press always shows the toast.
   */
  private var lastBackPressTime: Long = 0
  private var tabLayout: TabLayout? = null
  private var adView: AdView? = null

  companion object {
    /**
     * Log tag taken from the class's simple name, used by onPermissionsDenied.
     */
    val tag: String = MainActivity::class.java.simpleName

    /**
     * Set only by initOss during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException. Because it sits in the companion object, any later
     * onCreate replaces the client for all readers.
     */
    lateinit var oss: OSS

    /**
     * The body is empty, so the result of the review flow triggers no further action.
     */
    private fun onReviewFlowComplete(task: Task<Void>) {
    }

    private fun onAdsInitialized(status: InitializationStatus) {
    }

    /**
     * Launches the review flow only when the request succeeded, passing its ReviewInfo. A failed
     * request ends here and nothing is shown.
     */
    private fun onReviewRequestComplete(
      manager: ReviewManager,
      activity: MainActivity,
      request: Task<ReviewInfo>
    ) {
      if (request.isSuccessful) {
        val flow = manager.launchReviewFlow(activity, request.result)
        flow.addOnCompleteListener { onReviewFlowComplete(it) }
      }
    }
  }

  private var ossEndpoint = "oss-cn-hongkong.aliyuncs.com"
  private var stsUrl = "https://auth.example/sts.php"

  private fun initOss() {
    // Credentials are obtained through the server at stsUrl, not from keys written into this code.
    val credentialProvider = OSSAuthCredentialsProvider(stsUrl)


    val conf = ClientConfiguration()
    // 连接超时15秒。
    conf.connectionTimeout = 15 * 1000
    // socket超时15秒。
    conf.socketTimeout = 15 * 1000
    // 最大并发请求数5个。
    conf.maxConcurrentRequest = 5
    // 失败后最大重试次数2次。
    conf.maxErrorRetry = 2

    // Uses the activity as context and stores the client in the companion field, so it is
    // reachable outside this method.
    oss = OSSClient(this, ossEndpoint, credentialProvider, conf)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    val toolbar = findViewById<Toolbar>(R.id.toolbar1)
    setSupportActionBar(toolbar)
    // Initialization finishes through the callback, which ignores its status; the ad request below
    // is built without waiting for it.
    MobileAds.initialize(this) { onAdsInitialized(it) }
    initOss()
    adView = findViewById<AdView>(R.id.adView)
    val adRequest = AdRequest.Builder().build()
    // Fails if the layout has no adView, since the force-unwrap allows no null.
    adView!!.loadAd(adRequest)

    // Asks for write-storage access only when it is not already held. 300 is the request code
    // handed back to the EasyPermissions callbacks.
    if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      EasyPermissions.requestPermissions(
        this,
        getString(R.string.write_file),
        300,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
      )
    }

    tabLayout = findViewById<TabLayout>(R.id.tabs)
    viewPager = findViewById<ViewPager>(R.id.view_pager)
    // setupWithViewPager builds the tabs from this adapter's pages, so the adapter is assigned
    // first.
    viewPager!!.adapter = MyPagerAdapter(this, supportFragmentManager)
    tabLayout!!.setupWithViewPager(viewPager)

    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()
    // The listener passes the manager and this activity along, because launching the flow needs
    // both once the request completes.
    request.addOnCompleteListener { onReviewRequestComplete(manager, this, it) }
  }

  /**
   * Handles only the back key-down event; back key-up and all other keys go to the superclass.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
      // Example: a press at 10000 ms shows the toast and records 10000. A press at 11500 ms
      // differs by 1500, which is not over 2000, so the else branch closes the screen. A press at
      // 12500 ms would show the toast again.
      if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
        Toast.makeText(applicationContext, getString(R.string.press_again), Toast.LENGTH_SHORT)
          .show()
        lastBackPressTime = System.currentTimeMillis()
      } else {
        finish()
        // Stops PlayService together with finishing, so on this path the service does not outlive
        // the screen.
        stopService(Intent(this, PlayService::class.java))
      }
      // Returns true for every back key-down, so the default back handling never runs.
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.nav_send -> {
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The extras then add a
        // CC recipient, a fixed subject and a fixed body text.
        val uri =
          Uri.parse("mailto:developer@mail.example")
        val to = arrayOf("support@mail.example")
        val intent =
          Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(Intent.EXTRA_CC, to)
        intent.putExtra(Intent.EXTRA_SUBJECT, "经典铃声300首反馈")
        intent.putExtra(Intent.EXTRA_TEXT, "其它铃声可以发邮件告知开发者")
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"))


        return true
      }

      R.id.nav_share -> {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The same shareValue string is used as both the shared text and the chooser title.
        intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.shareValue))
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, this.getString(R.string.shareValue)))
        return true
      }
      R.id.nav_star -> {

        try {
          val goToMarket = Intent(Intent.ACTION_VIEW)
          // The market URI, combined with the Play Store package, opens this app's store page
          // directly instead of showing a chooser.
          goToMarket.setData(Uri.parse("market://details?id=com.talredex"))
          goToMarket.setPackage("com.android.vending")
          goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          // resolveActivity returns null when the store app is absent. In that case nothing opens,
          // yet the item is still reported as handled.
          if (goToMarket.resolveActivity(applicationContext.packageManager) != null) {
            startActivity(goToMarket)
          }
          return true
        } catch (e: ActivityNotFoundException) {
          // After a failed launch the stack trace is printed and control falls through to the
          // superclass result.
          e.printStackTrace()
        }
      }
    }

    // Reached for items not matched above and after a caught store-launch failure.
    return super.onOptionsItemSelected(item)
  }

  // EasyPermission handler

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forwards the grant results so EasyPermissions can call onPermissionsGranted or
    // onPermissionsDenied on this activity.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // Inflate the menu; this adds items to the action bar if it is present.
    menuInflater.inflate(R.menu.menu, menu)
    // Returning true makes the inflated menu visible.
    return true
  }

  override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    // A denial is only logged; the screen keeps working without the permission.
    Log.d(tag, "Permission has been denied")
  }

  /**
   * Nothing extra runs after the permission is granted.
   */
  override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
  }
}
