/*
 * Drives the report and complaint screens end to end under Robolectric against the web service in
 * AppHost.SERVER. Each test reaches a list for Reportes or Quejas, either by logging in or through
 * a stored session. It then taps a row to start DetalleQuejaActivity, sets the place through
 * UbicacionActivity and optionally a photo, sends, and inspects what the server recorded. setUp
 * runs AppHost.startApp before any list is built, and the helpers join view texts and JSON fields
 * with '|' so one assertEquals checks several values.
 */
package com.ice.policiacr;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ice.policiacr.Activities.DetalleQuejaActivity;
import com.ice.policiacr.Activities.LoginActivity;
import com.ice.policiacr.Activities.QuejasActivity;
import com.ice.policiacr.Activities.UbicacionActivity;
import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.Entities.Genero;
import com.ice.policiacr.Entities.Ubicacion;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.IncidenteRequestImplementor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;
import java.util.stream.Collectors;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports and complaints against the web service stand-in: the lists of types, the form,
 * the send and its answers, and the queue that the next start resends. The stand-in is shared, so
 * a test finds its incidents by a unique comment.
 */
@RunWith(RobolectricTestRunner.class)
public class IncidentTest {

    /**
     * Name, cédula and phone in the '|'-joined form that texts and fields produce, so one string
     * matches the three form fields or the NOM, CED and TEL fields of a sent incident;
     * storeSession also splits it into session values.
     */
    private static final String ANA = "Ana Mora Solis|1-1234-0567|8888-1234";

    /**
     * Used to grant permissions, read which activity was started next and reach system services
     * such as LocationManager.
     */
    private Application app;

    @Before
    public void setUp() {
        // freshProcess runs first so each test starts the app from the state it sets up rather
        // than whatever an earlier test left.
        AppHost.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // Granted before startApp and before any screen asks, so camera, gallery storage and
        // location flows run without a permission prompt.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        AppHost.startApp();
    }

    @Test
    public void loggedInUserFilesAReportWithACameraPhoto() {
        // The form for the Robo row is expected to carry WHO Reportes, code 1 and ANONIMO NO; its
        // personal fields come from the session logIn stored, and reports hide the discrimination
        // spinner.
        ActivityController<DetalleQuejaActivity> form = openRow(logIn("Reportes"), "Robo", "Reportes|1|NO");
        DetalleQuejaActivity screen = form.get();
        assertEquals("Robo|" + ANA, texts(screen, R.id.lblTitle, R.id.etNombre, R.id.etCedula, R.id.etTelefono));
        assertEquals(View.GONE, screen.findViewById(R.id.listDiscriminado).getVisibility());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location hoursOld = new Location(LocationManager.GPS_PROVIDER);
        hoursOld.setLatitude(10.6);
        hoursOld.setLongitude(-85.4);
        hoursOld.setAccuracy(5);
        // Three hours is 3 * 3600 * 1000 = 10,800,000 ms before now; this reading is fed before
        // the map opens, and the next assertion expects the map to ignore it.
        hoursOld.setTime(System.currentTimeMillis() - 3 * 3600 * 1000);
        shadowOf(locations).simulateLocation(hoursOld);
        UbicacionActivity place = openPlace(form);
        // Markers stay empty here because the only location known is the stale one.
        assertTrue("an old fix is not taken", AppHost.map(place.getSupportFragmentManager()).getMarkers().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.934);
        fix.setLongitude(-84.087);
        shadowOf(locations).simulateLocation(fix);
        // idle lets the main looper deliver the new reading so the marker sits exactly at 9.934,
        // -84.087.
        idle();
        assertEquals(new LatLng(9.934, -84.087), AppHost.map(place.getSupportFragmentManager()).getMarkers().get(0).getPosition());
        closePlace(form, place);
        // Closing the map writes the place with six decimals, so 9.934 appears as 9.934000.
        assertEquals("Ubicación:\n9.934000, -84.087000", texts(screen, R.id.btnUbicacion));

        // The negative button picks the camera, whose result carries the bitmap in the data extra;
        // 64x48 is checked later against the image the server received.
        pickPhoto(screen, BUTTON_NEGATIVE, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        String det = send(screen);
        // Sending is asynchronous, so waitFor polls until the success dialog's message appears.
        AppHost.waitFor("the success dialog", () -> AppHost.dialogMessage().contains("El reporte quedó registrado"));
        JSONObject sent = incident(det);
        // TIP is the row's code 1, ANON 0 because the switch was off, and CGR joins the
        // unformatted latitude and longitude with a comma.
        assertEquals("SP6|" + Utils.getSharedPreferences("TOK") + "|1|0|" + ANA + "|9.934,-84.087",
                fields(sent, "SP", "TOK", "TIP", "ANON", "NOM", "CED", "TEL", "CGR"));
        // No date was picked, so FEC is only expected to start with the current year.
        assertTrue(sent.optString("FEC").startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertImage(sent, 64, 48);

        // Confirming the dialog must finish the form and put the shared Ubicacion back at latitude
        // 0, so the next form starts without a place.
        press(BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals(0.0, Ubicacion.getInstance().getLatitud(), 0);
    }

    @Test
    public void anonymousComplaintThroughTheScreens() {
        // btnIngresar enters with no credentials typed, unlike logIn's btnLogin; the row opened
        // next carries ANONIMO SI.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("WHO", "Quejas")).setup().get();
        login.findViewById(R.id.btnIngresar).performClick();
        ActivityController<DetalleQuejaActivity> form = openRow(AppHost.nextStarted(login), "Abuso de autoridad", "Quejas|1|SI");
        DetalleQuejaActivity screen = form.get();
        assertEquals("Abuso de autoridad", texts(screen, R.id.lblTitle));
        // Anonymous forms hide every personal field and the picture.
        for (int id : new int[]{R.id.etNombre, R.id.etCedula, R.id.etTelefono, R.id.imgPicture})
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        Spinner genero = screen.findViewById(R.id.listGenero);
        Spinner discriminado = screen.findViewById(R.id.listDiscriminado);
        assertEquals(View.VISIBLE, discriminado.getVisibility());
        // Positions 2 and 3 are later sent as ORIE 3 and SCDI 4, so the sent values are not the
        // spinner positions themselves.
        genero.setSelection(2);
        discriminado.setSelection(3);
        assertEquals("Bisexual", ((Genero) genero.getSelectedItem()).getDescripcion());
        assertEquals("Discriminacion por discapacidad", ((Discriminado) discriminado.getSelectedItem()).getDescripcion());

        screen.findViewById(R.id.containerFecha).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, 0, 11);
        press(BUTTON_POSITIVE);
        assertEquals("Fecha: 11/1/2025", texts(screen, R.id.btnFecha));

        tapPlace(form, 9.9281, -84.0907);
        String det = send(screen);
        AppHost.waitFor("the success dialog", () -> AppHost.dialogMessage().contains("La queja se ha enviado"));
        // Anonymous sends put ANONIMO in TOK and NOM, leave CED and TEL empty, and send IMG 0
        // since no photo was taken.
        assertEquals("SP5|ANONIMO|1|1|ANONIMO|||3|4|20250111|9.9281,-84.0907|0",
                fields(incident(det), "SP", "TOK", "TIP", "ANON", "NOM", "CED", "TEL", "ORIE", "SCDI", "FEC", "CGR", "IMG"));
        AppHost.assertCursorsClosed();
    }

    @Test
    public void sendingNeedsPersonalDataAPlaceAndAComment() {
        // A stored session lets listOf skip the login screen and prefills the form from the
        // session values.
        storeSession("sin-enviar");
        ActivityController<DetalleQuejaActivity> form = openRow(listOf("Quejas"), "Mal servicio", "Quejas|3|NO");
        DetalleQuejaActivity screen = form.get();
        // Non-anonymous complaints hide the discrimination spinner, unlike the anonymous one
        // above.
        assertEquals(View.GONE, screen.findViewById(R.id.listDiscriminado).getVisibility());
        EditText telefono = screen.findViewById(R.id.etTelefono);
        // An empty phone with the switch off is refused first, before the place or comment is
        // checked.
        telefono.setText("");
        screen.findViewById(R.id.btnReporte).performClick();
        assertEquals("Debe ingresar sus datos o seleccionar reporte o queja anónima.", AppHost.dialogMessage());

        // Turning anonymity on hides and empties the personal fields, so the missing phone no
        // longer blocks; the next check is the place.
        screen.findViewById(R.id.switchAnonimo).performClick();
        assertEquals(View.GONE, telefono.getVisibility());
        assertEquals("||", texts(screen, R.id.etNombre, R.id.etCedula, R.id.etTelefono));
        // imgReportar is a second send control and runs the same checks as btnReporte.
        screen.findViewById(R.id.imgReportar).performClick();
        assertEquals("Debe seleccionar una ubicación.", AppHost.dialogMessage());

        tapPlace(form, 9.93, -84.08);
        // Turning anonymity off again refills the fields from the session.
        screen.findViewById(R.id.switchAnonimo).performClick();
        assertEquals(View.VISIBLE, telefono.getVisibility());
        assertEquals(ANA, texts(screen, R.id.etNombre, R.id.etCedula, R.id.etTelefono));
        screen.findViewById(R.id.btnReporte).performClick();
        assertEquals("Debe ingresar un comentario.", AppHost.dialogMessage());
        // After dismissing the comment warning the form stays open and nothing was queued, so the
        // queue getter still returns null.
        press(BUTTON_POSITIVE);
        assertFalse(screen.isFinishing());
        assertNull(IncidenteRequestImplementor.getInstance().getIncidenteRequest());
    }

    @Test
    public void aRefusedSessionIsCleared() {
        // The session's token is one the server is expected to refuse.
        storeSession("caducado");
        ActivityController<DetalleQuejaActivity> form = openRow(listOf("Quejas"), "Maltrato verbal", "Quejas|2|NO");
        tapPlace(form, 9.93, -84.08);
        String det = send(form.get());
        // A refused session shows no dialog to wait for, so the test waits for background work
        // before checking.
        AppHost.awaitBackgroundTasks();
        assertNull(incident(det));
        // Every session key must be emptied, token and profile alike.
        for (String key : new String[]{"TOK", "NOM", "CED", "TEL", "EMAIL"})
            assertEquals(key, "", Utils.getSharedPreferences(key));
    }

    @Test
    public void aFailedSendIsQueuedAndTheNextStartResendsIt() throws Exception {
        Intent list = logIn("Reportes");
        // Kept to compare with the token in the resent incident and to prove the resend leaves the
        // session in place.
        String token = Utils.getSharedPreferences("TOK");
        ActivityController<DetalleQuejaActivity> form = openRow(list, "Vandalismo", "Reportes|3|NO");
        // A real 40x30 PNG on external storage gives the gallery path something to decode.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/vandalismo.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        // Registers Gallery under MediaStore.AUTHORITY so the app's query on the picked content
        // uri returns that file's path.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The positive button picks the gallery; the id 7 in the uri is ignored because Gallery
        // returns the same path for every uri.
        pickPhoto(form.get(), BUTTON_POSITIVE, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        tapPlace(form, 9.86, -83.92);

        // With the server unreachable the form must still finish, reset the place, queue exactly
        // one incident and leave the server without it.
        String det = sendUnreachable(form.get());
        assertTrue(form.get().isFinishing());
        assertEquals(0.0, Ubicacion.getInstance().getLatitud(), 0);
        assertEquals(1, IncidenteRequestImplementor.getInstance().getIncidenteRequest().size());
        assertNull(incident(det));

        // The next start resends the queue; the server then holds the incident with the same
        // fields and image, and the queue is null rather than an empty list.
        AppHost.startApp();
        JSONObject sent = incident(det);
        assertNotNull("resent at the next start", sent);
        assertEquals("SP6|3|" + token + "|" + ANA + "|9.86,-83.92", fields(sent, "SP", "TIP", "TOK", "NOM", "CED", "TEL", "CGR"));
        assertImage(sent, 40, 30);
        assertNull(IncidenteRequestImplementor.getInstance().getIncidenteRequest());
        assertEquals("still logged in", token, Utils.getSharedPreferences("TOK"));

        // A cancelled camera drops the photo; the report is still kept when its send fails.
        form = openRow(list, "Vandalismo", "Reportes|3|NO");
        // A cancelled camera returns no data, so no photo is attached, yet the failed send is
        // still queued.
        pickPhoto(form.get(), BUTTON_NEGATIVE, Activity.RESULT_CANCELED, null);
        tapPlace(form, 9.86, -83.92);
        sendUnreachable(form.get());
        assertNotNull("queued after a cancelled camera", IncidenteRequestImplementor.getInstance().getIncidenteRequest());
    }

    /** The gallery's media provider: every picture is the file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because setupContentProvider creates the provider itself; it must be set before
         * registration.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row in the DATA column for any uri, ignoring projection, selection and order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The other operations are no-ops; only query is used by the picture flow.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- driving the screens ----

    /** Logs Ana in through the login screen and returns the list it opens. */
    private static Intent logIn(String who) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("WHO", who)).setup().get();
        ((EditText) login.findViewById(R.id.txtUser)).setText("ana.mora@correo.cr");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("Clave123");
        // nextStarted returns the intent the login started, which openRow uses to build the list.
        login.findViewById(R.id.btnLogin).performClick();
        return AppHost.nextStarted(login);
    }

    /** With a stored session the login screen goes straight to the list. */
    private static Intent listOf(String who) {
        return AppHost.nextStarted(Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("WHO", who)).setup().get());
    }

    private static void storeSession(String token) {
        // Splits into token, name, cédula, phone and email, matching keys by position; a token
        // containing '|' would shift every value.
        String[] values = (token + "|" + ANA + "|ana.mora@correo.cr").split("\\|");
        String[] keys = {"TOK", "NOM", "CED", "TEL", "EMAIL"};
        for (int i = 0; i < keys.length; i++)
            Utils.saveSharedPreferences(values[i], keys[i]);
    }

    /** Opens the list, taps the row named name and opens the form it starts (extras WHO|Code_Rep_Quej|ANONIMO). */
    private ActivityController<DetalleQuejaActivity> openRow(Intent list, String name, String extras) {
        QuejasActivity quejas = Robolectric.buildActivity(QuejasActivity.class, list).setup().get();
        // The list title must equal the WHO part of the expected extras.
        assertEquals(extras.split("\\|")[0], texts(quejas, R.id.lblTitle));
        ListView rows = quejas.findViewById(R.id.lvContainer);
        // Clicks every visible row with a matching name; if none match, no activity is started and
        // the next assertion fails.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.txtNombre)).getText().toString()))
                rows.getChildAt(i).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only the activity started
        // since the last one.
        Intent form = shadowOf(app).getNextStartedActivity();
        assertNotNull("a form for " + name, form);
        assertEquals(extras, form.getStringExtra("WHO") + "|" + form.getStringExtra("Code_Rep_Quej") + "|" + form.getStringExtra("ANONIMO"));
        // setup runs the form through create, start and resume.
        return Robolectric.buildActivity(DetalleQuejaActivity.class, form).setup();
    }

    /** Taps the form's place and opens the map screen it starts. */
    private static UbicacionActivity openPlace(ActivityController<DetalleQuejaActivity> form) {
        form.get().findViewById(R.id.containerUbicacion).performClick();
        Intent intent = AppHost.nextStarted(form.get());
        // Pausing here and resuming in closePlace bracket the map screen the way a covering
        // activity would, so the form's resume code runs after the place is chosen.
        form.pause();
        UbicacionActivity place = Robolectric.buildActivity(UbicacionActivity.class, intent).setup().get();
        // idle lets the map's pending main-looper work run before markers are read.
        idle();
        return place;
    }

    /** The map screen's button returns to the form. */
    private static void closePlace(ActivityController<DetalleQuejaActivity> form, UbicacionActivity place) {
        place.findViewById(R.id.btnListo).performClick();
        assertTrue(place.isFinishing());
        form.resume();
    }

    private static void tapPlace(ActivityController<DetalleQuejaActivity> form, double lat, double lon) {
        UbicacionActivity place = openPlace(form);
        // performMapClick returns true only when a click listener handled the tap, and exactly one
        // marker must result.
        assertTrue(AppHost.map(place.getSupportFragmentManager()).performMapClick(new LatLng(lat, lon)));
        assertEquals(1, AppHost.map(place.getSupportFragmentManager()).getMarkers().size());
        closePlace(form, place);
    }

    /** Taps the picture, chooses gallery (positive button) or camera (negative) and returns its result. */
    private static void pickPhoto(DetalleQuejaActivity screen, int source, int resultCode, Intent data) {
        screen.findViewById(R.id.imgPicture).performClick();
        // press chooses the source in the dialog, then the result is delivered against the intent
        // that choice started.
        press(source);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** Types a comment unique to this run and taps send; returns the comment. */
    private static String send(DetalleQuejaActivity screen) {
        // The random UUID makes the comment unique, which is how incident finds this send among
        // everything the server recorded.
        String det = "IncidentTest " + UUID.randomUUID();
        ((EditText) screen.findViewById(R.id.etDescripcion)).setText(det);
        screen.findViewById(R.id.btnReporte).performClick();
        return det;
    }

    /** Sends while the web service drops every connection, until the app says it kept the send. */
    private static String sendUnreachable(DetalleQuejaActivity screen) {
        // Reset in finally so a failed wait never leaves the server unreachable for later tests.
        AppHost.SERVER.unreachable = true;
        try {
            String det = send(screen);
            String kept = screen.getString(R.string.error_try_again);
            // The error_try_again toast is the only sign the send was kept, so it is the condition
            // waited for.
            AppHost.waitFor("the kept-for-later toast", () -> kept.equals(ShadowToast.getTextOfLatestToast()));
            return det;
        } finally {
            AppHost.SERVER.unreachable = false;
        }
    }

    // ---- looking at the results ----

    private static void idle() {
        // Runs every task queued on the main looper so clicks and callbacks finish before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the screen's views, joined by "|". */
    private static String texts(Activity screen, int... ids) {
        // Every id must be a TextView; EditText and Button qualify, so form fields and buttons can
        // be mixed.
        return Arrays.stream(ids).mapToObj(id -> ((TextView) screen.findViewById(id)).getText()).collect(Collectors.joining("|"));
    }

    /** The incident's fields, joined by "|". */
    private static String fields(JSONObject incident, String... keys) {
        // optString yields an empty string for absent keys, so missing CED and TEL appear as
        // adjacent bars.
        return Arrays.stream(keys).map(incident::optString).collect(Collectors.joining("|"));
    }

    /** Taps a button of the dialog on screen. */
    private static void press(int which) {
        // Dialogs can come from the support library or the framework, and each AlertDialog type
        // has its own getButton; idle then lets the click's handlers run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /**
     * Linear scan of every recorded incident; null when none has this comment.
     */
    private static JSONObject incident(String det) {
        for (JSONObject incident : AppHost.SERVER.incidents)
            if (det.equals(incident.optString("DET")))
                return incident;
        return null;
    }

    /** The incident's IMG names an image the stand-in received, a PNG of that size. */
    private static void assertImage(JSONObject incident, int width, int height) {
        // IMG is the key of the uploaded bytes, which are decoded to compare their size.
        byte[] png = AppHost.SERVER.images.get(incident.optInt("IMG"));
        assertNotNull("image " + incident.optInt("IMG"), png);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }
}
