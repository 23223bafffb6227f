/*
 * Covers the delegations, tips, requests and quick-report screens through the home menu, with
 * catalogues synced by the splash screen that home() runs. Location is controlled through
 * Robolectric's shadows: the tests grant or withhold ACCESS_FINE_LOCATION, enable or disable the
 * GPS provider, and deliver GPS readings. The maps are then read through AppHost.map, which waits
 * for each screen's own map setup. Nearest-delegation tests depend on what the shared
 * AppHost.SERVER answers, and cercanasWithoutAnswerWarns swaps that server's data, restoring it in
 * a finally block. Helpers near the end find pager fragments, read list rows and marker titles,
 * accept the location-off dialog, and confirm a report.
 */
package com.ice.policiacr;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ice.policiacr.Activities.ConsejosActivity;
import com.ice.policiacr.Activities.DelegacionActivity;
import com.ice.policiacr.Activities.DelegacionesActivity;
import com.ice.policiacr.Activities.DetalleReportarActivity;
import com.ice.policiacr.Activities.MainActivity;
import com.ice.policiacr.Activities.ReportarMenuActivity;
import com.ice.policiacr.Activities.SolicitudActivity;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.Fragments.DelegacionesCercanasFragment;
import com.ice.policiacr.Fragments.DelegacionesFragment;
import com.ice.policiacr.Implementor.DelegacionesImplementor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Delegations (list, search, detail, nearest), tips, requests and the quick report, driven through
 * the app's screens against the web service and Play services stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegacionesTest {

    /**
     * Delegation names and Heredia's address as they appear in the synced data.
     */
    private static final String SJ = "Delegacion Policial San Jose Centro";
    private static final String HE = "Delegacion Policial Heredia";
    private static final String AL = "Delegacion Policial Alajuela";
    private static final String HE_DIR = "Costado norte del Parque Central de Heredia. Tel. 2261-0008";

    /**
     * Taken from the application Robolectric builds for each test, so shadow changes made to it
     * apply only to the current test.
     */
    private Application app;
    private LocationManager locations;

    @Before
    public void setUp() {
        AppHost.freshProcess();
        app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void delegacionesListSearchesAndOpensTheDetail() {
        // Granted before the screen opens, so the screen has no permission request to make.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DelegacionesActivity screen = AppHost.open(home(), R.id.btnDelegaciones, DelegacionesActivity.class);
        View list = page(screen, DelegacionesFragment.class).getView();
        ListView rows = list.findViewById(R.id.lvContainer);
        // All six synced delegations appear, in alphabetical order.
        assertEquals(Arrays.asList(AL, "Delegacion Policial Cartago", HE, "Delegacion Policial Liberia",
                "Delegacion Policial Limon", SJ), names(rows));

        ((EditText) list.findViewById(R.id.etSearch)).setText("Heredia");
        // The adapter filters at once, but the row views are laid out later, hence the wait on the
        // child count before clicking.
        assertEquals(Arrays.asList(HE), names(rows));
        AppHost.waitFor("the filtered row", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent started = AppHost.nextStarted(screen);
        // The detail screen receives only the delegation's code, under the extra "Code_Rep_Quej".
        assertEquals("DP-HE01", started.getStringExtra("Code_Rep_Quej"));

        DelegacionActivity detail = Robolectric.buildActivity(DelegacionActivity.class, started).setup().get();
        assertEquals(HE, text(detail, R.id.txtDelegacion));
        assertEquals(HE_DIR, text(detail, R.id.txtDireccion));
        GoogleMap map = AppHost.map(detail.getSupportFragmentManager());
        assertEquals(1, map.getMarkers().size());
        assertEquals(HE, map.getMarkers().get(0).getTitle());
        // The marker uses the coordinates stored for DP-HE01.
        assertEquals(new LatLng(9.9986, -84.117), map.getMarkers().get(0).getPosition());

        detail.findViewById(R.id.waze).performClick();
        // Both navigation links are built from the same coordinates; the Maps URL is only checked
        // up to the destination, since more may follow it.
        assertEquals("waze://?ll=9.9986,-84.117&navigate=yes", AppHost.nextStarted(detail).getDataString());
        detail.findViewById(R.id.googleMaps).performClick();
        Intent maps = AppHost.nextStarted(detail);
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertTrue(maps.getDataString(), maps.getDataString().startsWith("http://maps.google.com/maps?daddr=9.9986,-84.117"));
        // Every cursor these screens opened must have been closed.
        AppHost.assertCursorsClosed();
    }

    /** Location is granted at the prompt, and the phone has no fix until GPS gives one. */
    @Test
    public void cercanasMarksTheNearestAndShowsTheTappedOne() {
        // Permission is not granted, so the nearest tab has to ask for it.
        DelegacionesActivity screen = AppHost.open(home(), R.id.btnDelegaciones, DelegacionesActivity.class);
        screen.findViewById(R.id.tabCercanas).performClick();
        DelegacionesCercanasFragment near = page(screen, DelegacionesCercanasFragment.class);
        // Waiting for the map first ensures the fragment's setup, including its permission
        // request, has run before the request is read.
        GoogleMap map = AppHost.map(near.getChildFragmentManager());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Simulates the user accepting the prompt: the shadow grants the permission, then the
        // activity receives the result as it would from the system.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The reading at 9.93, -84.08 is delivered only once the screen has asked the GPS provider
        // for updates; delivered earlier, it would reach no one.
        AppHost.waitFor("location updates", () -> !shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(locations).simulateLocation(fix(9.93, -84.08));
        // The server's answer for that point yields three markers, in the order checked next.
        AppHost.waitFor("the nearest markers", () -> map.getMarkers().size() == 3);
        assertEquals(Arrays.asList(SJ, HE, AL), titles(map));
        assertFalse("the progress dialog is dismissed", ShadowDialog.getLatestDialog().isShowing());

        // The detail panel stays hidden until an info window is tapped; marker 1 is Heredia's.
        View panel = near.getView().findViewById(R.id.containerView);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(map.performInfoWindowClick(map.getMarkers().get(1)));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(HE, ((TextView) panel.findViewById(R.id.txtDelegacion)).getText().toString());
        assertEquals(HE_DIR, ((TextView) panel.findViewById(R.id.txtDireccion)).getText().toString());
    }

    @Test
    public void consejosAndSolicitudesListTheSyncedRows() {
        MainActivity main = home();
        ConsejosActivity tips = AppHost.open(main, R.id.btnConsejos, ConsejosActivity.class);
        assertEquals(Arrays.asList("Seguridad en casa", "Seguridad en la calle"),
                names(tips.findViewById(R.id.lvContainer)));
        SolicitudActivity requests = AppHost.open(main, R.id.btnSolicitudes, SolicitudActivity.class);
        assertEquals(Arrays.asList("Vigilancia de vivienda", "Charla preventiva"),
                names(requests.findViewById(R.id.lvSolicitudes)));
        // The tips and requests lists must also close their cursors.
        AppHost.assertCursorsClosed();
    }

    /** Without a GPS fix the fallback place is marked; with one, the fix. Both buttons confirm. */
    @Test
    public void reporteRapidoMarksThePlaceAndConfirms() {
        // No permission and no GPS reading yet, so the quick report marks the fallback place and
        // shows a toast about permissions.
        ReportarMenuActivity menu = AppHost.open(home(), R.id.btnReportarMenu, ReportarMenuActivity.class);
        DetalleReportarActivity fallback = AppHost.open(menu, R.id.btnReportarRapido, DetalleReportarActivity.class);
        Marker school = AppHost.map(fallback.getSupportFragmentManager()).getMarkers().get(0);
        assertEquals("Escuela Nacional de Policia", school.getTitle());
        assertEquals(new LatLng(9.918168, -84.070328), school.getPosition());
        assertEquals("Por favor verificar permisos de ubicación", ShadowToast.getTextOfLatestToast());
        // btnReporte is the first of the two buttons that send the report.
        confirm(fallback, R.id.btnReporte);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The reading is given before the second screen opens, so it can place the marker at the
        // phone's position.
        shadowOf(locations).simulateLocation(fix(10.0, -84.2));
        DetalleReportarActivity here = AppHost.open(menu, R.id.btnReportarRapido, DetalleReportarActivity.class);
        GoogleMap map = AppHost.map(here.getSupportFragmentManager());
        assertEquals(1, map.getMarkers().size());
        assertEquals("Su posición actual", map.getMarkers().get(0).getTitle());
        // The camera is centred on the phone's position.
        assertEquals(new LatLng(10.0, -84.2), map.getCameraTarget());
        confirm(here, R.id.imgReportar);
    }

    @Test
    public void searchWithoutMatchEmptiesTheListAndClearingRestoresIt() {
        DelegacionesActivity screen = AppHost.open(home(), R.id.btnDelegaciones, DelegacionesActivity.class);
        View list = page(screen, DelegacionesFragment.class).getView();
        ListView rows = list.findViewById(R.id.lvContainer);
        EditText search = list.findViewById(R.id.etSearch);
        // A search with no match empties the adapter without any dialog, and clearing it brings
        // back all six rows.
        search.setText("Puntarenas");
        assertEquals(0, rows.getAdapter().getCount());
        assertNull("no dialog for an empty search", ShadowDialog.getLatestDialog());
        search.setText("");
        assertEquals(6, rows.getAdapter().getCount());
    }

    /**
     * No usable answer from DelegacionesCerc shows mensaje_cercanas; an answer naming a delegation
     * the phone has not synced still marks the ones it has.
     */
    @Test
    public void cercanasWithoutAnswerWarns() throws Exception {
        // Permission and a GPS reading are set before the screen opens, so the nearest lookup can
        // start at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).simulateLocation(fix(9.93, -84.08));
        MainActivity main = home();
        // The server's data is shared by every test, so the original object is kept and put back
        // in finally.
        JSONObject saved = AppHost.SERVER.data;
        try {
            // A row the stand-in can't read: it answers an error without DelegCercanas.
            AppHost.SERVER.data = new JSONObject().put("DEL", new JSONArray().put("?"));
            DelegacionesActivity screen = AppHost.open(main, R.id.btnDelegaciones, DelegacionesActivity.class);
            GoogleMap map = AppHost.map(page(screen, DelegacionesCercanasFragment.class).getChildFragmentManager());
            // The warning is polled for, because it follows the server's answer.
            AppHost.waitFor("the warning", () -> app.getString(R.string.mensaje_cercanas).equals(AppHost.dialogMessage()));
            assertEquals(0, map.getMarkers().size());

            // Copied through toString, so the added row changes only the copy and never the saved
            // original.
            AppHost.SERVER.data = new JSONObject(saved.toString());
            // main was built before this row existed, so its sync never stored DP-NU01 on the
            // phone; its coordinates equal the phone's position.
            AppHost.SERVER.data.getJSONArray("DEL").put(new JSONObject().put("COD", "DP-NU01").put("LAT", "9.93").put("LONG", "-84.08"));
            DelegacionesCercanasFragment near = page(AppHost.open(main, R.id.btnDelegaciones, DelegacionesActivity.class), DelegacionesCercanasFragment.class);
            GoogleMap synced = AppHost.map(near.getChildFragmentManager());
            // Only two markers appear, because the unsynced row draws none.
            AppHost.waitFor("the synced nearest markers", () -> synced.getMarkers().size() == 2);
            assertEquals(Arrays.asList(SJ, HE), titles(synced));
            assertTrue(synced.performInfoWindowClick(synced.getMarkers().get(1)));
            assertEquals(HE, ((TextView) near.getView().findViewById(R.id.txtDelegacion)).getText().toString());
        } finally {
            AppHost.SERVER.data = saved;
        }
    }

    /**
     * Waze and Google Maps tell a delegation without coordinates, and a phone without the app,
     * apart; with location off the detail is still marked, asks to turn location on and, back from
     * the settings, looks for the phone.
     */
    @Test
    public void delegacionWithoutCoordinatesAppsOrLocationSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Writes two delegations straight into the local database: San Carlos with 0, 0
        // coordinates, and San Jose with real ones.
        DelegacionesImplementor.getInstance().saveDelegaciones(Arrays.asList(
                new Delegaciones("DP-SC01", "Delegacion Policial San Carlos", "Ciudad Quesada", "", 0, 0),
                new Delegaciones("DP-SJ01", SJ, "Avenida 6", "", 9.9325, -84.0795)));

        // With 0, 0 coordinates, both buttons show no_coordenadas and start nothing.
        DelegacionActivity nowhere = detail("DP-SC01");
        for (int button : new int[]{R.id.waze, R.id.googleMaps}) {
            nowhere.findViewById(button).performClick();
            assertEquals(app.getString(R.string.no_coordenadas), AppHost.dialogMessage());
            assertNull(shadowOf(nowhere).getNextStartedActivity());
        }

        // checkActivities(true) makes starting an intent that no installed activity resolves
        // behave as on a phone without Waze or Maps; it is turned off again afterwards.
        shadowOf(app).checkActivities(true);
        DelegacionActivity noApps = detail("DP-SJ01");
        for (int button : new int[]{R.id.waze, R.id.googleMaps}) {
            noApps.findViewById(button).performClick();
            assertEquals(app.getString(R.string.no_app), AppHost.dialogMessage());
        }
        shadowOf(app).checkActivities(false);

        // GPS is off before the detail opens; the delegation's marker and name must still be
        // shown.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DelegacionActivity off = detail("DP-SJ01");
        assertEquals(new LatLng(9.9325, -84.0795), AppHost.map(off.getSupportFragmentManager()).getMarkers().get(0).getPosition());
        assertEquals(SJ, text(off, R.id.txtDelegacion));
        // Counted before turning location on, so the wait below notices a new request rather than
        // an old one.
        int requests = shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        turnLocationOn(off);
        AppHost.waitFor("location updates", () -> shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size() > requests);
    }

    @Test
    public void cercanasLooksAgainAfterLocationIsTurnedOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).simulateLocation(fix(9.93, -84.08));
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The phone has permission and a position, but GPS is off, so the nearest tab shows the
        // location-off dialog.
        DelegacionesActivity screen = AppHost.open(home(), R.id.btnDelegaciones, DelegacionesActivity.class);
        GoogleMap map = AppHost.map(page(screen, DelegacionesCercanasFragment.class).getChildFragmentManager());
        turnLocationOn(screen);
        // Once back from the settings with GPS on, the tab looks again and draws the three nearest
        // markers.
        AppHost.waitFor("the nearest markers", () -> map.getMarkers().size() == 3);
    }

    // ---- helpers ----

    /** The splash screen syncs the catalogues and opens the home menu. */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, AppHost.startApp()).setup().get();
    }

    private static DelegacionActivity detail(String code) {
        // Opens the detail directly with the code extra, just as the list's row click does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DelegacionActivity.class).putExtra("Code_Rep_Quej", code);
        return Robolectric.buildActivity(DelegacionActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T page(DelegacionesActivity screen, Class<T> type) {
        // Searches only the fragments attached to the activity, so a page the pager has not built
        // yet fails with the AssertionError below.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName() + " in the pager");
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            titles.add(marker.getTitle());
        return titles;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Builds each row from the adapter instead of reading the ListView's children, so rows
        // that are not laid out yet are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtNombre)).getText().toString());
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // The reading is stamped with the current time, so it is recent when it is delivered.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Accepts the location-off dialog, turns GPS on in the settings it opens and returns. */
    private void turnLocationOn(Activity screen) {
        // The dialog must be the location-services one; its OK button opens the settings for a
        // result.
        assertEquals(app.getString(R.string.servicioLocalizacionDetalle), AppHost.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // GPS is enabled, yet the result is delivered as canceled, so the screen has to check the
        // provider itself rather than rely on the result code.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
    }

    /** Reporting shows the confirmation; its OK closes the screen. */
    private static void confirm(Activity screen, int button) {
        screen.findViewById(button).performClick();
        assertEquals("El reporte se ha enviado satisfatoriamente.", AppHost.dialogMessage());
        // The confirmation shows while the screen is still open; only its OK button closes the
        // screen.
        assertFalse(screen.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the screen to close", screen::isFinishing);
    }
}
