/*
 * Lists the saved station records from DatabaseHandler in a RecyclerView through AdapterRecord,
 * and narrows them with that adapter's filter on every change to the search box's text.
 * loadRecords builds a fresh adapter from the database each time and reapplies the box's current
 * text, so a reload keeps the narrowing. It runs once when the view is made, and again on each
 * local broadcast it hears, which it does only between onResume and onPause.
 */
package com.app.radiosdelPeruenvivo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.adapters.AdapterRecord;
import com.app.radiosdelPeruenvivo.utils.DatabaseHandler;

/**
 * A search box over the saved records. The list is read again on "TAG_REFRESH".
 */
public class FragmentSearch extends Fragment {

    private EditText edt_search;
    private RecyclerView recyclerView;
    private AdapterRecord adapterRecord;
    private DatabaseHandler databaseHandler;

    /**
     * Kept in a field so that onPause unregisters the same object that onResume registered.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRecords();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        databaseHandler = new DatabaseHandler(getActivity());

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        edt_search = rootView.findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field on each change, so after a reload it filters the newest adapter
                // rather than the one present when the watcher was added.
                adapterRecord.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Must come after edt_search, recyclerView and databaseHandler are set, because
        // loadRecords uses all three.
        loadRecords();
        return rootView;
    }

    /** Reads the records again; the text in the box narrows the new list. */
    private void loadRecords() {
        adapterRecord = new AdapterRecord(getActivity(), databaseHandler.getAllData());
        recyclerView.setAdapter(adapterRecord);
        // Without this step, a refresh while text is in the box would show every record until the
        // next keystroke.
        adapterRecord.getFilter().filter(edt_search.getText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the screen is resumed; a broadcast sent while it is paused is
        // missed, and the list is not reread when the screen comes back.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("TAG_REFRESH"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onPause();
    }
}
