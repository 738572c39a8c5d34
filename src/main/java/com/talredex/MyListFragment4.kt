/*
 * Creates a RecyclerView screen whose rows come from a list of 90 table entries, each a string
 * resource paired with a fixed colon-separated text. The list is built in two runs of adds inside
 * onCreateView. It is given to a RecycleAdapter with the literals 4 and 90, and a vertical
 * LinearLayoutManager arranges the rows. Every other overridden callback only forwards to the
 * superclass, so all state lives in the two public fields set during onCreateView.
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
 * fragment; nothing is passed in through arguments.
 */
class MyListFragment4 : Fragment() {


    /**
     * Null before the first onCreateView; afterwards it refers to the adapter built on the latest
     * call.
     */
    var adapter: RecycleAdapter? = null
    /**
     * Assigned from the inflated layout and dereferenced with !!, so R.layout.recyclerview must
     * contain R.id.recycler_view or view creation fails with a NullPointerException.
     */
    var recyclerView: RecyclerView? = null


    /**
     * Only forwards to the superclass; it runs after onCreateView, and nothing here touches the
     * list or adapter already set up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)



    }

    /**
     * Builds the view on every call from the same literals and does not read savedInstanceState,
     * so a recreated view starts from the same 90 rows in the same order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // container supplies layout parameters only; attachToRoot is false because the fragment
        // manager adds the returned view itself.
        var view = inflater.inflate(R.layout.recyclerview, container, false)

        //找控件
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Entries go in with descending suffixes: position p holds R.string.ringtone4 followed by
        // (89 - p), so position 0 is ringtone489, position 79 is ringtone410 and position 89 is
        // ringtone40.
        var list: MutableList<table> = ArrayList()

        // getString resolves against the current configuration, so the titles follow the device
        // locale, while the second text is the same in every locale.
        list.add(table(resources.getString(R.string.ringtone489), "00:56"))
        list.add(table(resources.getString(R.string.ringtone488), "00:35"))
        list.add(table(resources.getString(R.string.ringtone487), "00:40"))
        list.add(table(resources.getString(R.string.ringtone486), "00:35"))
        list.add(table(resources.getString(R.string.ringtone485), "00:40"))
        list.add(table(resources.getString(R.string.ringtone484), "00:35"))
        list.add(table(resources.getString(R.string.ringtone483), "00:41"))
        list.add(table(resources.getString(R.string.ringtone482), "00:28"))
        list.add(table(resources.getString(R.string.ringtone481), "00:24"))
        list.add(table(resources.getString(R.string.ringtone480), "00:15"))
        list.add(table(resources.getString(R.string.ringtone479), "00:41"))
        list.add(table(resources.getString(R.string.ringtone478), "00:29"))
        list.add(table(resources.getString(R.string.ringtone477), "00:40"))
        list.add(table(resources.getString(R.string.ringtone476), "00:56"))
        list.add(table(resources.getString(R.string.ringtone475), "00:28"))
        list.add(table(resources.getString(R.string.ringtone474), "00:43"))
        list.add(table(resources.getString(R.string.ringtone473), "00:38"))
        list.add(table(resources.getString(R.string.ringtone472), "00:38"))
        list.add(table(resources.getString(R.string.ringtone471), "00:30"))
        list.add(table(resources.getString(R.string.ringtone470), "00:39"))
        list.add(table(resources.getString(R.string.ringtone469), "00:24"))
        list.add(table(resources.getString(R.string.ringtone468), "00:35"))
        list.add(table(resources.getString(R.string.ringtone467), "00:24"))
        list.add(table(resources.getString(R.string.ringtone466), "00:40"))
        list.add(table(resources.getString(R.string.ringtone465), "00:40"))
        list.add(table(resources.getString(R.string.ringtone464), "00:54"))
        list.add(table(resources.getString(R.string.ringtone463), "00:56"))
        list.add(table(resources.getString(R.string.ringtone462), "00:32"))
        list.add(table(resources.getString(R.string.ringtone461), "00:30"))
        list.add(table(resources.getString(R.string.ringtone460), "00:29"))
        list.add(table(resources.getString(R.string.ringtone459), "00:27"))
        list.add(table(resources.getString(R.string.ringtone458), "00:40"))
        list.add(table(resources.getString(R.string.ringtone457), "00:51"))
        list.add(table(resources.getString(R.string.ringtone456), "00:31"))
        list.add(table(resources.getString(R.string.ringtone455), "00:30"))
        list.add(table(resources.getString(R.string.ringtone454), "00:32"))
        list.add(table(resources.getString(R.string.ringtone453), "00:34"))
        list.add(table(resources.getString(R.string.ringtone452), "00:29"))
        list.add(table(resources.getString(R.string.ringtone451), "00:35"))
        list.add(table(resources.getString(R.string.ringtone450), "00:32"))
        list.add(table(resources.getString(R.string.ringtone449), "00:26"))
        list.add(table(resources.getString(R.string.ringtone448), "00:36"))
        list.add(table(resources.getString(R.string.ringtone447), "00:32"))
        list.add(table(resources.getString(R.string.ringtone446), "00:37"))
        list.add(table(resources.getString(R.string.ringtone445), "00:50"))
        list.add(table(resources.getString(R.string.ringtone444), "00:26"))
        list.add(table(resources.getString(R.string.ringtone443), "00:28"))
        list.add(table(resources.getString(R.string.ringtone442), "00:49"))
        list.add(table(resources.getString(R.string.ringtone441), "00:30"))
        list.add(table(resources.getString(R.string.ringtone440), "00:30"))
        list.add(table(resources.getString(R.string.ringtone439), "00:49"))
        list.add(table(resources.getString(R.string.ringtone438), "00:29"))
        list.add(table(resources.getString(R.string.ringtone437), "00:39"))
        list.add(table(resources.getString(R.string.ringtone436), "00:39"))
        list.add(table(resources.getString(R.string.ringtone435), "00:40"))
        list.add(table(resources.getString(R.string.ringtone434), "00:40"))
        list.add(table(resources.getString(R.string.ringtone433), "00:33"))
        list.add(table(resources.getString(R.string.ringtone432), "00:33"))
        list.add(table(resources.getString(R.string.ringtone431), "00:31"))
        list.add(table(resources.getString(R.string.ringtone430), "00:32"))
        list.add(table(resources.getString(R.string.ringtone429), "00:33"))
        list.add(table(resources.getString(R.string.ringtone428), "00:41"))
        list.add(table(resources.getString(R.string.ringtone427), "00:44"))
        list.add(table(resources.getString(R.string.ringtone426), "00:21"))
        list.add(table(resources.getString(R.string.ringtone425), "00:32"))
        list.add(table(resources.getString(R.string.ringtone424), "00:40"))
        list.add(table(resources.getString(R.string.ringtone423), "00:41"))
        list.add(table(resources.getString(R.string.ringtone422), "00:40"))
        list.add(table(resources.getString(R.string.ringtone421), "00:35"))
        list.add(table(resources.getString(R.string.ringtone420), "00:39"))
        list.add(table(resources.getString(R.string.ringtone419), "00:32"))
        list.add(table(resources.getString(R.string.ringtone418), "00:47"))
        list.add(table(resources.getString(R.string.ringtone417), "01:21"))
        list.add(table(resources.getString(R.string.ringtone416), "00:48"))
        list.add(table(resources.getString(R.string.ringtone415), "00:47"))
        list.add(table(resources.getString(R.string.ringtone414), "00:50"))
        list.add(table(resources.getString(R.string.ringtone413), "00:49"))
        list.add(table(resources.getString(R.string.ringtone412), "00:47"))
        list.add(table(resources.getString(R.string.ringtone411), "00:44"))
        // Closes the first run of 80 rows, indices 0 to 79; the next run continues at index 80.
        list.add(table(resources.getString(R.string.ringtone410), "00:32"))

        // Second run of 10 rows, indices 80 to 89, with single-digit suffixes from ringtone49 down
        // to ringtone40.
        list.add(table(resources.getString(R.string.ringtone49), "00:20"))
        list.add(table(resources.getString(R.string.ringtone48), "00:39"))
        list.add(table(resources.getString(R.string.ringtone47), "00:58"))
        list.add(table(resources.getString(R.string.ringtone46), "00:39"))
        list.add(table(resources.getString(R.string.ringtone45), "00:36"))
        list.add(table(resources.getString(R.string.ringtone44), "00:30"))
        list.add(table(resources.getString(R.string.ringtone43), "00:43"))
        list.add(table(resources.getString(R.string.ringtone42), "00:28"))
        list.add(table(resources.getString(R.string.ringtone41), "00:39"))
        list.add(table(resources.getString(R.string.ringtone40), "00:43"))







        // activity is the fragment's host and is non-null while onCreateView runs; the VERTICAL
        // assignment below repeats the LinearLayoutManager default.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Without a layout manager the RecyclerView lays out no rows, so this must be set for
        // anything to show.
        recyclerView!!.layoutManager = layoutManager
        // 90 is the sum of the two runs above, 80 plus 10; because it is a literal rather than
        // list.size, it does not track edits to either run.
        adapter = RecycleAdapter(activity, list,4,90)
        recyclerView!!.adapter = adapter

        // Returns the inflated root, the same view the RecyclerView field was taken from.
        return view
    }

    /**
     * Only forwards to the superclass; results are not handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only forwards to the superclass; no arguments or saved state are read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}
