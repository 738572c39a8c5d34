/*
 * Shows a fixed vertical list of ringtone entries. onCreateView inflates the layout, builds a list
 * of table items in code and hands it to a RecycleAdapter. Each entry pairs a title from string
 * resources with a literal duration text. The list is rebuilt each time the view is created. The
 * other lifecycle overrides only call their superclass.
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

class MyListFragment : Fragment() {
    /**
     * Set in onCreateView from the inflated layout; it stays null until the first view is created.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced with a new adapter every time the view is recreated.
     */
    private var adapter: RecycleAdapter? = null

    /**
     * Only delegates to the superclass; no state is restored or prepared here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only delegates to the superclass, so results returned to this fragment are not acted on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.recyclerview, container, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // The list is a local built fresh per view, so entries do not pile up when the view is
        // recreated.
        val musicList: MutableList<table> = ArrayList<table>()
        // Entries run from ringtone189 down to ringtone110, which is 80 items. Titles are resolved
        // through getString in the current locale. Durations are minute:second text and are not
        // parsed here.
        musicList.add(table(getString(R.string.ringtone189), "00:32"))
        musicList.add(table(getString(R.string.ringtone188), "00:41"))
        musicList.add(table(getString(R.string.ringtone187), "00:36"))
        musicList.add(table(getString(R.string.ringtone186), "00:25"))
        musicList.add(table(getString(R.string.ringtone185), "00:22"))
        musicList.add(table(getString(R.string.ringtone184), "00:28"))
        musicList.add(table(getString(R.string.ringtone183), "00:56"))
        musicList.add(table(getString(R.string.ringtone182), "00:47"))
        musicList.add(table(getString(R.string.ringtone181), "00:41"))
        musicList.add(table(getString(R.string.ringtone180), "00:50"))
        musicList.add(table(getString(R.string.ringtone179), "00:48"))
        musicList.add(table(getString(R.string.ringtone178), "00:31"))
        musicList.add(table(getString(R.string.ringtone177), "00:35"))
        musicList.add(table(getString(R.string.ringtone176), "00:30"))
        musicList.add(table(getString(R.string.ringtone175), "00:33"))
        musicList.add(table(getString(R.string.ringtone174), "00:44"))
        musicList.add(table(getString(R.string.ringtone173), "00:54"))
        musicList.add(table(getString(R.string.ringtone172), "00:36"))
        musicList.add(table(getString(R.string.ringtone171), "00:43"))
        musicList.add(table(getString(R.string.ringtone170), "00:45"))
        musicList.add(table(getString(R.string.ringtone169), "00:21"))
        musicList.add(table(getString(R.string.ringtone168), "00:39"))
        musicList.add(table(getString(R.string.ringtone167), "00:41"))
        musicList.add(table(getString(R.string.ringtone166), "00:30"))
        musicList.add(table(getString(R.string.ringtone165), "00:30"))
        musicList.add(table(getString(R.string.ringtone164), "00:43"))
        // Together with ringtone117, this holds the longest duration in the list, 00:59. Every
        // entry is under one minute.
        musicList.add(table(getString(R.string.ringtone163), "00:59"))
        musicList.add(table(getString(R.string.ringtone162), "00:35"))
        musicList.add(table(getString(R.string.ringtone161), "00:30"))
        musicList.add(table(getString(R.string.ringtone160), "00:25"))
        musicList.add(table(getString(R.string.ringtone159), "00:36"))
        musicList.add(table(getString(R.string.ringtone158), "00:56"))
        musicList.add(table(getString(R.string.ringtone157), "00:35"))
        musicList.add(table(getString(R.string.ringtone156), "00:32"))
        musicList.add(table(getString(R.string.ringtone155), "00:38"))
        musicList.add(table(getString(R.string.ringtone154), "00:32"))
        musicList.add(table(getString(R.string.ringtone153), "00:48"))
        musicList.add(table(getString(R.string.ringtone152), "00:45"))
        musicList.add(table(getString(R.string.ringtone151), "00:35"))
        musicList.add(table(getString(R.string.ringtone150), "00:30"))
        musicList.add(table(getString(R.string.ringtone149), "00:20"))
        musicList.add(table(getString(R.string.ringtone148), "00:31"))
        musicList.add(table(getString(R.string.ringtone147), "00:35"))
        musicList.add(table(getString(R.string.ringtone146), "00:41"))
        musicList.add(table(getString(R.string.ringtone145), "00:39"))
        musicList.add(table(getString(R.string.ringtone144), "00:45"))
        musicList.add(table(getString(R.string.ringtone143), "00:45"))
        musicList.add(table(getString(R.string.ringtone142), "00:42"))
        musicList.add(table(getString(R.string.ringtone141), "00:37"))
        musicList.add(table(getString(R.string.ringtone140), "00:37"))
        musicList.add(table(getString(R.string.ringtone139), "00:28"))
        musicList.add(table(getString(R.string.ringtone138), "00:38"))
        musicList.add(table(getString(R.string.ringtone137), "00:32"))
        musicList.add(table(getString(R.string.ringtone136), "00:28"))
        musicList.add(table(getString(R.string.ringtone135), "00:17"))
        musicList.add(table(getString(R.string.ringtone134), "00:34"))
        musicList.add(table(getString(R.string.ringtone133), "00:31"))
        musicList.add(table(getString(R.string.ringtone132), "00:40"))
        musicList.add(table(getString(R.string.ringtone131), "00:38"))
        musicList.add(table(getString(R.string.ringtone130), "00:49"))
        musicList.add(table(getString(R.string.ringtone129), "00:51"))
        // The shortest duration in the list, 00:16. Equal durations elsewhere are allowed, because
        // entries differ by their title resource.
        musicList.add(table(getString(R.string.ringtone128), "00:16"))
        musicList.add(table(getString(R.string.ringtone127), "00:38"))
        musicList.add(table(getString(R.string.ringtone126), "00:36"))
        musicList.add(table(getString(R.string.ringtone125), "00:23"))
        musicList.add(table(getString(R.string.ringtone124), "00:31"))
        musicList.add(table(getString(R.string.ringtone123), "00:46"))
        musicList.add(table(getString(R.string.ringtone122), "00:34"))
        musicList.add(table(getString(R.string.ringtone121), "00:50"))
        musicList.add(table(getString(R.string.ringtone120), "00:48"))
        musicList.add(table(getString(R.string.ringtone119), "00:32"))
        musicList.add(table(getString(R.string.ringtone118), "00:27"))
        musicList.add(table(getString(R.string.ringtone117), "00:59"))
        musicList.add(table(getString(R.string.ringtone116), "00:31"))
        musicList.add(table(getString(R.string.ringtone115), "00:36"))
        musicList.add(table(getString(R.string.ringtone114), "00:54"))
        musicList.add(table(getString(R.string.ringtone113), "00:27"))
        musicList.add(table(getString(R.string.ringtone112), "00:42"))
        musicList.add(table(getString(R.string.ringtone111), "00:28"))
        musicList.add(table(getString(R.string.ringtone110), "00:53"))


        // This second run, ringtone19 down to ringtone10, adds 10 items. With the 80 above, the
        // total is 90.
        musicList.add(table(getString(R.string.ringtone19), "00:57"))
        musicList.add(table(getString(R.string.ringtone18), "00:37"))
        musicList.add(table(getString(R.string.ringtone17), "00:34"))
        musicList.add(table(getString(R.string.ringtone16), "00:33"))
        musicList.add(table(getString(R.string.ringtone15), "00:43"))
        musicList.add(table(getString(R.string.ringtone14), "00:57"))
        musicList.add(table(getString(R.string.ringtone13), "00:53"))
        musicList.add(table(getString(R.string.ringtone12), "00:48"))
        musicList.add(table(getString(R.string.ringtone11), "00:29"))
        musicList.add(table(getString(R.string.ringtone10), "00:30"))


        // VERTICAL is also LinearLayoutManager's default, so rows stack top to bottom in the order
        // they were added.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // The !! throws if the inflated layout has no recycler_view.
        recyclerView!!.layoutManager = layoutManager
        // The 90 passed here equals the number of entries added above (80 + 10). It is a literal,
        // so it does not follow changes to the list.
        adapter = RecycleAdapter(activity, musicList, 1, 90)
        // The layout manager is set first so the adapter's rows have a layout to go into as soon
        // as it is attached.
        recyclerView!!.adapter = adapter

        // The fragment manager attaches this view because the inflate call used attachToRoot
        // false.
        return view
    }

    /**
     * Only delegates to the superclass; the list is already set up in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
