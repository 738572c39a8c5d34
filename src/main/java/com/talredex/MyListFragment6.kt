/*
 * Downloads a ringtone list as JSON from Alibaba Cloud OSS and shows it in a RecyclerView.
 * onCreateView inflates the view, then starts a worker thread that runs checkNetwork and, only if
 * that returns true, loadRingtones. loadRingtones chooses a _tw object for Taiwan and Hong Kong
 * locales and blocks until the SDK callback has run. On success the callback parses the JSON with
 * Gson, stores number and version, and posts adapter setup to the UI thread. recyclerView is
 * assigned before the thread starts, because the callback dereferences it.
 */
package com.talredex

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.talredex.bean.JsonBean
import com.talredex.bean.table
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class MyListFragment6 : Fragment() {
    var recyclerView: RecyclerView? = null
    var adapter: RecycleAdapter? = null

    /**
     * Replaced by the downloaded versionNum in onSuccess; the empty initial value holds until a
     * download succeeds.
     */
    private var version : String? = ""
    /**
     * Replaced by the downloaded number in onSuccess; 100 holds only until then.
     */
    private var number: Int? = 100
    /**
     * Name of the private SharedPreferences file read in onSuccess.
     */
    private val prefsName = "talredex"
    /**
     * lateinit: loadRingtones assigns it before sending the request, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request : GetObjectRequest

    // oss流转换为String
    fun readStream(inputStream: InputStream): String {
        // Bytes are collected whole and decoded as UTF-8 only at the end, so a multi-byte
        // character split across two reads still decodes correctly.
        val outputStream = ByteArrayOutputStream()
        var data = ByteArray(1024)
        var len = 0
        try {
            // read returns how many bytes it filled, at most 1024, or -1 at end of stream, and
            // only that many are copied. For example, a 2500-byte object is written as 1024, 1024
            // and 452.
            while (inputStream.read(data).also({ len = it }) != -1) {
                outputStream.write(data, 0, len)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Partial text is not a list: the OSS SDK takes this as a failed request.
            throw e
        }

        return outputStream.toString("UTF-8")
    }

    // 检测网络
    fun checkNetwork(): Boolean {
        // At most two attempts are made. Any response status ends the loop, while an exception
        // counts as one failed attempt. Two exceptions give counts 2 and a result of false; an
        // exception followed by a 200 sets onLine back to true.
        var state = 0
        var counts = 0
        var onLine = true
        while (counts < 2) {
            try {
                // Reading responseCode does blocking network I/O, so this must run off the main
                // thread; onCreateView calls it from its own Thread.
                val url = URL("https://www.baidu.com")
                val conn = url.openConnection() as HttpURLConnection
                state = conn.responseCode
                conn.disconnect()
                Log.e("FragmentNet", "isNetOnline counts: $counts=state: $state")
                if (state == 200) {
                    onLine = true
                }
                break
            } catch (e: Exception) {
                counts += 1
                Log.e("FragmentNet", "isNetOnline URL不可用，连接第 $counts 次")
                onLine = false
            }
        }
        return onLine
    }

    /**
     * configuration.locales needs API 24, hence the annotation; onCreateView carries it too
     * because it calls this function.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun loadRingtones () {

        val currentLocale = this.resources.configuration.locales.get(0)

        // Only the country codes TW and HK pick the _tw object; every other locale gets the
        // default object from the same bucket.
        request = if ((currentLocale.country == "TW") || (currentLocale.country == "HK")) {
            GetObjectRequest("51cat","fragment6_tw.json")
        } else {
            GetObjectRequest("51cat","fragment6.json")
        }

        // asyncGetObject returns at once. The callbacks run off the main thread, which is why view
        // work below is posted through runOnUiThread.
        val task = MainActivity.oss.asyncGetObject(request, object : OSSCompletedCallback<GetObjectRequest?, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult) {
                // use closes the object stream even when readStream rethrows.
                val content = result.objectContent.use { readStream(it) }
                val gson = Gson()
                // Gson returns null for empty content, so the !! on the next line throws there. A
                // non-empty body that is not valid JSON makes fromJson throw instead.
                val jsonBean = gson.fromJson(content, JsonBean::class.java)
                number = jsonBean!!.number
                version = jsonBean.versionNum
                val songs = jsonBean.songs
                val list = ArrayList<table>()
                // One row per song, in JSON array order; an empty songs array gives an empty list
                // and an adapter with count 0.
                for (i in songs.indices) {
                    list.add(table(songs[i].songName, songs[i].songTime))
                }
                // The fragment may have left its activity while the download ran.
                val activity = activity ?: return
                val appVersion = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getString("ringtoneVersion", "20220820")
                // Views may only be changed on the main thread. The lambda uses the non-null
                // activity captured above.
                activity.runOnUiThread {
                    val layoutManager = LinearLayoutManager(activity)
                    layoutManager.orientation = RecyclerView.VERTICAL

                    recyclerView!!.layoutManager = layoutManager
                    // 3 is passed unchanged, and songs.size equals the number of rows in list.
                    adapter = RecycleAdapter(activity, list, 3, songs.size)
                    recyclerView!!.adapter = adapter
                }
            }

            override fun onFailure(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 请求异常
                clientException?.printStackTrace()
                // 服务异常
                // The SDK passes null for whichever of the two exceptions did not occur.
                serviceException ?: return
                Log.e("ErrorCode", serviceException.errorCode)
                Log.e("RequestId", serviceException.requestId)
                Log.e("HostId", serviceException.hostId)
                Log.e("RawMessage", serviceException.rawMessage)
            }
        })

        // Blocks the worker thread until success or failure handling has finished, so
        // loadRingtones returns only afterwards.
        task.waitUntilFinished() // 如果需要等待任务完成
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.recyclerview,container,false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // An exception from the probe or the download is printed and dropped, leaving the
        // RecyclerView without an adapter. When checkNetwork returns false, no request is sent.
        Thread{
            try {
                if (checkNetwork()) {
                    loadRingtones()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }.start()

        return view
    }

    /**
     * Only calls the superclass; the download is started from onCreateView, once the RecyclerView
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
}
