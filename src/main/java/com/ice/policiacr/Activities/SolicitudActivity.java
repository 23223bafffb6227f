/*
 * Shows the request types stored on the device in a list, with a back arrow that closes the
 * screen. onCreate binds the views, wires the back arrow, then loads rows from
 * SolicitudesImplementor, the store that SplashActivity refills during its sync.
 */
package com.ice.policiacr.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ice.policiacr.Adapter.SolicitudesAdapter;
import com.ice.policiacr.Entities.Solicitudes;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.SolicitudesImplementor;
import com.ice.policiacr.R;

import java.util.List;

public class SolicitudActivity extends AppCompatActivity {
    private ImageView imgBack;
    private ListView lvSolicitudes;
    /**
     * Held as a field so the adapter and the list view work on the same list instance.
     */
    private List<Solicitudes> solicitudesList;
    private SolicitudesAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud);

        setView();
        setViewEvents();
        loadSolicitudes();
    }

    private void setView() {
        imgBack = findViewById(R.id.img_back);
        lvSolicitudes = findViewById(R.id.lvSolicitudes);
    }

    private void setViewEvents() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null result shows a no-data dialog whose OK button finishes the activity. An empty but
     * non-null list is still bound, which gives a blank list with no message.
     */
    private void loadSolicitudes() {
        solicitudesList = SolicitudesImplementor.getInstance().getSolicitudes();

        if (solicitudesList != null) {
            adapter = new SolicitudesAdapter(solicitudesList, getApplicationContext());
            lvSolicitudes.setAdapter(adapter);
        } else {
            AlertDialog.Builder dialog = Utils.getDialog(this, getResources().getString(R.string.information), getResources().getString(R.string.no_data));
            dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dialog.show();
        }
    }
}
