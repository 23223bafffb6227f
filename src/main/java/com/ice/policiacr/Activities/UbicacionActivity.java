/*
 * Lets the user choose a position on a Google map. When the map is ready, the screen starts
 * FusedLocation updates, first asking for fine-location permission if it is missing. The first
 * non-null fix, or any tap on the map, goes through setUbicacion. That method writes the Ubicacion
 * singleton, redraws a single marker, moves the camera and prints the coordinates. Updates stop
 * after the first fix and again in onDestroy, and the done button just finishes because the choice
 * is already stored.
 */
package com.ice.policiacr.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Ubicacion;
import com.ice.policiacr.Helpers.FusedLocation;
import com.ice.policiacr.R;

/**
 * Picks the place of a report or complaint. The first location fix, or a tap on the map, sets the
 * shared Ubicacion and its marker; DetalleQuejaActivity reads Ubicacion when it resumes.
 */
public class UbicacionActivity extends AppCompatActivity implements OnMapReadyCallback, FusedLocation.FusedLocationInterface {

    private GoogleMap mMap;
    private FusedLocation fusedLocation;
    private TextView lblUbicacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubicacion);

        lblUbicacion = findViewById(R.id.lblUbicacion);
        findViewById(R.id.btnListo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The activity serves as both context and callback, so fixes arrive in onLocationChanged.
        // Updates start only once the map is ready, because setUbicacion draws on mMap.
        fusedLocation = new FusedLocation(this, this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is null until this runs. Map clicks and location updates are only started from
        // here, so setUbicacion always has a map to draw on.
        mMap = googleMap;
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setUbicacion(latLng);
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocation.startLocationUpdates();
        } else {
            // The answer comes back in onRequestPermissionsResult under the same request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled request, leaves updates off, and the user
        // can still tap the map.
        if (requestCode == Constants.PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fusedLocation.startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored and updates keep running. After the first real fix, updates stop,
        // so later movement of the device does not replace a spot the user tapped.
        if (location != null) {
            setUbicacion(new LatLng(location.getLatitude(), location.getLongitude()));
            fusedLocation.stopLocationUpdates();
        }
    }

    private void setUbicacion(LatLng latLng) {
        Ubicacion.getInstance().setLatitud(latLng.latitude);
        Ubicacion.getInstance().setLonguitud(latLng.longitude);

        // clear removes the previous marker, so only the current choice is shown.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(latLng).title(getResources().getString(R.string.ubicacion)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.zoomMaps));
        // Each coordinate shows six decimals, e.g. 9.9325 and -84.08 become "9.932500,
        // -84.080000". The default locale decides the decimal sign.
        lblUbicacion.setText(String.format("%.6f, %.6f", latLng.latitude, latLng.longitude));
    }

    @Override
    protected void onDestroy() {
        // Stops updates here too, to cover leaving the screen before any fix arrived.
        fusedLocation.stopLocationUpdates();
        super.onDestroy();
    }
}
