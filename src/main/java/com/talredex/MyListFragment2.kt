/*
 * Builds a scrolling vertical list screen. When the view is created, it inflates a layout holding
 * a RecyclerView and fills a list of 104 table rows, each made from a string resource and a fixed
 * colon-separated text. It then hands that list to a RecycleAdapter along with two integer
 * literals. All the work happens in onCreateView, and the other overridden callbacks only forward
 * to the superclass. The adapter and RecyclerView are kept in public fields so other code can
 * reach them once the view exists, and both are rebuilt on every onCreateView call.
 */
package com.talredex

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talredex.bean.table

/**
 * Has only the implicit no-argument constructor, which the framework needs to recreate the
 * fragment; its content depends only on the resources and literals inside onCreateView.
 */
class MyListFragment2 : Fragment() {


    /**
     * Null until onCreateView runs, then replaced by a new RecycleAdapter on each call; code
     * outside this class that reads it must handle the null case.
     */
    var adapter: RecycleAdapter? = null
    /**
     * Set from the inflated layout in onCreateView and dereferenced with !! there, so a layout
     * without R.id.recycler_view fails with a NullPointerException rather than showing an empty
     * screen.
     */
    var recyclerView: RecyclerView? = null


    /**
     * Only forwards to the superclass; it runs after onCreateView, so the list and adapter are
     * already in place and nothing here depends on them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)



    }

    /**
     * Returns the inflated layout after wiring the RecyclerView to a vertical LinearLayoutManager
     * and to a RecycleAdapter over a freshly built list; savedInstanceState is not read, so each
     * call starts from the same 104 rows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would give the view a parent twice.
        var view = inflater.inflate(R.layout.recyclerview, container, false)

        //找控件
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Rows are added with descending resource suffixes, so position p holds R.string.ringtone2
        // followed by (103 - p): position 0 is ringtone2103, position 4 is ringtone299 and
        // position 103 is ringtone20. Reordering these lines changes which row appears at each
        // position.
        var list: MutableList<table> = ArrayList()
        // Each row pairs a string resolved through resources, which follows the current
        // configuration such as locale, with a fixed text that stays the same in every locale;
        // getString needs the fragment attached, which holds during onCreateView.
        list.add(table(resources.getString(R.string.ringtone2103), "01:09"))
        list.add(table(resources.getString(R.string.ringtone2102), "00:47"))
        list.add(table(resources.getString(R.string.ringtone2101), "01:02"))
        list.add(table(resources.getString(R.string.ringtone2100), "00:54"))
        list.add(table(resources.getString(R.string.ringtone299), "01:02"))
        list.add(table(resources.getString(R.string.ringtone298), "01:18"))
        list.add(table(resources.getString(R.string.ringtone297), "00:35"))
        list.add(table(resources.getString(R.string.ringtone296), "00:35"))
        list.add(table(resources.getString(R.string.ringtone295), "01:01"))
        list.add(table(resources.getString(R.string.ringtone294), "00:46"))
        list.add(table(resources.getString(R.string.ringtone293), "00:30"))
        list.add(table(resources.getString(R.string.ringtone292), "00:56"))
        list.add(table(resources.getString(R.string.ringtone291), "00:27"))
        list.add(table(resources.getString(R.string.ringtone290), "00:59"))
        list.add(table(resources.getString(R.string.ringtone289), "00:26"))
        list.add(table(resources.getString(R.string.ringtone288), "00:54"))
        list.add(table(resources.getString(R.string.ringtone287), "00:46"))
        list.add(table(resources.getString(R.string.ringtone286), "00:38"))
        list.add(table(resources.getString(R.string.ringtone285), "00:46"))
        list.add(table(resources.getString(R.string.ringtone284), "00:23"))
        list.add(table(resources.getString(R.string.ringtone283), "00:50"))
        list.add(table(resources.getString(R.string.ringtone282), "00:28"))
        list.add(table(resources.getString(R.string.ringtone281), "00:30"))
        list.add(table(resources.getString(R.string.ringtone280), "00:45"))
        list.add(table(resources.getString(R.string.ringtone279), "00:50"))
        list.add(table(resources.getString(R.string.ringtone278), "00:28"))
        list.add(table(resources.getString(R.string.ringtone277), "00:47"))
        list.add(table(resources.getString(R.string.ringtone276), "00:47"))
        list.add(table(resources.getString(R.string.ringtone275), "00:44"))
        list.add(table(resources.getString(R.string.ringtone274), "00:47"))
        list.add(table(resources.getString(R.string.ringtone273), "00:30"))
        list.add(table(resources.getString(R.string.ringtone272), "00:18"))
        list.add(table(resources.getString(R.string.ringtone271), "00:52"))
        list.add(table(resources.getString(R.string.ringtone270), "00:23"))
        list.add(table(resources.getString(R.string.ringtone269), "00:22"))
        list.add(table(resources.getString(R.string.ringtone268), "00:49"))
        list.add(table(resources.getString(R.string.ringtone267), "00:35"))
        list.add(table(resources.getString(R.string.ringtone266), "00:30"))
        list.add(table(resources.getString(R.string.ringtone265), "00:45"))
        list.add(table(resources.getString(R.string.ringtone264), "00:39"))
        list.add(table(resources.getString(R.string.ringtone263), "00:27"))
        list.add(table(resources.getString(R.string.ringtone262), "00:48"))
        list.add(table(resources.getString(R.string.ringtone261), "00:51"))
        list.add(table(resources.getString(R.string.ringtone260), "00:43"))
        list.add(table(resources.getString(R.string.ringtone259), "00:44"))
        list.add(table(resources.getString(R.string.ringtone258), "00:51"))
        list.add(table(resources.getString(R.string.ringtone257), "00:40"))
        list.add(table(resources.getString(R.string.ringtone256), "00:44"))
        list.add(table(resources.getString(R.string.ringtone255), "00:34"))
        list.add(table(resources.getString(R.string.ringtone254), "00:41"))
        list.add(table(resources.getString(R.string.ringtone253), "00:29"))
        list.add(table(resources.getString(R.string.ringtone252), "00:40"))
        list.add(table(resources.getString(R.string.ringtone251), "00:36"))
        list.add(table(resources.getString(R.string.ringtone250), "00:37"))
        list.add(table(resources.getString(R.string.ringtone249), "00:30"))
        list.add(table(resources.getString(R.string.ringtone248), "00:32"))
        list.add(table(resources.getString(R.string.ringtone247), "00:40"))
        list.add(table(resources.getString(R.string.ringtone246), "00:28"))
        list.add(table(resources.getString(R.string.ringtone245), "00:33"))
        list.add(table(resources.getString(R.string.ringtone244), "00:31"))
        list.add(table(resources.getString(R.string.ringtone243), "00:24"))
        list.add(table(resources.getString(R.string.ringtone242), "00:30"))
        list.add(table(resources.getString(R.string.ringtone241), "00:32"))
        list.add(table(resources.getString(R.string.ringtone240), "00:22"))
        list.add(table(resources.getString(R.string.ringtone239), "00:33"))
        list.add(table(resources.getString(R.string.ringtone238), "00:33"))
        list.add(table(resources.getString(R.string.ringtone237), "00:30"))
        list.add(table(resources.getString(R.string.ringtone236), "00:22"))
        list.add(table(resources.getString(R.string.ringtone235), "00:39"))
        list.add(table(resources.getString(R.string.ringtone234), "00:20"))
        list.add(table(resources.getString(R.string.ringtone233), "00:23"))
        list.add(table(resources.getString(R.string.ringtone232), "00:31"))
        list.add(table(resources.getString(R.string.ringtone231), "00:32"))
        list.add(table(resources.getString(R.string.ringtone230), "00:31"))
        list.add(table(resources.getString(R.string.ringtone229), "00:26"))
        list.add(table(resources.getString(R.string.ringtone228), "00:32"))
        list.add(table(resources.getString(R.string.ringtone227), "00:30"))
        list.add(table(resources.getString(R.string.ringtone226), "00:24"))
        list.add(table(resources.getString(R.string.ringtone225), "00:43"))
        list.add(table(resources.getString(R.string.ringtone224), "00:32"))
        list.add(table(resources.getString(R.string.ringtone223), "00:25"))
        list.add(table(resources.getString(R.string.ringtone222), "00:33"))
        list.add(table(resources.getString(R.string.ringtone221), "00:43"))
        list.add(table(resources.getString(R.string.ringtone220), "00:44"))
        list.add(table(resources.getString(R.string.ringtone219), "00:27"))
        list.add(table(resources.getString(R.string.ringtone218), "00:47"))
        list.add(table(resources.getString(R.string.ringtone217), "00:57"))
        list.add(table(resources.getString(R.string.ringtone216), "00:30"))
        list.add(table(resources.getString(R.string.ringtone215), "00:34"))
        list.add(table(resources.getString(R.string.ringtone214), "00:30"))
        list.add(table(resources.getString(R.string.ringtone213), "00:36"))
        list.add(table(resources.getString(R.string.ringtone212), "00:42"))
        list.add(table(resources.getString(R.string.ringtone211), "00:33"))
        list.add(table(resources.getString(R.string.ringtone210), "00:41"))
        list.add(table(resources.getString(R.string.ringtone29), "00:30"))
        list.add(table(resources.getString(R.string.ringtone28), "00:57"))
        list.add(table(resources.getString(R.string.ringtone27), "00:36"))
        list.add(table(resources.getString(R.string.ringtone26), "00:15"))
        list.add(table(resources.getString(R.string.ringtone25), "00:27"))
        list.add(table(resources.getString(R.string.ringtone24), "00:33"))
        list.add(table(resources.getString(R.string.ringtone23), "00:26"))
        list.add(table(resources.getString(R.string.ringtone22), "00:28"))
        list.add(table(resources.getString(R.string.ringtone21), "00:16"))
        // Last row added, at index 103, making 104 rows in total.
        list.add(table(resources.getString(R.string.ringtone20), "00:37"))




        // activity is the host the fragment is attached to, which is non-null while onCreateView
        // runs.
        val layoutManager = LinearLayoutManager(activity)
        // VERTICAL is already the LinearLayoutManager default; the assignment only makes the
        // orientation explicit.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Without a layout manager the RecyclerView lays out no rows, so this assignment is needed
        // for the list to appear.
        recyclerView!!.layoutManager = layoutManager
        // The last argument, 104, equals the number of rows added above; because it is a literal
        // rather than list.size, it does not follow edits to the list.
        adapter = RecycleAdapter(activity, list, 2,104)
        // From here the rows reach the screen only through the adapter; the fragment keeps no
        // field for the list itself.
        recyclerView!!.adapter = adapter

        // The returned view is the one the RecyclerView was found in, so the fields above refer to
        // what the framework displays.
        return view
    }

    /**
     * Only forwards to the superclass; results delivered to this fragment are not acted on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only forwards to the superclass; no arguments or saved state are read, so the fragment's
     * content does not depend on how it was created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}
