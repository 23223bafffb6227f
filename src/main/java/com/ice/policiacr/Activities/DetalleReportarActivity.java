/*
 * Shows the user's position on a map and offers a report action. onCreate wires the back button
 * and two report controls, requests the map asynchronously, and then reads the last GPS fix into
 * latitude and longitude. onMapReady later uses those fields to place one marker and zoom the
 * camera. Both report controls lead to the same confirmation dialog, which closes the screen on
 * OK.
 */
package com.ice.policiacr.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.R;

public class DetalleReportarActivity extends AppCompatActivity implements OnMapReadyCallback {

    private ImageView imgBack;
    private TextView btnReportar;
    private ImageView imgReportar;

    /**
     * Set only when the map callback runs, so it is null before then.
     */
    private GoogleMap mMap;

    /**
     * Filled in onCreate from the last GPS fix, or with fixed fallback coordinates when no fix can
     * be read. onMapReady compares against those same literals.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_reportar);

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnReportar = findViewById(R.id.btnReporte);
        btnReportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickReportar();
            }
        });

        imgReportar = findViewById(R.id.imgReportar);
        imgReportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickReportar();
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // getLastKnownLocation may return null when the GPS provider has no fix, which makes
        // getLongitude throw. It throws SecurityException without location permission. Both cases
        // end in the catch, which sets the fallback pair and asks the user to check permissions.
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        } catch ( Exception ex) {
            longitude = -84.070328;
            latitude = 9.918168;
            Toast.makeText(getApplication(), "Por favor verificar permisos de ubicación", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The button and the image share this method, so both behave the same way: a dialog with an
     * empty title whose OK button closes the activity.
     */
    private void ClickReportar ()
    {
        android.support.v7.app.AlertDialog.Builder dialog = Utils.getDialog(this, "", "El reporte se ha enviado satisfatoriamente.");

        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Runs on the main thread after onCreate has returned, so the coordinates read there are
     * already set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng gps = new LatLng(latitude, longitude);
        // An exact double comparison against the fallback literals chooses the marker title. A
        // real fix that matched them exactly would get the same title.
        if ( longitude == -84.070328 && latitude == 9.918168 )
        {
            mMap.addMarker(new MarkerOptions().position(gps).title("Escuela Nacional de Policia"));
        }
        else {
            mMap.addMarker(new MarkerOptions().position(gps).title("Su posición actual"));
        }

        mMap.moveCamera(CameraUpdateFactory.newLatLng(gps));

        // Zooms to level 18 over 2000 ms, with no callback for when the animation ends.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(18), 2000, null);
    }
}
