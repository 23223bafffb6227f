/*
 * Shows the Consejos list from the ConsejosImplementor singleton in a ListView, or, when that list
 * is null, a no-data dialog that closes the screen.
 */
package com.ice.policiacr.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ice.policiacr.Adapter.ConsejosAdapter;
import com.ice.policiacr.Entities.Consejos;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.ConsejosImplementor;
import com.ice.policiacr.R;

import java.util.List;

public class ConsejosActivity extends AppCompatActivity
{
    private List<Consejos> consejosList;
    private ConsejosAdapter adapter;
    private ListView lvContainer;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consejos);

        setView();
        createEvents();
        // loadAdapter needs lvContainer, so setView must run first.
        loadAdapter();
    }

    private void setView()
    {
        imgBack = findViewById(R.id.img_back);
        lvContainer = findViewById(R.id.lvContainer);
    }

    private void createEvents()
    {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void loadAdapter()
    {
        consejosList = ConsejosImplementor.getInstance().getConsejos();

        // Only null triggers the dialog; an empty list still gets an adapter and simply shows no
        // rows.
        if(consejosList != null)
        {
            // The adapter is given the application context rather than the activity.
            adapter = new ConsejosAdapter(consejosList, getApplicationContext());
            lvContainer.setAdapter(adapter);
        }
        else
        {
            AlertDialog.Builder dialog = Utils.getDialog(this,
                    getResources().getString(R.string.information),
                    getResources().getString(R.string.no_data));
            // Confirming the no-data dialog also finishes the activity and returns to the previous
            // screen.
            dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            dialog.show();
        }
    }
}
