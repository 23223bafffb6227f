package com.ice.policiacr;

import android.content.Intent;

import com.ice.policiacr.Activities.MainActivity;
import com.ice.policiacr.Implementor.ConsejosImplementor;
import com.ice.policiacr.Implementor.DelegacionesImplementor;
import com.ice.policiacr.Implementor.DiscriminadoImplementor;
import com.ice.policiacr.Implementor.GeneroImplementor;
import com.ice.policiacr.Implementor.QuejasImplementor;
import com.ice.policiacr.Implementor.ReportesImplementor;
import com.ice.policiacr.Implementor.SolicitudesImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, with Robolectric as its host and the web service stand-in on this
 * machine: the splash screen syncs the catalogues and opens the home menu, whose labels are
 * printed. Not part of the plain test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.freshProcess();
        System.out.println("Web service: " + AppHost.SERVER.baseUrl());

        Intent home = AppHost.startApp();
        System.out.println("Synced: " + DelegacionesImplementor.getInstance().getDelegacionesCount() + " delegaciones, "
                + ReportesImplementor.getInstance().getReportesCount() + " reportes, "
                + QuejasImplementor.getInstance().getQuejasCount() + " quejas, "
                + SolicitudesImplementor.getInstance().getSolicitudesCount() + " solicitudes, "
                + ConsejosImplementor.getInstance().getConsejosCount() + " consejos, "
                + GeneroImplementor.getInstance().getGeneroCount() + " generos, "
                + DiscriminadoImplementor.getInstance().getDiscriminadoCount() + " tipos de discriminacion");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        System.out.println("Main menu:");
        for (String label : AppHost.labels(main.findViewById(android.R.id.content)))
            System.out.println("  " + label);
    }
}
