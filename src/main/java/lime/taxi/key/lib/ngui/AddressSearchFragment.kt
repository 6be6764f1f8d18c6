/*
 * A fragment that lets the user type an address, fetches matching suggestions with background
 * tasks and resolves the one the user taps. Typed text is trimmed and debounced through a Handler
 * into a StreetSearchTask. Task results come back through onTaskProgress, where only the answer
 * whose id matches pendingSuggestId refreshes the list. Tapping a suggestion posts an
 * AddressLookupTask, and while it is pending, debounced searches are skipped. A resolved address
 * of any kind other than "street" is stored in the provider and the screen is left; a street
 * result refills the query and asks the user to be more specific.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import lime.taxi.key.lib.ngui.addressitem.AddressItem
import lime.taxi.key.lib.ngui.addressitem.SuggestionItem
import lime.taxi.key.lib.ngui.messages.SnackbarHelper
import lime.taxi.key.lib.service.background.AddressLookupTask
import lime.taxi.key.lib.service.background.StreetSearchTask
import lime.taxi.red.kiev.R

class AddressSearchFragment : BaseFragment() {

    lateinit var edSearch: SearchView

    lateinit var lvSuggestAddressList: ListView

    lateinit var imageView: ImageView

    /**
     * Backs the adapter; updateSuggestions replaces its whole contents and then notifies the
     * adapter.
     */
    val suggestList = ArrayList<SuggestionItem>()

    /**
     * Id of the outstanding AddressLookupTask; while it is non-null, debounced runs in
     * scheduleSearch request nothing.
     */
    var pendingAddressId: Int? = null

    /**
     * Id of the latest StreetSearchTask. A reply from an older search carries a different id and
     * is ignored, and setting this to null drops any late reply.
     */
    private var pendingSuggestId: Int? = null

    private var minCharacters: Int = 0

    /**
     * Every new query removes all of its pending callbacks, so only the last keystroke within the
     * delay triggers a search.
     */
    internal val handler = Handler()

    internal val adapter: BaseAdapter = object : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return getSuggestion(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return ListItemWidget.createView(activity, getSuggestion(position), convertView)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun getSuggestion(position: Int): SuggestionItem {
            return suggestList[position]
        }

        override fun getCount(): Int {
            return suggestList.size
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frmsearch, container, false)

        // The resource string must hold a plain integer, or parseInt throws while the view is
        // being created.
        minCharacters = Integer.parseInt(resources.getString(R.string.search_min_characters))

        lvSuggestAddressList = view.findViewById(R.id.address_list) as ListView
        imageView = view.findViewById(R.id.imageView) as ImageView
        imageView.setImageResource(R.drawable.powered_by_google_on_white)

        lvSuggestAddressList.adapter = adapter
        lvSuggestAddressList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?, view: View?, position: Int,
                id: Long
            ) {
                // Suggestions must also be AddressItem instances; selectCustom casts the item back
                // to SuggestionItem to read the full address.
                selectCustom(adapter.getItem(position) as AddressItem)
            }
        }

        edSearch = view.findViewById(R.id.edtSearch) as SearchView
        edSearch.setIconifiedByDefault(false)
        edSearch.setOnQueryTextListener(queryListener)

        return view
    }

    fun updateSuggestions(list: List<SuggestionItem>?) {
        suggestList.clear()
        if (list != null) {
            suggestList.addAll(list)
        }
        // An empty result leaves the scroll position alone; a filled one jumps back to the first
        // row.
        if (!suggestList.isEmpty()) {
            lvSuggestAddressList.smoothScrollToPositionFromTop(0, 0, 0)
        }
        adapter.notifyDataSetChanged()
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Submitting searches at once, without the delay, the length check or the
            // pending-lookup check. Returning false leaves the SearchView's own handling in place.
            requestSuggestions(edSearch.query.toString())
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            if (!TextUtils.isEmpty(handler.toString())) {
                // trims characters up to ' ' from both ends of the text
                val sb = newText
                var lead = 0
                var last = sb.length - 1
                var first = true

                // The loop moves lead forward past blanks, then moves last back. For example, "
                // ab c " ends with lead 2 and last 5, giving "ab c". All-blank text pushes lead
                // past last and yields an empty string.
                while (lead <= last) {
                    val spaceAtLead = sb[if (first) lead else last] <= ' '
                    if (first) {
                        if (!spaceAtLead) {
                            first = false
                        } else {
                            lead++
                        }
                    } else {
                        if (!spaceAtLead) {
                            break
                        }
                        last--
                    }
                }

                scheduleSearch(sb.subSequence(lead, last + 1).toString())
            }
            return false
        }
    }

    override fun getTitle(): String {
        return session.settings.addressProvider.getSearchParams().title
    }

    fun scheduleSearch(query: String) {
        // Queries shorter than minCharacters schedule nothing and list nothing; neither a pending
        // search nor the answer of one already sent is then shown.
        handler.removeCallbacksAndMessages(null)
        // With minCharacters 3, "ki" clears the list, while "kie" posts a search that runs after
        // the delay unless another change comes first.
        if (query.length >= minCharacters) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (pendingAddressId == null) {
                        requestSuggestions(query)
                    }
                }
            }, delay.toLong())
        } else {
            pendingSuggestId = null
            updateSuggestions(null)
        }
    }

    fun selectCustom(suggestCustom: AddressItem) {
        edSearch.setQuery((suggestCustom as SuggestionItem).getFullAddress(), false)
        // The returned id marks the lookup as pending until its progress arrives.
        pendingAddressId = postTask(AddressLookupTask(suggestCustom.getName()))
    }

    override fun onTaskProgress(taskId: Int, task: Runnable) {
        if (task is StreetSearchTask) {
            // A null street list keeps the current suggestions on screen.
            if (pendingSuggestId != null && taskId == pendingSuggestId) {
                val list = task.streets
                if (list != null) {
                    updateSuggestions(list)
                }
            }
        }
        if (task is AddressLookupTask) {
            // Cleared for any AddressLookupTask, without comparing ids.
            pendingAddressId = null
            val provider = session.settings.addressProvider
            val address = task.result
            if (address != null) {
                if (address.kind != "street") {
                    provider.setSelectedAddress(address)

                    val finishAction = provider.finishAction
                    if (finishAction != null) {
                        showFragment(finishAction)
                        // Returns before super.onTaskProgress.
                        return
                    }
                    // The hosting activity must be a frmRedirect, or this cast throws.
                    val redirect = activity as frmRedirect
                    redirect.popBackStackTo(provider.getSearchParams().backTag)
                    return
                } else {
                    // The query is rebuilt from the city and street and left ending in ", " so the
                    // user can keep typing.
                    edSearch.setQuery(address.city + ", " + address.street + ", ", false)
                    edSearch.requestFocus()

                    SnackbarHelper.showSnackbar(view, R.string.suggest_please_specify_request)
                }
            } else {
                // A null result shows the same message as an error snackbar.
                SnackbarHelper.showErrorSnackbar(view, R.string.suggest_please_specify_request)
            }
        }
        // Only street and null lookup results and search replies get here; the selection paths
        // return earlier.
        super.onTaskProgress(taskId, task)
    }

    fun requestSuggestions(text: String) {
        pendingSuggestId = postTask(StreetSearchTask(text))
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(edSearch)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(edSearch)
    }

    companion object {

        /**
         * Shared by all instances through the companion, with 500 ms as the debounce delay.
         */
        private val delay: Int
            get() = searchDelay

        private var searchDelay = 500

        fun newInstance(): AddressSearchFragment {
            return AddressSearchFragment()
        }
    }
}
