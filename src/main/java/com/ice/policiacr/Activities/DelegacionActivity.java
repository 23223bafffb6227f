/*
 * Shows one delegacion, looked up by the REP_QUE_COD extra: its name, description and picture in a
 * panel, a map marker at its coordinates, and buttons that hand those coordinates to Waze or
 * Google Maps. The map arrives asynchronously, and onMapReady places the marker, then starts the
 * permission check. That check leads to the GPS check and finally to fused location updates. A
 * permission grant or a return from location settings re-enters this chain at the matching step.
 * The first location fix only recentres the map on the delegacion and stops updates, which
 * onDestroy also stops.
 */
package com.ice.policiacr.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.Helpers.FusedLocation;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.DelegacionesImplementor;
import com.ice.policiacr.R;
import com.squareup.picasso.Picasso;

/**
 * Acts as its own map-ready callback and as the listener FusedLocation reports fixes to.
 */
public class DelegacionActivity extends AppCompatActivity implements OnMapReadyCallback, FusedLocation.FusedLocationInterface
{
    private ImageView imgBack, cancel_action;
    /**
     * Null until onMapReady; each method that touches it runs from that callback or from the
     * permission and location flows it starts.
     */
    private GoogleMap mMap;
    private Delegaciones delegacion;
    private ConstraintLayout containerView;
    private FusedLocation fusedLocation;
    /**
     * Copies of the delegacion's coordinates taken in onCreate; onLocationChanged centres on
     * these.
     */
    private double latitude,longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion);

        String codigo = getIntent().getStringExtra(Constants.REP_QUE_COD);
        // The delegacion found is dereferenced at once, so the code passed in must match a known
        // delegacion.
        delegacion = DelegacionesImplementor.getInstance().getDelegacion(codigo);
        // Created before any updates start; this activity receives its fixes through
        // onLocationChanged.
        fusedLocation = new FusedLocation(this,this);
        latitude = delegacion.getLatitud();
        longitude = delegacion.getLonguitud();

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView txtDelegacion=findViewById(R.id.txtDelegacion);
        txtDelegacion.setText(delegacion.getNombre());

        TextView txtDireccion= findViewById(R.id.txtDireccion);
        txtDireccion.setText(delegacion.getDescripcion());

        TextView txtCorreo=findViewById(R.id.txtCorreo);
        // Tapping opens a fixed web page in a browser; the delegacion's own data is not used.
        txtCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ministerio.example/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        ImageView waze = findViewById(R.id.waze);
        waze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Exactly 0.0 for both coordinates counts as having no location, and the
                // no_coordenadas dialog is shown instead of navigating; the Google Maps button
                // applies the same test.
                if(delegacion.getLatitud() == 0.0 && delegacion.getLonguitud() == 0.0)
                {
                    showMessage();
                }
                else {
                    try
                    {
                        // Example: a delegacion at 10.0, -84.0 gives ll=10.0,-84.0 with
                        // navigate=yes. If no installed app handles this scheme, startActivity
                        // throws and the no_app dialog is shown.
                        String url = "waze://?ll="+delegacion.getLatitud()+","+delegacion.getLonguitud()+"&navigate=yes";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    catch (Exception ex)
                    {
                        showMessage(getResources().getString(R.string.no_app));
                    }
                }
            }
        });

        ImageView googleMaps = findViewById(R.id.googleMaps);
        googleMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(delegacion.getLatitud() == 0.0 && delegacion.getLonguitud() == 0.0)
                {
                    showMessage();
                }
                else
                {
                    // The destination is the coordinates followed by the name in parentheses, for
                    // example daddr=10.0,-84.0 (Central); setPackage pins the intent to the Google
                    // Maps app.
                    String url = "http://maps.google.com/maps?daddr="+delegacion.getLatitud()+","+delegacion.getLonguitud()+" ("+delegacion.getNombre()+")";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.google.android.apps.maps");
                    // Without the Maps app, startActivity throws and no_app is shown, as for Waze.
                    try
                    {
                        startActivity(intent);
                    }
                    catch (Exception ex)
                    {
                        showMessage(getResources().getString(R.string.no_app));
                    }
                }
            }
        });

        ImageView imgDelegacion = findViewById(R.id.imgDelegacion);
        String linkImage = delegacion.getImagen();

        // getImagen must not return null, since contains is called on it directly. A value
        // containing "null" gets the default drawable, a value without "http" is prefixed with the
        // server image folder, and Picasso loads it only when the raw value is non-empty. Example:
        // "foto.jpg" is prefixed and loaded, while "" is also prefixed but falls to the default
        // drawable.
        if(!linkImage.contains("null")) //Cuando venga null desde la base de datos
        {
            if(!linkImage.contains("http")) //Si no contiene http
            {
                linkImage ="https://imagenes.example/resources/images/"+delegacion.getImagen(); //Carpeta de servidor
            }

            // Tests the raw value, because linkImage is never empty after the prefix above.
            if(!delegacion.getImagen().isEmpty())
            {
                Picasso.get()
                        .load(linkImage)
                        .into(imgDelegacion); //Asigna la imagen al control
            }
            else
            {
                imgDelegacion.setImageDrawable(getResources().getDrawable(R.drawable.escuela_policia)); //Carga la imagen por defecto
            }
        }
        else
        {
            imgDelegacion.setImageDrawable(getResources().getDrawable(R.drawable.escuela_policia)); //Carga la imagen por defecto
        }

        // The map is delivered later through onMapReady, so no code before that callback may use
        // mMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        containerView = findViewById(R.id.containerView);
        // The info panel starts visible, and cancel_action closes the whole activity rather than
        // hiding the panel.
        containerView.setVisibility(View.VISIBLE);

        cancel_action = findViewById(R.id.cancel_action);
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    /**
     * Shown when the delegacion has no coordinates; the OK button only dismisses it.
     */
    private void showMessage()
    {
        AlertDialog.Builder dialog = Utils.getDialog(this, getResources().getString(R.string.information), getResources().getString(R.string.no_coordenadas));
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        dialog.show();
    }

    /**
     * Same dialog with a caller-supplied message, used for the no_app case.
     */
    private void showMessage(String texto)
    {
        AlertDialog.Builder dialog = Utils.getDialog(this, getResources().getString(R.string.information), texto);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        dialog.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;

        mMap.getUiSettings().setMapToolbarEnabled(false); //Desabilita que al clickear se abra un dialogo que te lleva a Google Maps

        // The delegacion is marked whatever the permission and GPS.
        showDelegacionLocation();
        checkForLocationPermissions();
    }

    private void showDelegacionLocation()
    {
        // Coordinates of 0.0, 0.0 are not filtered here, so such a delegacion still gets a marker
        // at that point.
        LatLng delLocation = new LatLng(delegacion.getLatitud(), delegacion.getLonguitud());
        mMap.addMarker(new MarkerOptions().position(delLocation).title(delegacion.getNombre()));
        // Tapping the marker's info window shows the panel again.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                containerView.setVisibility(View.VISIBLE);
            }
        });
        // Animated, unlike the instant moveCamera in onLocationChanged.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(delLocation, Constants.zoomMaps);
        mMap.animateCamera(center);
    }

    public void checkForLocationPermissions() // Verifica que el permiso de localizacion sea concedido
    {
        // Below API 23 location permission is granted at install time, so the runtime check is
        // skipped and the same two steps run directly.
        if (Build.VERSION.SDK_INT >= 23)
        {

            if (ContextCompat.checkSelfPermission(DelegacionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                mMap.setMyLocationEnabled(true); //Habilita el boton de mi localizacion en el mapa
                checkLocationIsEnabled();
            } else
            {
                // The answer arrives asynchronously in onRequestPermissionsResult under this
                // request code.
                ActivityCompat.requestPermissions(DelegacionActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.PERMISSIONS_REQUEST_LOCATION);
            }
        } else
        {
            mMap.setMyLocationEnabled(true); //Habilita el boton de mi localizacion en el mapa
            checkLocationIsEnabled();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case Constants.PERMISSIONS_REQUEST_LOCATION:
            {
                // An empty result array, as when the request is interrupted, counts as a denial. A
                // grant re-runs checkForLocationPermissions, which now takes the granted branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkForLocationPermissions();
                } else
                {
                    Toast.makeText(DelegacionActivity.this, getResources().getString(R.string.permission), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    public void checkLocationIsEnabled() // Verifica que el GPS del telefono este habilitado
    {
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        String provider = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // Updates start only if the allowed-providers setting is non-null and non-empty and the
        // GPS provider is enabled; network-only location is not enough.
        if (provider != null && !provider.equals("") && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            fusedLocation.startLocationUpdates();

        }
        else
        {
            AlertDialog.Builder dialog = Utils.getDialog(this,
                    getResources().getString(R.string.servicioLocalizacion),
                    getResources().getString(R.string.servicioLocalizacionDetalle));
            dialog.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The settings screen is opened for a result so onActivityResult can run this
                    // check again when the user returns.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.LOCATION_RESULT);
                }
            });
            dialog.show();
            // Any running updates are stopped while location is off; if the user comes back with
            // GPS still off, the dialog is shown again.
            fusedLocation.stopLocationUpdates();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings that the GPS dialog opened: check again.
        if (requestCode == Constants.LOCATION_RESULT)
        {
            checkLocationIsEnabled();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Updates are stopped here as well, since the activity can close before a first fix
        // arrives.
        fusedLocation.stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // The fix's own coordinates are not used: the camera jumps to the stored delegacion
        // coordinates, and updates stop after the first non-null fix.
        if (location != null)
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), Constants.zoomMaps));
            fusedLocation.stopLocationUpdates();
        }
    }
}
