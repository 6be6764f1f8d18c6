/*
 * Lets the user pick a destination from two tabs, history and favorites, both filled from one
 * background address list, or skip the address, or search for one by hand. onCreateView wires both
 * lists to adapters, a shared click listener and context menus, and maps tab titles to lists in
 * tabPages, which the pager adapter and the context-menu handler both read. A pick hands the
 * address to the session's address provider, which decides the next screen or the back stack
 * target. Deleting through the context menu removes the address from history and reloads both
 * tabs.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.LinkedHashMap;
import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.search.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.service.background.AddressListTask;
import lime.taxi.red.kiev.R;

public class frmToPre extends BaseFragment {

    protected AddressListAdapter historyAdapter;
    protected AddressListAdapter favoritesAdapter;

    /**
     * Comes from the "ident" argument and selects which address of the composing order decides
     * whether the without-address row shows.
     */
    String identifier;
    private AddressSearchProvider addressProvider;
    private ComposingOrderData order;

  @Bind(R.id.tabs)
  TabLayout tabs;

  @Bind(R.id.liWithoutAddr)
    View liWithoutAddr;
  @Bind(R.id.pager)
  ViewPager pager;

  /**
   * A LinkedHashMap keeps insertion order, so pager position 0 is history and 1 is favorites; the
   * keys are the tab titles used to find the list of the selected tab.
   */
  private LinkedHashMap<String, ListView> tabPages = new LinkedHashMap<>();



    public frmToPre() {

    }

    static public  frmToPre newInstance(String ident) {
      Bundle args = new Bundle();
      frmToPre fragment = new frmToPre();
      args.putString("ident", ident);

      fragment.setArguments(args);
      return fragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmtopre, container, false);
        ButterKnife.bind(this, view);

        identifier = getArguments().getString("ident");
        order = getSession().getStateManager().newOrderState.getComposingOrder();
        addressProvider = getSession().getSettings().getAddressProvider();

        ListView historyAddressList = (ListView) view.findViewById(R.id.historyAddressList);
        ListView favoritesAddressList = (ListView) view.findViewById(R.id.favoriteAddressList);

        historyAdapter = new AddressListAdapter(getContext());
        favoritesAdapter = new AddressListAdapter(getContext());

        historyAddressList.setAdapter(historyAdapter);
        favoritesAddressList.setAdapter(favoritesAdapter);


        historyAddressList.setOnItemClickListener(itemClickListener);
        favoritesAddressList.setOnItemClickListener(itemClickListener);

        registerForContextMenu(historyAddressList);
        registerForContextMenu(favoritesAddressList);


      // The order of these puts sets the tab order, and the two titles must differ, or the second
      // put replaces the first and only one tab remains.
      tabPages.put(getString(R.string.frmtopre_history), historyAddressList);
      tabPages.put(getString(R.string.frmtopre_favorites), favoritesAddressList);

      pager.setAdapter(pagerAdapter);
      // setupWithViewPager takes the tab texts from getPageTitle, so each tab's text equals its
      // tabPages key, which onContextItemSelected relies on.
      tabs.setupWithViewPager(pager);

        loadAddresses();

      // The row is hidden when the order's address for this identifier is NULL_ADDRESS (a
      // reference comparison), since there is then no address to clear.
      liWithoutAddr.setVisibility(order.getAddressEditByIdent(identifier) == Address.NULL_ADDRESS ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_to);
    }

    //---private
    private void loadAddresses() {
        // Each call posts a new task, and its result arrives in onTaskProgress.
        postTask(new AddressListTask());
    }

    @Override
    protected void onTaskProgress(int taskId, final Runnable task) {
        if (task instanceof AddressListTask) {
            showAddresses(((AddressListTask) task).addresses);
        }

        super.onTaskProgress(taskId, task);
    }


    /**
     * Both adapter item lists are cleared and refilled in place, so a reload replaces them rather
     * than appending. Favorites are the subset of the full list whose display item is marked
     * favorite, in the same order; for example, with three addresses where only the second is a
     * favorite, history shows all three and favorites shows only that one.
     */
    protected void showAddresses(List<AddressParams> addresses) {

      List<AddressParams> historyList = historyAdapter.getItems();
      historyList.clear();
      historyList.addAll(addresses);

      List<AddressParams> favoriteList = favoritesAdapter.getItems();
      favoriteList.clear();
      for(AddressParams address:historyList) {
        if( address.toDisplayItem().isFavorite()) {
          favoriteList.add(address);
        }
      }

      historyAdapter.notifyDataSetChanged();
        favoritesAdapter.notifyDataSetChanged();
    }



    @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    AdapterView.AdapterContextMenuInfo  info = ((AdapterView.AdapterContextMenuInfo)menuInfo);
    // Only rows drawn as ListItemWidget get the delete menu; other rows get no items from here.
    if (info.targetView instanceof ListItemWidget) {
          MenuInflater  inflater = getActivity().getMenuInflater();

          inflater.inflate(R.menu.menu_context_pre, menu);

       }
    }


  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // A null menu info means the item did not come from a list's context menu, so it goes to the
    // default handling.
    if (item.getMenuInfo() == null) {
      return super.onContextItemSelected(item);
    }

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    int listPosition = info.position;


    // The list is found through the selected tab's title, because info.position is a position in
    // that tab's list. For example, a long press on the third favorites row gives tab 1, its title
    // leads to favoritesAddressList, and getItemAtPosition(2) returns that row.
    int tabPosition = tabs.getSelectedTabPosition();


    TabLayout.Tab tab = tabs.getTabAt(tabPosition);
    ListView page = tabPages.get(tab.getText());


    if (page.getItemAtPosition(listPosition) instanceof AddressParams) {
      AddressParams adrParams = (AddressParams) page.getItemAtPosition(listPosition);
      final Address address = adrParams.getAddress();


      switch (item.getItemId()) {
        case R.id.menu_pre_delete: {
          // Deletion waits for Yes on the dialog, but the menu event counts as handled at once.
          new AlertDialog.Builder(getActivity())
            .setTitle(R.string.menu_pre_delete_confirm)
            .setMessage(R.string.menu_pre_delete_confirm_delete)
            .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                deleteAddress(address);
              }
            })
            .setNegativeButton(R.string.app_no, null)
            .show();
          return true;
          }

        }
      }
        // Other menu items, and rows that are not AddressParams, go to the default handling.
        return super.onContextItemSelected(item);
      }


    private void deleteAddress(Address address) {
      // The address is wrapped in a new AddressParams for removal, then the reload refreshes both
      // tabs from the updated list.
      AddressHistoryManager.getInstance().removeAddress(new AddressParams(address));
      loadAddresses();
    }


    /**
     * Shared by both lists: the picked address becomes the provider's selection, then checkSearch
     * either returns a screen to show or null, in which case the back stack pops to the tag from
     * the search params. The host activity must be a frmRedirect for that cast.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AddressParams item = (AddressParams)parent.getAdapter().getItem(position);
            addressProvider.setSelectedAddress(item.getAddress());
            android.support.v4.app.Fragment exact = addressProvider.checkSearch(getString(R.string.address_to), "frmMain", false);
            if(exact != null){
                showFragment(exact);
            }else{
                ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getSearchParams().getBackTag());
            }
        }
    };

    @OnClick(R.id.liWithoutAddr)
    void withoutAddress() {
        // NULL_ADDRESS as the selection means no destination; the provider's finish action is
        // shown if there is one, otherwise the back stack pops to "frmMain".
        addressProvider.setSelectedAddress(Address.NULL_ADDRESS);
        android.support.v4.app.Fragment exact = addressProvider.getFinishAction();
        if(exact != null){
            showFragment(exact);
        }else{
            ((frmRedirect) getActivity()).popBackStackTo("frmMain");
        }
    }

    @OnClick(R.id.flSearch)
    void gotoManualAddress(){
        showFragment(addressProvider.search(getString(R.string.address_to), "frmMain", false));
    }


    //=====PagerAdapter=======

  private android.support.v4.view.PagerAdapter pagerAdapter = new android.support.v4.view.PagerAdapter() {
    @Override
    public Object instantiateItem (View container, int position){
      // Returns the list at this position from tabPages' insertion order and adds nothing to the
      // container; the object is the view itself, which isViewFromObject compares by reference.
      return tabPages.values().toArray()[position];
    }

    @Override
    public int getCount () {
      return tabPages.size();
    }

    @Override
    public boolean isViewFromObject (View view, Object object){
      return view == (View) object;
    }

    @Override
    public CharSequence getPageTitle ( int position){
      // Titles come from the keys in the same order instantiateItem uses for the lists, so title
      // and page match.
      return (CharSequence) tabPages.keySet().toArray()[position];
    }

    @Override
    public void destroyItem (View container, int position, Object object){
    }
  };

  @Override
  public boolean handleBackPressed() {
    // Back clears the address provider's state before the default back handling.
    getSession().getSettings().getAddressProvider().reset();
    return super.handleBackPressed();
  }
}
