/*
 * Lists either reports or complaints, depending on the WHO extra. onCreate reads WHO and ANONIMO
 * and sets isReporte. It then sets up the views, labels and adapter in that order, because
 * loadAdapter needs lvContainer from setView. The list comes from the matching implementor
 * singleton; when it returns null, a no-data dialog closes the activity.
 */
package com.ice.policiacr.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ice.policiacr.Adapter.QuejasAdapter;
import com.ice.policiacr.Adapter.ReportesAdapter;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Quejas;
import com.ice.policiacr.Entities.Reportes;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.QuejasImplementor;
import com.ice.policiacr.Implementor.ReportesImplementor;
import com.ice.policiacr.R;

import java.util.List;

public class QuejasActivity extends AppCompatActivity {


    // Variables de vista
    private ImageView imgBack;
    private TextView lblTitle;
    private TextView txtMensaje;
    private ListView lvContainer;

    /**
     * ANONIMO extra as received, handed unchanged to whichever adapter is built.
     */
    private String anonimo;

    /**
     * True only when WHO equals REPORTES; every other value shows complaints.
     */
    private boolean isReporte;

    private QuejasAdapter quejasAdapter;
    private ReportesAdapter reportesAdapter;

    private List<Quejas> quejasList;
    private List<Reportes> reportesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quejas);

        // Consultar el origen
        String who = getIntent().getExtras().getString(Constants.WHO);

        anonimo = getIntent().getExtras().getString(Constants.ANONIMO);

        // es reporte?
        isReporte = (who.equals(Constants.REPORTES) == true);

        // Inicialización de controles
        setView();
        setEventsView();
        setLabels();
        // Inicia la carga de datos
        loadAdapter();
    }

    private void setView ()
    {
        imgBack = findViewById(R.id.img_back);
        lblTitle = findViewById(R.id.lblTitle);
        txtMensaje = findViewById(R.id.txtMensaje);
        lvContainer = findViewById(R.id.lvContainer);
    }

    private void setEventsView ()
    {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Title and message text follow isReporte, so the same layout serves both sections.
     */
    private void setLabels ()
    {
        if ( isReporte == true )
        {
            lblTitle.setText(getResources().getString(R.string.psReportar));
            txtMensaje.setText(getResources().getString(R.string.mensaje));
        } else {
            lblTitle.setText(getResources().getString(R.string.psQuejas));
            txtMensaje.setText(getResources().getString(R.string.mensajeQueja));
        }
    }

    /**
     * Only one of the two list/adapter pairs is filled; the other stays null for the life of the
     * activity.
     */
    private void loadAdapter ()
    {

        if ( isReporte == true )
        {
            // Carga de la lista de reportes
            reportesList = ReportesImplementor.getInstance().getReportes();
            // A null list means no data and triggers the dialog. An empty non-null list is still
            // bound and simply shows no rows.
            if ( reportesList != null )
            {
                // Built with the application context rather than the activity.
                reportesAdapter = new ReportesAdapter(reportesList, getApplicationContext(), anonimo);
                lvContainer.setAdapter(reportesAdapter);
            } else {

                showDialog();
            }
        } else {
            // Carga de la lista de quejas

            quejasList = QuejasImplementor.getInstance().getQuejas();
            if ( quejasList != null )
            {
                quejasAdapter = new QuejasAdapter(quejasList, getApplicationContext(), anonimo);
                lvContainer.setAdapter(quejasAdapter);
            } else {
                showDialog();
            }
        }

    }

    /**
     * OK closes the activity and returns to the previous screen.
     */
    private void showDialog ()
    {
        android.support.v7.app.AlertDialog.Builder dialog = Utils.getDialog(this, getResources().getString(R.string.information), getResources().getString(R.string.no_data));

        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog.show();
    }
}
