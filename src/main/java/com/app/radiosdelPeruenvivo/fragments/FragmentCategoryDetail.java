/*
 * Fetches one category's radios and lists their names under the category's name. The arguments
 * must carry category_name and category_id as strings. The id goes into a get_category_detail
 * request sent through MyApplication's shared Volley queue. Gson turns the JSON array that comes
 * back into ItemRadio objects, which are then reduced to their names for a plain ArrayAdapter.
 */
package com.app.radiosdelPeruenvivo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.activities.MyApplication;
import com.app.radiosdelPeruenvivo.models.ItemRadio;
import com.app.radiosdelPeruenvivo.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the name of the category in its arguments and the names of its radios.
 */
public class FragmentCategoryDetail extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_detail, container, false);
        TextView txt_category_name = rootView.findViewById(R.id.txt_category_name);
        txt_category_name.setText(getArguments().getString("category_name"));
        final ListView list_radio = rootView.findViewById(R.id.list_radio);

        // With category_id "1" and the tests' SERVER_URL, this asks the local server for
        // services/api.php?get_category_detail&id=1&api_key=..., and the stub answers with the
        // radios whose cid is 1.
        String url = Constant.SERVER_URL + "/services/api.php?get_category_detail&id=" + getArguments().getString("category_id") + "&api_key=" + Constant.API_KEY;
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The anonymous TypeToken subclass keeps the generic List<ItemRadio> type, so Gson
                // can fill the ItemRadio fields whose names match the JSON keys.
                List<ItemRadio> items = new Gson().fromJson(response.toString(), new TypeToken<List<ItemRadio>>() {
                }.getType());
                List<String> names = new ArrayList<>();
                for (ItemRadio itemRadio : items) {
                    names.add(itemRadio.getRadio_name());
                }
                // Volley delivers responses on the main thread, so the adapter can be set here
                // directly.
                list_radio.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(request);
        return rootView;
    }
}
