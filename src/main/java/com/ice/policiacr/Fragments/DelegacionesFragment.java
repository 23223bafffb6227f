/*
 * Lists the delegations held locally in a ListView, with a search box above it. The full list
 * loads once when the view is created. After that, every text change builds a new adapter: empty
 * text reloads the full list through loadAdapter(), and any other text goes to the overload that
 * queries DelegacionesImplementor with that text. delegacionesList holds whatever was loaded last.
 */
package com.ice.policiacr.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ice.policiacr.Adapter.DelegacionesAdapter;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.DelegacionesImplementor;
import com.ice.policiacr.R;

import java.util.List;

public class DelegacionesFragment extends Fragment {

    private ListView lvContainer;
    private EditText etSearch;
    private DelegacionesAdapter delegacionesAdapter;
    private List<Delegaciones> delegacionesList;
    private List<Delegaciones> delegacionesList_p;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_delegaciones, container, false);

        lvContainer = rootView.findViewById(R.id.lvContainer);
        etSearch = rootView.findViewById(R.id.etSearch);
        // The watcher is attached before the first load, and only the user's typing triggers it.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an empty box restores the full list; a single space is passed on as a
                // search term.
                if(charSequence.toString().isEmpty() || charSequence.toString().equals("")){
                    loadAdapter();
                }else{
                    loadAdapter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadAdapter();

        return rootView;

    }

    private void loadAdapter(){
        // When the local store returns null, the no_data dialog appears and the previous adapter
        // stays on the list.
        delegacionesList = DelegacionesImplementor.getInstance().getDelegaciones();
        if(delegacionesList != null){
            // Each call builds a fresh adapter from the application context and the activity.
            delegacionesAdapter = new DelegacionesAdapter(delegacionesList, getActivity().getApplicationContext(), getActivity());
            lvContainer.setAdapter(delegacionesAdapter);
        } else {
            AlertDialog.Builder dialog = Utils.getDialog(getContext(),
                    getResources().getString(R.string.information),
                    getResources().getString(R.string.no_data));

            dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.show();
        }
    }

    private void loadAdapter(CharSequence cs){
        // Called on every keystroke. The filtered result goes straight into a new adapter, and
        // what that adapter shows for a null or empty result depends on DelegacionesAdapter.
        delegacionesList = DelegacionesImplementor.getInstance().getDelegaciones(cs);
        delegacionesAdapter = new DelegacionesAdapter(delegacionesList, getActivity().getApplicationContext(), getActivity());
        lvContainer.setAdapter(delegacionesAdapter);
    }
}
