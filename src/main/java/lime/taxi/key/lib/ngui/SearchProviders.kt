package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import lime.taxi.key.lib.ngui.addressitem.MapPointItem
import lime.taxi.key.lib.ngui.messages.SnackbarHelper
import lime.taxi.key.lib.service.background.CitySearchTask
import lime.taxi.key.lib.service.background.SearchTask
import lime.taxi.red.kiev.R

/**
 * The address search by text with Yandex: the suggestions (CitySearchTask) while typing, 500 ms
 * after the last key; a chosen suggestion, or the text submitted, is geocoded (SearchTask) into
 * the address. A street alone is put into the field to be completed with the house. The address
 * goes to the provider, then to the provider's exact-address screen or back to where the search
 * was started.
 */
class SearchProviders : BaseFragment() {

    private lateinit var searchView: SearchView

    private val suggestions = ArrayList<MapPointItem>()

    private var pendingSuggestId: Int? = null

    private var pendingAddressId: Int? = null

    private var minCharacters: Int = 0

    private val handler = Handler()

    private val adapter: BaseAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return suggestions.size
        }

        override fun getItem(position: Int): Any {
            return suggestions[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return ListItemWidget.createView(activity, suggestions[position], convertView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frmsearch, container, false)
        minCharacters = Integer.parseInt(getString(R.string.search_min_characters))
        // the attribution image is Google's
        view.findViewById<View>(R.id.imageView).visibility = View.GONE

        val list = view.findViewById(R.id.address_list) as ListView
        list.adapter = adapter
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> select(suggestions[position]) }

        searchView = view.findViewById(R.id.edtSearch) as SearchView
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                handler.removeCallbacksAndMessages(null)
                pendingAddressId = postTask(SearchTask(query.trim { it <= ' ' }))
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                scheduleSuggestions(newText.trim { it <= ' ' })
                return false
            }
        })
        return view
    }

    override fun getTitle(): String {
        return session.settings.addressProvider.searchParams?.title ?: super.getTitle()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        hideKeyboard(searchView)
    }

    private fun scheduleSuggestions(query: String) {
        handler.removeCallbacksAndMessages(null)
        if (query.length < minCharacters) {
            // a query too short lists nothing; the answer of a search already sent is not shown
            pendingSuggestId = null
            suggestions.clear()
            adapter.notifyDataSetChanged()
            return
        }
        handler.postDelayed({
            // no new suggestions while a chosen one is being geocoded
            if (pendingAddressId == null && isActive) pendingSuggestId = postTask(CitySearchTask(query))
        }, SEARCH_DELAY_MS)
    }

    private fun select(item: MapPointItem) {
        if ("street" == item.label) {
            // a street needs the house: the user goes on typing
            searchView.setQuery(item.title + ", ", false)
            searchView.requestFocus()
            SnackbarHelper.showSnackbar(view, R.string.suggest_please_specify_request)
        } else {
            handler.removeCallbacksAndMessages(null)
            pendingAddressId = postTask(SearchTask(item.fullName))
        }
    }

    override fun onTaskProgress(taskId: Int, task: Runnable) {
        if (task is CitySearchTask && taskId == pendingSuggestId) {
            // only the latest suggestions are shown
            suggestions.clear()
            if (task.cities != null) suggestions.addAll(task.cities)
            adapter.notifyDataSetChanged()
        }
        if (task is SearchTask && taskId == pendingAddressId) {
            pendingAddressId = null
            val found = task.results
            if (found == null || found.isEmpty()) {
                SnackbarHelper.showErrorSnackbar(view, R.string.suggest_please_specify_request)
            } else {
                val provider = session.settings.addressProvider
                provider.setSelectedAddress(found[0])
                val exact = provider.finishAction
                if (exact != null) {
                    showFragment(exact)
                } else {
                    (activity as frmRedirect).popBackStackTo(provider.searchParams.backTag)
                }
            }
        }
        super.onTaskProgress(taskId, task)
    }

    companion object {

        private const val SEARCH_DELAY_MS = 500L

        fun newInstance(): SearchProviders {
            return SearchProviders()
        }
    }
}
