/*
 * Shows a fixed catalogue of 32 ringtones in a RecyclerView. onCreateView pairs each ringtone name
 * from the string resources with hand-written duration text in a table entry. It then attaches a
 * vertical LinearLayoutManager and a RecycleAdapter to the inflated list. Nothing is loaded from
 * outside the app's resources, and the list is rebuilt each time the view is created.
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

class MyListFragment5 : Fragment() {

    /**
     * Set in onCreateView from the inflated layout and null until then, so the non-null assertions
     * below are only reached after this assignment.
     */
    var recyclerView: RecyclerView? = null
    var adapter: RecycleAdapter? = null

    /**
     * Only defers to the superclass; all list setup waits until onCreateView, when the layout
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.recyclerview,container,false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Entries are added from ringtone031 down to ringtone00, so rows appear in the reverse of
        // the resource numbering. Each duration string is passed as-is to the table entry beside
        // its name.
        val list = ArrayList<table>()

        list.add(table(getString(R.string.ringtone031), "00:23"))
        list.add(table(getString(R.string.ringtone030), "00:23"))
        list.add(table(getString(R.string.ringtone029), "00:04"))
        list.add(table(getString(R.string.ringtone028), "00:57"))
        list.add(table(getString(R.string.ringtone027), "00:50"))
        list.add(table(getString(R.string.ringtone026), "00:25"))
        list.add(table(getString(R.string.ringtone025), "00:31"))
        list.add(table(getString(R.string.ringtone024), "00:48"))
        list.add(table(getString(R.string.ringtone023), "00:43"))
        list.add(table(getString(R.string.ringtone022), "00:12"))
        list.add(table(getString(R.string.ringtone021), "00:25"))
        list.add(table(getString(R.string.ringtone020), "00:04"))
        list.add(table(getString(R.string.ringtone019), "00:34"))
        list.add(table(getString(R.string.ringtone018), "00:29"))
        list.add(table(getString(R.string.ringtone017), "01:17"))
        list.add(table(getString(R.string.ringtone016), "00:48"))
        list.add(table(getString(R.string.ringtone015), "00:06"))
        list.add(table(getString(R.string.ringtone014), "00:04"))
        list.add(table(getString(R.string.ringtone013), "00:15"))
        list.add(table(getString(R.string.ringtone012), "00:15"))
        list.add(table(getString(R.string.ringtone011), "00:52"))
        list.add(table(getString(R.string.ringtone010), "01:34"))
        list.add(table(getString(R.string.ringtone09), "00:48"))
        list.add(table(getString(R.string.ringtone08), "00:50"))
        list.add(table(getString(R.string.ringtone07), "02:56"))
        list.add(table(getString(R.string.ringtone06), "00:18"))
        list.add(table(getString(R.string.ringtone05), "00:51"))
        list.add(table(getString(R.string.ringtone04), "00:51"))
        list.add(table(getString(R.string.ringtone03), "00:58"))
        list.add(table(getString(R.string.ringtone02), "00:48"))
        list.add(table(getString(R.string.ringtone01), "00:45"))
        list.add(table(getString(R.string.ringtone00), "00:13"))

        // The host activity serves as the layout manager's context; VERTICAL stacks the rows top
        // to bottom.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView!!.layoutManager = layoutManager

        // The last argument, 32, equals the number of entries added above, and 0 is passed
        // unchanged. If an entry is added or removed, the literal no longer matches list.size.
        adapter = RecycleAdapter(activity, list,0,32)
        recyclerView!!.adapter = adapter
        return view
    }

    /**
     * Only calls the superclass; nothing here depends on the activity, because the list is
     * complete once onCreateView returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
