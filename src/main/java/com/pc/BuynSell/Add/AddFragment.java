/*
 * Fragment that inflates the search layout and attaches a SearchAdpater, built with a null second
 * argument, to its list view.
 */
package com.pc.BuynSell.Add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.Search.SearchAdpater;
import com.pc.BuynSell.fragmenttab.BaseFragment;

import java.util.ArrayList;

public class AddFragment extends BaseFragment {
    ListView searchlist;
    SearchAdpater searchAdpater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.search, container, false);
        searchlist = (ListView) view.findViewById(R.id.searchlist);
        ArrayList<String> list = new ArrayList<>();
        for (int i=0; i<50;i++)
            list.add("Category "+String.valueOf(i));
        searchAdpater = new SearchAdpater(getActivity(), null);
        searchlist.setAdapter(searchAdpater);

        return view;
    }

}
