/*
 * Shows a splash screen for two seconds and then opens MainActivity, while two background tasks
 * sync with the server. VersionateSyncTask compares the server's per-section dates with those
 * stored locally. It refetches only the catalogue sections whose dates changed or whose tables are
 * empty. IncidentesSyncTask resends complaints and reports queued on the device, uploading any
 * pending image first, and keeps only the failures queued. AsyncTask.execute runs tasks one at a
 * time in start order by default since Android 3.0, so versioning finishes before queued incidents
 * are sent; navigation waits for neither.
 */
package com.ice.policiacr.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Consejos;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.Entities.Fecha;
import com.ice.policiacr.Entities.Genero;
import com.ice.policiacr.Entities.Informacion;
import com.ice.policiacr.Entities.Quejas;
import com.ice.policiacr.Entities.Reportes;
import com.ice.policiacr.Entities.Request.IncidenteRequest;
import com.ice.policiacr.Entities.Solicitudes;
import com.ice.policiacr.Entities.TituloDescripcion;
import com.ice.policiacr.Helpers.Utils;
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
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Sleeps 2000 ms, then starts MainActivity and finishes this activity. If the thread is
        // interrupted, it only prints the stack trace and no screen is opened.
        timer = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                    Intent openHome = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(openHome);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // These tasks are not cancelled when this activity finishes, so they keep running after
        // MainActivity opens.
        VersionateSyncTask version = new VersionateSyncTask();
        version.execute();

        IncidentesSyncTask incidentes = new IncidentesSyncTask();
        incidentes.execute();

        timer.start();
    }

    /**
     * Sends every queued IncidenteRequest and returns how many the server accepted. Failed
     * requests are written back to the queue for the next start.
     */
    private class IncidentesSyncTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            List<IncidenteRequest> listRequest = IncidenteRequestImplementor.getInstance().getIncidenteRequest();

            List<IncidenteRequest> listRequestError = new ArrayList<>();

            // A null or empty queue skips all work and returns 0.
            if (listRequest != null && listRequest.size() > 0) {
                for (IncidenteRequest i : listRequest) {
                    try {
                        // Only a request with an image path and no server image id uploads its
                        // image; a non-zero id is kept and sent as is. A null path throws here and
                        // lands in the outer catch, which keeps the request queued.
                        if (!i.getImgPath().equals("") && i.getIdImg() == 0) {
                            try {
                                String filePath = i.getImgPath();

                                if (filePath != null && !filePath.equals("")) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The first decode reads only the image bounds into options,
                                    // without loading pixels. This lets
                                    // Utils.calculateInSampleSize choose a downsampling factor for
                                    // the 800x800 target before the real decode.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(filePath, options);
                                    options.inSampleSize = Utils.calculateInSampleSize(options, 800, 800);
                                    options.inJustDecodeBounds = false;

                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument 100 has no effect.
                                    // The encoded bytes are sent as the raw request body, while
                                    // the incident itself goes out as JSON.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    byte[] imgBytes = stream.toByteArray();

                                    String imgResponse = RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendImageURL(), imgBytes);

                                    String response = JSONHelper.getInstance().getResponse(imgResponse);

                                    // Only a "0" answer carries an image id. Any other answer
                                    // leaves idImg unchanged, and the incident is still sent
                                    // below.
                                    if (response.equals("0")) {
                                        String idImg = JSONHelper.getInstance().getResponseImagen(imgResponse);
                                        i.setIdImg(Integer.valueOf(idImg));
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while reading, encoding or uploading the image,
                                // including a non-numeric id, resets the id to 0. Control then
                                // falls through, so the incident is still sent without an image.
                                i.setIdImg(0);
                            }
                        }

                        // Built from the request together with the token and sp values stored on
                        // that request.
                        String strJson = JSONHelper.getInstance().createJsonQuejaToSend(i, i.getToken(), i.getSp());

                        String responseJson = RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendIncidenteURL(), strJson);

                        String response = JSONHelper.getInstance().getResponse(responseJson);

                        // Any answer other than "0", and any exception in this block, keeps the
                        // request for a retry.
                        if (!response.equals("0")) {
                            listRequestError.add(i);
                        }
                    } catch (Exception e) {
                        listRequestError.add(i);
                        e.printStackTrace();
                    }
                }

                // The queue is emptied and rewritten with only the failures, so accepted requests
                // are not resent on the next start.
                IncidenteRequestImplementor.getInstance().deleteAllIncidenteRequest();

                IncidenteRequestImplementor.getInstance().saveIncidenteRequest(listRequestError);

                // Counts accepted requests. Example: 5 queued and 2 rejected leaves 2 in the queue
                // and returns 3, which shows the toast with 3.
                return (listRequest.size() - listRequestError.size());
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // 0 covers both an empty queue and a run where everything failed. Any other count shows
            // a toast with the count.
            switch (integer) {
                case 0:
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "Se enviaron " + integer + " quejas y/o reportes", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Refreshes the local catalogue tables from the server, guided by one update date per section.
     * Returns 1 when at least one section was refetched and 2 when none needed it. Returns 0 when
     * any step threw. onPostExecute does nothing with the value.
     */
    private class VersionateSyncTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Maps each date code to whether that section's date changed in this run, which means the
         * section must be refetched.
         */
        private HashMap<String, Boolean> versionate;

        /**
         * Set when the local date table is empty; it makes every section refetch.
         */
        private boolean versionateAll = false;

        @Override
        protected Integer doInBackground(Void... params) {
            int proceso = 0;
            versionate = new HashMap<>();

            try {
                // Se verifica si está vacía la tabla de fechas, si es ese el caso se versiona todo
                if (FechasImplementor.getInstance().getFechasCount() <= 0) {
                    versionateAll = true;
                }

                JSONObject jsonFechas = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoURL(Constants.SFECHAS)));
                // Parsing uses the fully qualified Helpers JSONHelper. This is a different class
                // from the imported Service JSONHelper, which builds requests and reads response
                // codes.
                List<Fecha> listFechas = com.ice.policiacr.Helpers.JSONHelper.getInstance().getFechaFromJSON(jsonFechas.getJSONArray(Constants.SER_FECHAS));

                // Incremental path: each server date is matched by code to the stored one. New
                // codes are saved and changed descriptions are updated, and both are flagged true;
                // matching descriptions are flagged false. Example: the stored descripcion for a
                // code differs from the server's, so that row is updated and its section is
                // refetched below.
                if (listFechas.size() > 0 && !versionateAll) {
                    for (Fecha f : listFechas) {
                        Fecha fechaBD = FechasImplementor.getInstance().getFecha(f.getCodigo());

                        if (fechaBD == null) {
                            FechasImplementor.getInstance().saveFecha(f);

                            versionate.put(f.getCodigo(), true);
                        } else {
                            if (!fechaBD.getDescripcion().equals(f.getDescripcion())) {
                                FechasImplementor.getInstance().updateFecha(f);

                                versionate.put(f.getCodigo(), true);
                            } else {
                                versionate.put(f.getCodigo(), false);
                            }
                        }
                    }
                } else {
                    // Full path, taken when the local date table was empty or the server sent no
                    // dates. The date table is replaced entirely and all eight sections are
                    // flagged for refetch.
                    FechasImplementor.getInstance().deleteAllFechas();
                    FechasImplementor.getInstance().saveFechas(listFechas);

                    versionate.put(Constants.FEC_DELEGACIONES, true);
                    versionate.put(Constants.FEC_REPORTES, true);
                    versionate.put(Constants.FEC_SOLICITUDES, true);
                    versionate.put(Constants.FEC_QUEJAS, true);
                    versionate.put(Constants.FEC_CONSEJOS, true);
                    versionate.put(Constants.FEC_INFORMACION, true);
                    versionate.put(Constants.FEC_GENERO, true);
                    versionate.put(Constants.FEC_DISCRIMINADO, true);
                }

                int numDelegaciones = DelegacionesImplementor.getInstance().getDelegacionesCount();

                // Each section below is refetched when everything is being versioned, when its
                // local table is empty, or when its date changed. An empty table forces a fetch
                // even when the dates match.
                if (versionateAll || numDelegaciones == 0 || versionate.get(Constants.FEC_DELEGACIONES)) {

                    JSONObject jsonDelegaciones = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoURL(Constants.SPDELEGACIONES)));
                    List<Delegaciones> listDelegaciones = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDelegacionesFromJSON(jsonDelegaciones.getJSONArray(Constants.SER_DELEGACIONES));

                    // Stored rows are replaced only when the server returns at least one row, so
                    // an empty response keeps the old data. Every section below uses the same
                    // guard.
                    if (listDelegaciones.size() > 0) {
                        DelegacionesImplementor.getInstance().deleteAllDelegaciones();
                        DelegacionesImplementor.getInstance().saveDelegaciones(listDelegaciones);
                    }

                    proceso = 1; // Exito

                } else {
                    proceso = 2; // No amerita versionar
                }

                // One parameters request serves seven sections and is fetched even when none of
                // them needs refreshing. Each section reads its form by fixed position in the
                // returned array: 0 reportes, 1 solicitudes, 2 quejas, 3 consejos, 4 informacion,
                // 5 genero, 6 discriminado.
                JSONObject jsonForms = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoURL(Constants.SPPARAMETROS)));
                JSONArray formList = jsonForms.getJSONArray(Constants.SER_FORMULARIO);

                int reportesCount = ReportesImplementor.getInstance().getReportesCount();

                if (versionateAll || reportesCount == 0 || versionate.get(Constants.FEC_REPORTES)) {
                    JSONObject jsonForm = formList.getJSONObject(0);
                    List<Reportes> listReportes = com.ice.policiacr.Helpers.JSONHelper.getInstance().getReportesFromJSON(jsonForm.getJSONArray(Constants.SER_REPORTES));

                    if (listReportes.size() > 0) {
                        ReportesImplementor.getInstance().deleteAllReportes();
                        ReportesImplementor.getInstance().saveReportes(listReportes);
                    }

                    proceso = 1;
                }

                int solicitudesCount = SolicitudesImplementor.getInstance().getSolicitudesCount();

                if (versionateAll || solicitudesCount == 0 || versionate.get(Constants.FEC_SOLICITUDES)) {
                    JSONObject jsonForm = formList.getJSONObject(1);
                    List<Solicitudes> listSolicitudes = com.ice.policiacr.Helpers.JSONHelper.getInstance().getSolicitudesFromJSON(jsonForm.getJSONArray(Constants.SER_SOLICITUDES));

                    if (listSolicitudes.size() > 0) {
                        SolicitudesImplementor.getInstance().deleteAllSolicitudes();
                        SolicitudesImplementor.getInstance().saveSolicitudes(listSolicitudes);
                    }

                    // Solicitudes, quejas, consejos and informacion also fetch title and
                    // description rows for their own type. Only rows of that type are deleted
                    // before saving, so the other types' rows stay in place.
                    JSONObject jsonTituloDesc = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoTipoURL(Constants.SPINFO, Constants.TYP_SOLICITUDES)));
                    List<TituloDescripcion> listDetalle = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDetalleFromJSON(jsonTituloDesc.getJSONArray(Constants.SER_INFO), Constants.TYP_SOLICITUDES);

                    if (listDetalle.size() > 0) {
                        TitulosDescImplementor.getInstance().deleteTituloByPertenece(Constants.TYP_SOLICITUDES);
                        TitulosDescImplementor.getInstance().saveTitulos(listDetalle);
                    }

                    proceso = 1;
                }

                int quejasCount = QuejasImplementor.getInstance().getQuejasCount();

                if (versionateAll || quejasCount == 0 || versionate.get(Constants.FEC_QUEJAS)) {

                    JSONObject jsonForm = formList.getJSONObject(2);
                    List<Quejas> listQuejas = com.ice.policiacr.Helpers.JSONHelper.getInstance().getQuejasFromJSON(jsonForm.getJSONArray(Constants.SER_QUEJAS));

                    if (listQuejas.size() > 0) {
                        QuejasImplementor.getInstance().deleteAllQuejas();
                        QuejasImplementor.getInstance().saveQuejas(listQuejas);
                    }

                    JSONObject jsonTituloDesc = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoTipoURL(Constants.SPINFO, Constants.TYP_QUEJAS)));
                    List<TituloDescripcion> listDetalle = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDetalleFromJSON(jsonTituloDesc.getJSONArray(Constants.SER_INFO), Constants.TYP_QUEJAS);

                    if (listDetalle.size() > 0) {
                        TitulosDescImplementor.getInstance().deleteTituloByPertenece(Constants.TYP_QUEJAS);
                        TitulosDescImplementor.getInstance().saveTitulos(listDetalle);
                    }

                    proceso = 1;
                }

                int consejosCount = ConsejosImplementor.getInstance().getConsejosCount();

                if (versionateAll || consejosCount == 0 || versionate.get(Constants.FEC_CONSEJOS)) {
                    JSONObject jsonForm = formList.getJSONObject(3);
                    List<Consejos> listConsejos = com.ice.policiacr.Helpers.JSONHelper.getInstance().getConsejosFromJSON(jsonForm.getJSONArray(Constants.SER_CONSEJOS));

                    if (listConsejos.size() > 0) {
                        ConsejosImplementor.getInstance().deleteAllConsejos();
                        ConsejosImplementor.getInstance().saveConsejos(listConsejos);
                    }

                    JSONObject jsonTituloDesc = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoTipoURL(Constants.SPINFO, Constants.TYP_CONSEJOS)));
                    List<TituloDescripcion> listDetalle = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDetalleFromJSON(jsonTituloDesc.getJSONArray(Constants.SER_INFO), Constants.TYP_CONSEJOS);

                    if (listDetalle.size() > 0) {
                        TitulosDescImplementor.getInstance().deleteTituloByPertenece(Constants.TYP_CONSEJOS);
                        TitulosDescImplementor.getInstance().saveTitulos(listDetalle);
                    }

                    proceso = 1;
                }

                int infoCount = InformacionImplementor.getInstance().getInformacionCount();

                if (versionateAll || infoCount == 0 || versionate.get(Constants.FEC_INFORMACION)) {
                    JSONObject jsonForm = formList.getJSONObject(4);
                    List<Informacion> listInformacion = com.ice.policiacr.Helpers.JSONHelper.getInstance().getInformacionFromJSON(jsonForm.getJSONArray(Constants.SER_INFORMACION));

                    if (listInformacion.size() > 0) {
                        InformacionImplementor.getInstance().deleteAllInformacion();
                        InformacionImplementor.getInstance().saveInformacion(listInformacion);
                    }

                    JSONObject jsonTituloDesc = new JSONObject(RestHelper.getInstance().GET(PoliciaCRService.get_instance().getInfoTipoURL(Constants.SPINFO, Constants.TYP_INFORMACION)));
                    List<TituloDescripcion> listDetalle = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDetalleFromJSON(jsonTituloDesc.getJSONArray(Constants.SER_INFO), Constants.TYP_INFORMACION);

                    if (listDetalle.size() > 0) {
                        TitulosDescImplementor.getInstance().deleteTituloByPertenece(Constants.TYP_INFORMACION);
                        TitulosDescImplementor.getInstance().saveTitulos(listDetalle);
                    }

                    proceso = 1;
                }

                int generoCount = GeneroImplementor.getInstance().getGeneroCount();

                // Genero and discriminado have no title and description rows to refresh.
                if (versionateAll || generoCount == 0 || versionate.get(Constants.FEC_GENERO)) {
                    JSONObject jsonForm = formList.getJSONObject(5);
                    List<Genero> listGenero = com.ice.policiacr.Helpers.JSONHelper.getInstance().getGeneroFromJSON(jsonForm.getJSONArray(Constants.SER_GENERO));

                    if (listGenero.size() > 0) {
                        GeneroImplementor.getInstance().deleteAllGenero();
                        GeneroImplementor.getInstance().saveGenero(listGenero);
                    }

                    proceso = 1;
                }

                int discCount = DiscriminadoImplementor.getInstance().getDiscriminadoCount();

                if (versionateAll || discCount == 0 || versionate.get(Constants.FEC_DISCRIMINADO)) {
                    JSONObject jsonForm = formList.getJSONObject(6);
                    List<Discriminado> listDisc = com.ice.policiacr.Helpers.JSONHelper.getInstance().getDiscriminadoFromJSON(jsonForm.getJSONArray(Constants.SER_DISCRIMINADO));

                    if (listDisc.size() > 0) {
                        DiscriminadoImplementor.getInstance().deleteAllDiscriminado();
                        DiscriminadoImplementor.getInstance().saveDiscriminado(listDisc);
                    }

                    proceso = 1;
                }

                // Reached only when every fetch and store succeeded. An exception anywhere skips
                // all later sections and goes to the catch.
                return proceso;
            } catch (Exception e) {
                e.printStackTrace();
                // Changed dates are stored before their sections are fetched. Forgetting them when a
                // fetch fails makes the next start version everything again.
                if (versionate.containsValue(true)) {
                    FechasImplementor.getInstance().deleteAllFechas();
                }
                // 0 marks failure. Sections already refreshed before the exception stay stored.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }
    }


}
