package com.ice.policiacr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ice.policiacr.Activities.SplashActivity;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Ubicacion;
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
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ministerio.MinisterioServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the web service stand-in on this machine (started once, before the
 * app reads its base URL), a fresh process for each test, and waiting as the main looper works.
 */
public final class AppHost {

    public static final MinisterioServer SERVER = startServer();

    private static final Class<?>[] SINGLETONS = {DatabaseHelper.class, Ubicacion.class,
            ConsejosImplementor.class, DelegacionesImplementor.class, DiscriminadoImplementor.class,
            FechasImplementor.class, GeneroImplementor.class, IncidenteRequestImplementor.class,
            InformacionImplementor.class, QuejasImplementor.class, ReportesImplementor.class,
            SolicitudesImplementor.class, TitulosDescImplementor.class};

    private AppHost() {
    }

    private static MinisterioServer startServer() {
        try {
            MinisterioServer server = MinisterioServer.start(0, Paths.get("stubs/server/ministerio-data.json"));
            System.setProperty("policiacr.base_url", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test is a new process: the app's singletons start empty, so they open the new
     * database, and Picasso's provider is installed as the system would.
     */
    public static void freshProcess() {
        try {
            for (Class<?> type : SINGLETONS) {
                Field field = type.getDeclaredField("_instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until done holds, for 20 seconds at most. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches the app as a user does, waits for its start work (the catalogue sync and the resend
     * of the queue) and returns the intent of the home menu it opens.
     */
    public static Intent startApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        awaitBackgroundTasks();
        return nextStarted(splash);
    }

    /** Waits until the AsyncTasks started so far (one serial executor) have delivered their results. */
    public static void awaitBackgroundTasks() {
        boolean[] done = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> new Handler(Looper.getMainLooper()).post(() -> done[0] = true));
        waitFor("the app's background tasks", () -> done[0]);
    }

    /** Clicks a view of the screen and builds the screen it starts, which must be of that class. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The map of the fragments' SupportMapFragment, once the screen's own onMapReady has run. */
    public static GoogleMap map(FragmentManager fragments) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /** The message of the alert dialog on screen, or "". */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("a screen started by " + activity.getClass().getSimpleName(), () ->
                (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Fails while a cursor that this test opened is not closed (the shadow CloseGuard keeps each open one). */
    public static void assertCursorsClosed() {
        assertEquals("cursors left open", 0, ShadowCloseGuard.getErrors().stream()
                .filter(guard -> String.valueOf(guard.getMessage()).contains("Cursor")).count());
    }

    /** The texts of the visible TextViews (buttons included) of a screen, in layout order. */
    public static List<String> labels(View view) {
        List<String> labels = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return labels;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            labels.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                labels.addAll(labels(((ViewGroup) view).getChildAt(i)));
        return labels;
    }
}
