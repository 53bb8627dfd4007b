/*
 * Inflates fragment_home and adds FragmentCategory to child_container through the child fragment
 * manager. It does this only when not restoring, because after recreation the child manager brings
 * the child back by itself and a second add would stack a duplicate.
 */
package com.app.radiosdelPeruenvivo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.radiosdelPeruenvivo.R;

/**
 * The parent that MainActivity shows first: it holds FragmentCategory as its child.
 */
public class FragmentHome extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.child_container, new FragmentCategory()).commit();
        }
        return rootView;
    }
}
