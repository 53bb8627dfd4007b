/*
 * Shows categories in a three-column grid, loaded from the server's get_category_index endpoint
 * with Volley and parsed by Gson into ItemCategory objects. onCreateView builds the views and an
 * adapter around categoryList, starts the first fetch, and wires swipe-to-refresh and both retry
 * buttons to refreshData. After a non-empty load, a category tap opens FragmentCategoryDetail, and
 * the search menu item opens FragmentSearch. Both go through the parent fragment's manager, which
 * hide that parent, add the new fragment to fragment_container and push a back-stack entry, so
 * this fragment must sit inside a parent fragment.
 */
package com.app.radiosdelPeruenvivo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.Slide;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.activities.MyApplication;
import com.app.radiosdelPeruenvivo.adapters.AdapterCategory;
import com.app.radiosdelPeruenvivo.models.ItemCategory;
import com.app.radiosdelPeruenvivo.utils.Constant;
import com.app.radiosdelPeruenvivo.utils.ItemOffsetDecoration;
import com.app.radiosdelPeruenvivo.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentCategory extends Fragment {

    View lyt_empty, lyt_failed;
    RelativeLayout lyt_parent;
    Button btn_empty_retry, btn_failed_retry;
    SwipeRefreshLayout swipeRefreshLayout = null;
    Tools tools;

    int counter = 1;

    RecyclerView recyclerView;
    private AdapterCategory mAdapter;
    /**
     * Same object the adapter was given, so clearing or refilling it and then calling
     * notifyDataSetChanged updates the grid in place without a new adapter.
     */
    private List<ItemCategory> categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        lyt_parent = rootView.findViewById(R.id.lyt_parent);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        // Used here only for the network check in refreshData.
        tools = new Tools(getActivity());

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        lyt_empty = rootView.findViewById(R.id.lyt_empty);
        lyt_failed = rootView.findViewById(R.id.lyt_no_network);

        btn_empty_retry = rootView.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = rootView.findViewById(R.id.btn_failed_retry);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        categoryList = new ArrayList<>();
        mAdapter = new AdapterCategory(getActivity(), categoryList);

        // Three columns per row; the offset decoration adds item_offset spacing around each cell.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        ItemOffsetDecoration mItemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(mItemOffsetDecoration);
        recyclerView.setAdapter(mAdapter);

        // The first load starts at once, with no spinner and no network check, unlike refreshData.
        fetchData();

        setRetryListeners();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        
        return rootView;
    }

    private void setRetryListeners() {
        btn_empty_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

        btn_failed_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    /**
     * Empties the list and the grid. After 1.5 s the network is checked, and with no connection
     * the failure layout is shown.
     */
    private void refreshData() {
        // Clearing before the delay empties the grid right away while the spinner runs.
        categoryList.clear();
        mAdapter.notifyDataSetChanged();
        showRefresh(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, when retry is tapped while offline, after 1.5 s the spinner stops
                // and the failure layout shows. Only a later successful response hides that layout
                // again.
                if (tools.isNetworkAvailable()) {
                    fetchData();
                } else {
                    showRefresh(false);
                    lyt_failed.setVisibility(View.VISIBLE);
                }
            }
        }, 1500);
    }

    private void fetchData() {
        // The API key travels as a query parameter of a GET request.
        String url = Constant.SERVER_URL + "/services/api.php?get_category_index&api_key=" + Constant.API_KEY;
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A null body shows the failure layout and returns before any parsing.
                if (response == null) {
                    lyt_failed.setVisibility(View.VISIBLE);
                    return;
                }

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<ItemCategory> type,
                // which Gson needs to build ItemCategory objects instead of untyped maps.
                Type listType = new TypeToken<List<ItemCategory>>() {
                }.getType();
                List<ItemCategory> items = gson.fromJson(response.toString(), listType);

                // An empty result shows the empty layout and leaves categoryList as it was, which
                // on the refresh path is already cleared.
                if (items.size() == 0) {
                    lyt_empty.setVisibility(View.VISIBLE);
                } else {
                    // Clearing before addAll keeps a repeated fetch from duplicating categories.
                    categoryList.clear();
                    categoryList.addAll(items);
                    mAdapter.notifyDataSetChanged();
                    lyt_empty.setVisibility(View.GONE);
                    // Taps get a listener only after a non-empty load, and each later successful
                    // load sets a new listener in place of the old one.
                    setItemClickListener();
                }
                // Both the empty and the filled outcomes hide the failure layout and stop the
                // spinner.
                lyt_failed.setVisibility(View.GONE);
                showRefresh(false);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the grid keeps whatever it held, which after
                // refreshData is nothing.
                lyt_failed.setVisibility(View.VISIBLE);
                showRefresh(false);
            }
        });
        // Queued on the application-wide Volley queue; the listeners run once the response
        // arrives.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Makes a tap open the category detail 250 ms later. This needs a parent fragment, because the
     * parent's manager performs the transaction.
     */
    public void setItemClickListener() {
        mAdapter.setOnItemClickListener(new AdapterCategory.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final ItemCategory obj, int pos) {
                // The transaction runs 250 ms after the tap, and getParentFragment() is read only
                // when it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentManager manager = getParentFragment().getFragmentManager();
                        FragmentCategoryDetail fragCategoryDetail = new FragmentCategoryDetail();
                        fragCategoryDetail.setEnterTransition(new Slide(Gravity.BOTTOM));
                        fragCategoryDetail.setExitTransition(new Slide(Gravity.TOP));
                        Bundle bundle = new Bundle();
                        // The detail fragment gets the category id and name as arguments. The name
                        // is also its tag and back-stack entry name.
                        bundle.putString("category_id", obj.getCid());
                        bundle.putString("category_name", obj.getCategory_name());
                        fragCategoryDetail.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Hiding rather than replacing keeps the parent's views and state, so
                        // popping the back stack shows it again as it was.
                        fragmentTransaction.hide(getParentFragment());
                        fragmentTransaction.add(R.id.fragment_container, fragCategoryDetail, obj.getCategory_name());
                        fragmentTransaction.addToBackStack(obj.getCategory_name());
                        fragmentTransaction.commit();

                    }
                }, 250);
                showInterstitialAd();
            }
        });
    }
    
    private void showInterstitialAd() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens like a category detail, using the menu_search string as tag and back-stack
        // name.
        if (item.getItemId() == R.id.search) {
            FragmentManager manager = getParentFragment().getFragmentManager();
            FragmentSearch mFrag = new FragmentSearch();
            mFrag.setEnterTransition(new Slide(Gravity.BOTTOM));
            mFrag.setExitTransition(new Slide(Gravity.TOP));
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.hide(getParentFragment());
            fragmentTransaction.add(R.id.fragment_container, mFrag, getString(R.string.menu_search));
            fragmentTransaction.addToBackStack(getString(R.string.menu_search));
            fragmentTransaction.commit();
            return true;
        }
        // Other items are not handled here, so the host can still handle them.
        return false;
    }

    private void showRefresh(boolean show) {
        if (show) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
