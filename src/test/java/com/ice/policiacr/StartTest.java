/*
 * Checks the app's start against the web service data in AppHost.SERVER: AppHost.startApp runs the
 * sync, and each Implementor singleton is compared with the matching array. The date tests copy
 * the server data, edit it while holding the SERVER lock, change a section's date in FECHAS and
 * restore the copy in finally so later tests see the original. The queue test stores incidents in
 * IncidenteRequestImplementor before the start, then checks which ones the server recorded and
 * which stayed queued.
 */
package com.ice.policiacr;

import android.content.Intent;

import com.ice.policiacr.Activities.MainActivity;
import com.ice.policiacr.Entities.Request.IncidenteRequest;
import com.ice.policiacr.Implementor.ConsejosImplementor;
import com.ice.policiacr.Implementor.DelegacionesImplementor;
import com.ice.policiacr.Implementor.DiscriminadoImplementor;
import com.ice.policiacr.Implementor.FechasImplementor;
import com.ice.policiacr.Implementor.GeneroImplementor;
import com.ice.policiacr.Implementor.IncidenteRequestImplementor;
import com.ice.policiacr.Implementor.InformacionImplementor;
import com.ice.policiacr.Implementor.QuejasImplementor;
import com.ice.policiacr.Implementor.ReportesImplementor;
import com.ice.policiacr.Implementor.SolicitudesImplementor;
import com.ice.policiacr.Implementor.TitulosDescImplementor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the catalogue sync, its versioning by date, and the resend of queued incidents. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Unlike IncidentTest, setUp does not start the app, because the queue test must fill the
        // queue before the start.
        AppHost.freshProcess();
    }

    @Test
    public void startSyncsEveryCatalogueAndOpensTheMenu() throws Exception {
        Intent home = AppHost.startApp();

        // The start must end by opening MainActivity.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        JSONObject data = AppHost.SERVER.data;
        // Each synced count must equal the length of the server's array for that section.
        assertEquals(data.getJSONArray("FECHAS").length(), FechasImplementor.getInstance().getFechasCount());
        assertEquals(data.getJSONArray("DEL").length(), DelegacionesImplementor.getInstance().getDelegacionesCount());
        assertEquals(data.getJSONArray("INC").length(), ReportesImplementor.getInstance().getReportesCount());
        assertEquals(data.getJSONArray("SOLI").length(), SolicitudesImplementor.getInstance().getSolicitudesCount());
        assertEquals(data.getJSONArray("QUEJ").length(), QuejasImplementor.getInstance().getQuejasCount());
        assertEquals(data.getJSONArray("CON").length(), ConsejosImplementor.getInstance().getConsejosCount());
        assertEquals(data.getJSONArray("INF").length(), InformacionImplementor.getInstance().getInformacionCount());
        assertEquals(data.getJSONArray("GEN").length(), GeneroImplementor.getInstance().getGeneroCount());
        assertEquals(data.getJSONArray("DISC").length(), DiscriminadoImplementor.getInstance().getDiscriminadoCount());
        // Titles must exist for each of the letters S, Q, C and I.
        for (String letter : Arrays.asList("S", "Q", "C", "I"))
            assertTrue(letter, TitulosDescImplementor.getInstance().getTitulos().stream().anyMatch(t -> t.getPertenece().equals(letter)));
        assertEquals(9.9325, TitulosDescImplementor.getInstance().getTituloById("12").getLatitud(), 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(AppHost.labels(main.findViewById(android.R.id.content)).containsAll(
                Arrays.asList("Reportes", "Quejas", "Solicitudes", "Consejos", "Delegaciones", "Ajustes")));
        AppHost.assertCursorsClosed();
    }

    @Test
    public void aChangedDateRefetchesItsSectionOnly() throws Exception {
        AppHost.startApp();
        int solicitudes = SolicitudesImplementor.getInstance().getSolicitudesCount();
        // A deep copy through toString, so restoring it in finally undoes the in-place edits
        // below.
        JSONObject saved = new JSONObject(AppHost.SERVER.data.toString());
        try {
            // The data is changed only while holding the SERVER monitor, the same lock these tests
            // take around every edit.
            synchronized (AppHost.SERVER) {
                JSONObject data = AppHost.SERVER.data;
                // Only the Consejos date changes, while both CON and SOLI gain a row, so only the
                // consejos count should grow at the next start.
                fecha(data, "Consejos").put("DES", "17-12-2026 09:00:00");
                // The first row is copied through toString so setting ID 99 leaves the original
                // row untouched.
                data.getJSONArray("CON").put(new JSONObject(data.getJSONArray("CON").getJSONObject(0).toString()).put("ID", 99));
                data.getJSONArray("SOLI").put(new JSONObject(data.getJSONArray("SOLI").getJSONObject(0).toString()).put("ID", 98));
            }
            int consejos = ConsejosImplementor.getInstance().getConsejosCount();

            AppHost.startApp();
            assertEquals(consejos + 1, ConsejosImplementor.getInstance().getConsejosCount());

            assertEquals("17-12-2026 09:00:00", FechasImplementor.getInstance().getFecha("Consejos").getDescripcion());
            // SOLI gained a row but its date did not change, so the solicitudes count must stay as
            // before.
            assertEquals(solicitudes, SolicitudesImplementor.getInstance().getSolicitudesCount());
        } finally {
            AppHost.SERVER.data = saved;
        }
    }

    @Test
    public void aSectionWhoseFetchFailedIsFetchedAtTheNextStart() throws Exception {
        AppHost.startApp();
        int consejos = ConsejosImplementor.getInstance().getConsejosCount();
        JSONObject saved = new JSONObject(AppHost.SERVER.data.toString());
        try {
            synchronized (AppHost.SERVER) {
                JSONObject data = AppHost.SERVER.data;
                fecha(data, "Consejos").put("DES", "17-12-2026 09:00:00");
                JSONArray con = data.getJSONArray("CON");
                con.put(new JSONObject(con.getJSONObject(0).toString()).put("ID", 99));
                // An empty object is a row the app cannot read; the whole section is expected to
                // keep its old count rather than take the readable rows.
                con.put(new JSONObject());
            }
            AppHost.startApp();
            assertEquals("a row it can't read fails the fetch", consejos, ConsejosImplementor.getInstance().getConsejosCount());

            synchronized (AppHost.SERVER) {
                JSONArray con = AppHost.SERVER.data.getJSONArray("CON");
                // Removing the unreadable row while the date stays changed shows the failed fetch
                // did not record the new date, so this start fetches the section again.
                con.remove(con.length() - 1);
            }
            AppHost.startApp();
            assertEquals(consejos + 1, ConsejosImplementor.getInstance().getConsejosCount());
        } finally {
            AppHost.SERVER.data = saved;
        }
    }

    private static JSONObject fecha(JSONObject data, String code) throws Exception {
        JSONArray fechas = data.getJSONArray("FECHAS");
        for (int i = 0; i < fechas.length(); i++)
            if (fechas.getJSONObject(i).getString("COD").equals(code))
                return fechas.getJSONObject(i);
        // Fails the test when FECHAS has no entry with that code.
        throw new AssertionError(code);
    }

    @Test
    public void queuedIncidentsAreResentAndFailedOnesStayQueued() {
        // The nanoTime suffix keeps these comments unique among incidents the server recorded
        // earlier.
        String sent = "Enviado al iniciar " + System.nanoTime();
        String refused = "Rechazado al iniciar " + System.nanoTime();
        IncidenteRequestImplementor queue = IncidenteRequestImplementor.getInstance();
        // One incident has the ANONIMO token the server accepts, the other a token it is expected
        // to refuse.
        queue.saveIncidenteRequest(incidente(sent, "ANONIMO"));
        queue.saveIncidenteRequest(incidente(refused, "token-vencido"));

        AppHost.startApp();
        assertTrue(received(sent));
        assertEquals(1, queue.getIncidenteRequestCount());

        // The refused incident must survive the start with its comment, SP, token and genero id 2
        // intact.
        IncidenteRequest kept = queue.getIncidenteRequest().get(0);
        assertEquals(refused, kept.getDetalle());
        assertEquals("SP6", kept.getSp());
        assertEquals("token-vencido", kept.getToken());
        assertEquals(2, kept.getGenero().getId());
        assertTrue(!received(refused));
        AppHost.assertCursorsClosed();
    }

    private static IncidenteRequest incidente(String detalle, String token) {
        // The comment and token are the only varying values; both are read back through getDetalle
        // and getToken.
        return new IncidenteRequest(1, true, 0, "", "", "", "", 2, 1, "20261217", 9.93, -84.08, detalle, "SP6", token);
    }

    private static boolean received(String detalle) {
        List<JSONObject> incidents = AppHost.SERVER.incidents;
        // Matches on the DET field, which optString treats as empty when absent.
        return incidents.stream().anyMatch(i -> i.optString("DET").equals(detalle));
    }
}
