/*
 * Shows the police delegations near the user on a map. getMapAsync leads to onMapReady, then to
 * the permission check, then to checkLocationIsEnabled. That method starts fused location updates
 * and builds the query from the best cached fix. AsyncTaskGetCercanas sends the coordinates to the
 * service, swaps each result for its local record and places one marker per delegation. Tapping a
 * marker's info window fills the detail panel and sets delegacionActual, which the Waze and Google
 * Maps buttons navigate to. The request field also acts as a flag: (0, 0) means no query has been
 * sent yet, so onLocationChanged sends one on the first fix.
 */
package com.ice.policiacr.Fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.Entities.Request.LatLongRequest;
import com.ice.policiacr.Helpers.FusedLocation;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.DelegacionesImplementor;
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

import java.util.List;

import org.json.JSONObject;

public class DelegacionesCercanasFragment extends Fragment implements OnMapReadyCallback, FusedLocation.FusedLocationInterface {


    private GoogleMap mMap;
    private FusedLocation fusedLocation;
    /**
     * Coordinates sent to the service; (0.0, 0.0) means the query is still pending, which
     * onLocationChanged checks before sending.
     */
    private LatLongRequest request;
    /**
     * Written on the background thread by AsyncTaskGetCercanas and then overwritten element by
     * element with local records. It stays null until a response parses, and the info-window
     * listener iterates it.
     */
    private List<Delegaciones> delegaciones;
    private ImageView imgDelegacion;
    private TextView txtDelegacion;
    private TextView txtDireccion;
    private TextView txtCorreo;
    private ConstraintLayout containerView;
    private ImageView cancel_action;
    /**
     * Set only by the info-window listener; the Waze and Google Maps buttons read it and assume a
     * marker has already been tapped.
     */
    private Delegaciones delegacionActual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragmente_cercanas, container, false);

        // View Mapa
        SupportMapFragment mMapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady fires later and starts the permission and location chain, so no location work
        // happens before the map exists.
        mMapView.getMapAsync(this);

        // This fragment receives the fixes in onLocationChanged; updates start only once
        // checkLocationIsEnabled passes.
        fusedLocation = new FusedLocation(getActivity(), this);

        containerView = rootView.findViewById(R.id.containerView);
        cancel_action = rootView.findViewById(R.id.cancel_action);
        imgDelegacion = rootView.findViewById(R.id.imgDelegacion);
        txtDelegacion = rootView.findViewById(R.id.txtDelegacion);
        txtDireccion = rootView.findViewById(R.id.txtDireccion);
        txtCorreo = rootView.findViewById(R.id.txtCorreo);

        ImageView waze = rootView.findViewById(R.id.waze);
        waze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pair (0, 0) counts as "no coordinates"; lat 10.0 with lon 0 still
                // navigates, because both values must be zero to show the message.
                if(delegacionActual.getLatitud() == 0 && delegacionActual.getLonguitud() == 0){
                    showMessage(getResources().getString(R.string.no_coordenadas));
                } else {
                    try {
                        String url = "waze://?ll=" + delegacionActual.getLatitud() + "," + delegacionActual.getLonguitud() + "&navigate=yes";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        showMessage(getResources().getString(R.string.no_app));
                    }
                }
            }
        });

        ImageView googleMaps = rootView.findViewById(R.id.googleMaps);
        googleMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegacionActual.getLatitud() == 0 && delegacionActual.getLonguitud() == 0){
                    showMessage(getResources().getString(R.string.no_coordenadas));
                } else {
                    try {
                        // The delegation name is appended in parentheses as the destination label.
                        // setPackage limits the intent to the Google Maps app, so without that app
                        // startActivity throws and no_app is shown.
                        String url = "http://maps.google.com/maps?daddr=" + delegacionActual.getLatitud() + ","
                                + delegacionActual.getLonguitud() + " (" + delegacionActual.getNombre() + ")";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } catch (Exception e) {
                        showMessage(getResources().getString(R.string.no_app));
                    }
                }
            }
        });

        txtCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same fixed web page for every delegation; the selected delegation is
                // not used.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.seguridadpublica.go.cr/"));
                startActivity(i);
            }
        });

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; delegacionActual keeps its last value.
                containerView.setVisibility(View.GONE);
            }
        });

        return rootView;

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Turns off the toolbar that the map shows for a tapped marker; the panel's buttons offer
        // navigation instead.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Runs only after mMap is assigned, because the permission path calls
        // mMap.setMyLocationEnabled.
        checkForLocationPermissions();
    }

    public void checkForLocationPermissions() {
        // Runtime permissions exist from API 23; on older versions the install-time grant is
        // enough, so location is enabled directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
                checkLocationIsEnabled();
            } else {
                // Asked through the fragment, so that the answer comes back to this fragment.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            mMap.setMyLocationEnabled(true);
            checkLocationIsEnabled();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSIONS_REQUEST_LOCATION: {
                // On a grant, the method re-enters checkForLocationPermissions, which now passes.
                // On a denial or an empty result, only a toast appears and no query is sent.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForLocationPermissions();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void checkLocationIsEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // LOCATION_PROVIDERS_ALLOWED lists the enabled providers; null or empty means location is
        // off. GPS must also be on, so a device with network-only location still gets the settings
        // dialog.
        String provider = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider != null && !provider.equals("") && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Updates start before the cached fix is read, so a fix can still arrive even if no
            // cached one exists.
            fusedLocation.startLocationUpdates();

            // The query uses the cached fix. Fused updates arrive later and move the camera.
            Location oldLocation = getLastKnownLocation(locationManager);
            try {

                // With no cached fix on any provider, oldLocation is null and this throws.
                // Execution then jumps to the catch, and onLocationChanged sends the request with
                // the first fix.
                request = new LatLongRequest(oldLocation.getLatitude(), oldLocation.getLongitude());
                // Llamada de servicios para conseguir las Delegaciones Cercanas
                new AsyncTaskGetCercanas().execute();

            } catch (Exception ex) {

                // Marks the query as pending; onLocationChanged replaces it with the first real
                // fix and runs the task.
                request = new LatLongRequest(0.0, 0.0);

            }

            // The listener matches the tapped marker's title against delegation names. Markers are
            // only added in onPostExecute after delegaciones is filled, so the list is set when
            // this runs.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    for(Delegaciones delegacion : delegaciones){
                        // delegacionActual is assigned before the match test. After a pass with no
                        // match, it holds the last element, which may be null. With two
                        // delegations of the same name, the first one wins.
                        delegacionActual = delegacion;
                        // Null entries are codes with no local record and are skipped.
                        if(delegacion != null && delegacion.getNombre().equals(marker.getTitle())){
                            containerView.setVisibility(View.VISIBLE);
                            txtDelegacion.setText(delegacion.getNombre());
                            // Only the two text views are updated; imgDelegacion is not touched
                            // here.
                            txtDireccion.setText(delegacion.getDescripcion());
                            break;
                        }
                    }

                }
            });

        } else {

            // Si no tiene activado el gps, se le notifico al usuario
            AlertDialog.Builder dialog = Utils.getDialog(getActivity(),
                    getResources().getString(R.string.servicioLocalizacion),
                    getResources().getString(R.string.servicioLocalizacionDetalle));

            dialog.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Uses LOCATION_RESULT so that onActivityResult runs the check again when the
                    // user returns from settings.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.LOCATION_RESULT);
                }
            });

            dialog.show();
            // Updates stay off while location is disabled; they restart when
            // checkLocationIsEnabled passes later.
            fusedLocation.stopLocationUpdates();

        }
    }

    /**
     * Among the enabled providers, picks the cached fix with the smallest accuracy radius. For
     * example, gps at 5 m beats network at 30 m. It returns null when no provider has a cached
     * fix.
     */
    private Location getLastKnownLocation(LocationManager mLocationManager) {
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings that the GPS dialog opened: check again.
        if (requestCode == Constants.LOCATION_RESULT) {
            checkLocationIsEnabled();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops updates so that no fix reaches onLocationChanged after the view and its map are
        // gone.
        fusedLocation.stopLocationUpdates();
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // No cached fix was there for the query (see checkLocationIsEnabled): send it now.
            if (request.getLatitud() == 0.0 && request.getLonguitud() == 0.0) {
                request = new LatLongRequest(location.getLatitude(), location.getLongitude());
                new AsyncTaskGetCercanas().execute();
            }
            // Centres the camera at zoom 13; updates stop right after, so only the first non-null
            // fix moves the camera.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));

            fusedLocation.stopLocationUpdates();
        }
    }

    // Sirve para enviar peticiones al cloud
    private class AsyncTaskGetCercanas extends AsyncTask<String, Integer, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute on both branches; it cannot be
         * cancelled, so the user waits for the task to finish.
         */
        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Creacion de ProgressDialog
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            loadingDialog.setMessage(getResources().getString(R.string.obteniendo));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs on a worker thread and reads the request field as it stands at that moment.
                String jsonToSend = JSONHelper.getInstance().createJsonLatLongToSend(request);
                // Sends the coordinates as a JSON body by PUT to the delegations URL. The
                // SER_CERCANAS array of the reply is parsed by Helpers.JSONHelper, a different
                // class from the imported Service.JSONHelper.
                JSONObject response = new JSONObject(RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getDelegacionesURL(), jsonToSend));
                delegaciones = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDelegacionesIdFromJSON(response.getJSONArray(Constants.SER_CERCANAS));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            if(delegaciones == null){

                AlertDialog.Builder dialog = Utils.getDialog(getContext(),
                        getResources().getString(R.string.warningAlertTitle),
                        getResources().getString(R.string.mensaje_cercanas));

                dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog.show();

            } else {
                // Each service entry is replaced by the local record with the same code, so
                // markers use the local name and coordinates. A code not synced yet gives null and
                // no marker.
                for(int i = 0; i < delegaciones.size(); i ++){
                    delegaciones.set(i, DelegacionesImplementor.getInstance().getDelegacion(delegaciones.get(i).getCodigo()));
                    // Markers need both coordinates non-zero, which is stricter than the buttons'
                    // both-zero test. For example, lat 10.0 with lon 0 gets no marker.
                    if(delegaciones.get(i) != null && delegaciones.get(i).getLatitud() != 0 && delegaciones.get(i).getLonguitud() != 0){
                        LatLng position = new LatLng(delegaciones.get(i).getLatitud(), delegaciones.get(i).getLonguitud());
                        // The title is the key the info-window listener later matches on.
                        mMap.addMarker(new MarkerOptions().position(position).title(delegaciones.get(i).getNombre()));
                    }
                }
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows an information dialog whose OK button only closes it.
     */
    private void showMessage(String message){
        AlertDialog.Builder dialog = Utils.getDialog(getContext(),
                getResources().getString(R.string.information), message);

        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

}
