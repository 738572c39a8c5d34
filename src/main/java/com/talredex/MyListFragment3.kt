/*
 * Shows a vertical list in a RecyclerView, built in onCreateView from 45 table rows that pair
 * string resources with fixed colon-separated texts. The list is handed to a RecycleAdapter with
 * the literals 5 and 45. The other callbacks only forward to the superclass, and the adapter and
 * RecyclerView fields are replaced each time the view is created.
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

class MyListFragment3 : Fragment() {


    /**
     * Null until onCreateView runs; each later call replaces it with a new adapter over a new
     * list.
     */
    var adapter: RecycleAdapter? = null
    /**
     * Holds the RecyclerView found by id in the inflated layout; the !! uses below throw if
     * R.id.recycler_view is missing.
     */
    var recyclerView: RecyclerView? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)



    }

    /**
     * Inflates without attaching, since the fragment manager attaches the returned view. It then
     * builds the rows, sets a vertical LinearLayoutManager and the adapter, and returns the view;
     * saved state is not read.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.recyclerview, container, false)

        //找控件
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Suffixes descend, so position p holds R.string.ringtone5 followed by (44 - p): position
        // 0 is ringtone544, position 34 is ringtone510 and position 44 is ringtone50.
        var list: MutableList<table> = ArrayList()
        list.add(table(resources.getString(R.string.ringtone544), "00:23"))
        list.add(table(resources.getString(R.string.ringtone543), "00:49"))
        list.add(table(resources.getString(R.string.ringtone542), "00:32"))
        list.add(table(resources.getString(R.string.ringtone541), "00:42"))
        list.add(table(resources.getString(R.string.ringtone540), "00:30"))
        list.add(table(resources.getString(R.string.ringtone539), "00:25"))
        list.add(table(resources.getString(R.string.ringtone538), "00:28"))
        list.add(table(resources.getString(R.string.ringtone537), "00:33"))
        list.add(table(resources.getString(R.string.ringtone536), "00:23"))
        list.add(table(resources.getString(R.string.ringtone535), "00:33"))
        list.add(table(resources.getString(R.string.ringtone534), "00:28"))
        list.add(table(resources.getString(R.string.ringtone533), "00:29"))
        list.add(table(resources.getString(R.string.ringtone532), "00:38"))
        list.add(table(resources.getString(R.string.ringtone531), "00:19"))
        list.add(table(resources.getString(R.string.ringtone530), "00:32"))
        list.add(table(resources.getString(R.string.ringtone529), "00:37"))
        list.add(table(resources.getString(R.string.ringtone528), "00:21"))
        list.add(table(resources.getString(R.string.ringtone527), "00:29"))
        list.add(table(resources.getString(R.string.ringtone526), "00:28"))
        list.add(table(resources.getString(R.string.ringtone525), "00:22"))
        list.add(table(resources.getString(R.string.ringtone524), "00:32"))
        list.add(table(resources.getString(R.string.ringtone523), "00:45"))
        list.add(table(resources.getString(R.string.ringtone522), "00:24"))
        list.add(table(resources.getString(R.string.ringtone521), "00:39"))
        list.add(table(resources.getString(R.string.ringtone520), "00:30"))
        list.add(table(resources.getString(R.string.ringtone519), "00:33"))
        list.add(table(resources.getString(R.string.ringtone518), "00:27"))
        list.add(table(resources.getString(R.string.ringtone517), "00:38"))
        list.add(table(resources.getString(R.string.ringtone516), "00:30"))
        list.add(table(resources.getString(R.string.ringtone515), "00:29"))
        list.add(table(resources.getString(R.string.ringtone514), "00:43"))
        list.add(table(resources.getString(R.string.ringtone513), "00:27"))
        list.add(table(resources.getString(R.string.ringtone512), "00:34"))
        list.add(table(resources.getString(R.string.ringtone511), "00:26"))
        list.add(table(resources.getString(R.string.ringtone510), "00:12"))
        list.add(table(resources.getString(R.string.ringtone59), "00:34"))
        list.add(table(resources.getString(R.string.ringtone58), "00:33"))
        list.add(table(resources.getString(R.string.ringtone57), "00:47"))
        list.add(table(resources.getString(R.string.ringtone56), "01:10"))
        list.add(table(resources.getString(R.string.ringtone55), "00:31"))
        list.add(table(resources.getString(R.string.ringtone54), "00:29"))
        list.add(table(resources.getString(R.string.ringtone53), "00:31"))
        list.add(table(resources.getString(R.string.ringtone52), "00:25"))
        list.add(table(resources.getString(R.string.ringtone51), "00:26"))
        // Last of the 45 rows, at index 44.
        list.add(table(resources.getString(R.string.ringtone50), "00:26"))




        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        // 45 matches the number of rows added above, but as a literal it does not follow changes
        // to the list.
        adapter = RecycleAdapter(activity, list, 5,45)
        recyclerView!!.adapter = adapter

        return view
    }

    /**
     * Only forwards to the superclass; no result is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only forwards to the superclass; arguments and saved state are not read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}
