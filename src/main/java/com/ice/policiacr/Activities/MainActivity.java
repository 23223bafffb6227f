/*
 * Wires each home-menu button to start one screen. openOnClick binds a view id to an activity
 * class and an optional WHO value. Login and settings receive a WHO extra naming the flow that
 * opened them, while a null WHO starts the screen without that extra.
 */
package com.ice.policiacr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.R;

/**
 * Home menu. Reports and complaints go through the login screen with their WHO; settings open with
 * WHO "Ajustes"; the other entries open their screens directly.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        openOnClick(R.id.btnReportes, LoginActivity.class, Constants.REPORTES);
        openOnClick(R.id.btnQuejas, LoginActivity.class, Constants.QUEJAS);
        openOnClick(R.id.btnAjustes, AjustesActivity.class, Constants.AJUSTES);
        openOnClick(R.id.btnSolicitudes, SolicitudActivity.class, null);
        openOnClick(R.id.btnConsejos, ConsejosActivity.class, null);
        openOnClick(R.id.btnDelegaciones, DelegacionesActivity.class, null);
        openOnClick(R.id.btnReportarMenu, ReportarMenuActivity.class, null);
    }

    /**
     * screen and who are final because the anonymous listener captures them. Each click builds a
     * fresh Intent, so no state passes from one button or click to the next.
     */
    private void openOnClick(int viewId, final Class<?> screen, final String who) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, screen);
                // With a null who the started screen finds no WHO extra at all, rather than an
                // empty one.
                if (who != null)
                    intent.putExtra(Constants.WHO, who);
                startActivity(intent);
            }
        });
    }
}
