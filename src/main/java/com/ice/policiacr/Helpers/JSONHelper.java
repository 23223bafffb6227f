/*
 * Converts JSON arrays from the server into lists of app entities, and builds or reads the small
 * JSON payloads exchanged with it. Each get...FromJSON method walks the array in index order and
 * creates one entity per object. It copies fields keyed by names in Constants, so list order
 * matches array order. Parsing is all-or-nothing: a missing key or a wrong type throws and no list
 * is returned. The single instance comes from getInstance.
 */
package com.ice.policiacr.Helpers;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Consejos;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.Entities.Fecha;
import com.ice.policiacr.Entities.Genero;
import com.ice.policiacr.Entities.Informacion;
import com.ice.policiacr.Entities.Quejas;
import com.ice.policiacr.Entities.Reportes;
import com.ice.policiacr.Entities.Solicitudes;
import com.ice.policiacr.Entities.TituloDescripcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    /**
     * The response field read by decodeResponse, and the value in it that marks success.
     */
    private static final String RESULT = "Resultado";
    private static final String RESULT_OK = "APROBADO";
    /**
     * Created lazily on the first getInstance call. The private constructor keeps other code from
     * making more instances.
     */
    private static JSONHelper _instance = null;

    private JSONHelper(){

    }


    public static JSONHelper getInstance() {
        if (_instance == null) {
            _instance = new JSONHelper();
        }
        return _instance;
    }

    /**
     * Wraps the array under "listaIDs", so [1,2] becomes the text {"listaIDs":[1,2]}.
     */
    public String getJsonForVersioning(JSONArray jsonArray) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("listaIDs",jsonArray);

        return jsonObject.toString();
    }

    public List<Delegaciones> getDelegacionesFromJSON(JSONArray jsonArray) throws JSONException {

        List<Delegaciones> delegacionesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Delegaciones delegacion = new Delegaciones();
            JSONObject jObject = jsonArray.getJSONObject(i);
            delegacion.setCodigo(jObject.getString(Constants.COD));
            delegacion.setNombre(jObject.getString(Constants.NOM));
            delegacion.setDescripcion(jObject.getString(Constants.DES));
            delegacion.setImagen(jObject.getString(Constants.IMG));
            // The server may send a decimal comma, so "9,93" becomes "9.93" before Double.valueOf.
            // Text that is still not a number throws NumberFormatException rather than
            // JSONException.
            delegacion.setLatitud(Double.valueOf(jObject.getString(Constants.LAT).replace(",",".")));
            delegacion.setLonguitud(Double.valueOf(jObject.getString(Constants.LONG).replace(",",".")));
            delegacionesList.add(delegacion);

        }

        return delegacionesList;
    }

    /**
     * Reads only the code, and from the Constants.CD key rather than Constants.COD. Other fields
     * keep whatever the Delegaciones constructor gives them.
     */
    public List<Delegaciones> getDelegacionesIdFromJSON(JSONArray jsonArray) throws JSONException {

        List<Delegaciones> delegacionesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Delegaciones delegacion = new Delegaciones();
            JSONObject jObject = jsonArray.getJSONObject(i);
            delegacion.setCodigo(jObject.getString(Constants.CD));
            delegacionesList.add(delegacion);

        }

        return delegacionesList;
    }

    /**
     * Reports, requests, complaints, advice and information share one record layout: id, code,
     * name, description, image and anonymous flag.
     */
    public List<Reportes> getReportesFromJSON(JSONArray jsonArray) throws JSONException {

        List<Reportes> reportesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Reportes reportes = new Reportes();
            JSONObject jObject = jsonArray.getJSONObject(i);
            reportes.setId(jObject.getInt(Constants.ID));
            reportes.setCodigo(jObject.getString(Constants.COD));
            reportes.setNombre(jObject.getString(Constants.NOM));
            reportes.setDescripcion(jObject.getString(Constants.DES));
            reportes.setImagen(jObject.getString(Constants.IMG));
            // Only the integer 1 marks a record anonymous. 0 or any other number gives false.
            reportes.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            reportesList.add(reportes);

        }

        return reportesList;
    }

    /**
     * Differs from getReportesFromJSON only in the entity type it fills.
     */
    public List<Solicitudes> getSolicitudesFromJSON(JSONArray jsonArray) throws JSONException {

        List<Solicitudes> solicitudesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Solicitudes solicitudes = new Solicitudes();
            JSONObject jObject = jsonArray.getJSONObject(i);
            solicitudes.setId(jObject.getInt(Constants.ID));
            solicitudes.setCodigo(jObject.getString(Constants.COD));
            solicitudes.setNombre(jObject.getString(Constants.NOM));
            solicitudes.setDescripcion(jObject.getString(Constants.DES));
            solicitudes.setImagen(jObject.getString(Constants.IMG));
            solicitudes.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            solicitudesList.add(solicitudes);

        }

        return solicitudesList;
    }

    public List<Quejas> getQuejasFromJSON(JSONArray jsonArray) throws JSONException {

        List<Quejas> quejasList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Quejas quejas = new Quejas();
            JSONObject jObject = jsonArray.getJSONObject(i);
            quejas.setId(jObject.getInt(Constants.ID));
            quejas.setCodigo(jObject.getString(Constants.COD));
            quejas.setNombre(jObject.getString(Constants.NOM));
            quejas.setDescripcion(jObject.getString(Constants.DES));
            quejas.setImagen(jObject.getString(Constants.IMG));
            quejas.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            quejasList.add(quejas);

        }

        return quejasList;
    }

    public List<Consejos> getConsejosFromJSON(JSONArray jsonArray) throws JSONException {

        List<Consejos> consejosList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Consejos consejos = new Consejos();
            JSONObject jObject = jsonArray.getJSONObject(i);
            consejos.setId(jObject.getInt(Constants.ID));
            consejos.setCodigo(jObject.getString(Constants.COD));
            consejos.setNombre(jObject.getString(Constants.NOM));
            consejos.setDescripcion(jObject.getString(Constants.DES));
            consejos.setImagen(jObject.getString(Constants.IMG));
            consejos.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            consejosList.add(consejos);

        }

        return consejosList;
    }

    /**
     * Last of the five same-layout parsers. A field added to that server record has to be mapped
     * in each of them.
     */
    public List<Informacion> getInformacionFromJSON(JSONArray jsonArray) throws JSONException {

        List<Informacion> informacionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Informacion informacion = new Informacion();
            JSONObject jObject = jsonArray.getJSONObject(i);
            informacion.setId(jObject.getInt(Constants.ID));
            informacion.setCodigo(jObject.getString(Constants.COD));
            informacion.setNombre(jObject.getString(Constants.NOM));
            informacion.setDescripcion(jObject.getString(Constants.DES));
            informacion.setImagen(jObject.getString(Constants.IMG));
            informacion.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            informacionList.add(informacion);

        }

        return informacionList;
    }


    /**
     * Gender entries carry no image field, unlike the five parsers above. Otherwise the layout
     * matches.
     */
    public List<Genero> getGeneroFromJSON(JSONArray jsonArray) throws JSONException {

        List<Genero> generoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Genero genero = new Genero();
            JSONObject jObject = jsonArray.getJSONObject(i);
            genero.setId(jObject.getInt(Constants.ID));
            genero.setCodigo(jObject.getString(Constants.COD));
            genero.setNombre(jObject.getString(Constants.NOM));
            genero.setDescripcion(jObject.getString(Constants.DES));
            genero.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            generoList.add(genero);

        }

        return generoList;
    }

    /**
     * Same layout as getGeneroFromJSON, filling Discriminado entities.
     */
    public List<Discriminado> getDiscriminadoFromJSON(JSONArray jsonArray) throws JSONException {

        List<Discriminado> discriminacionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Discriminado discriminado = new Discriminado();
            JSONObject jObject = jsonArray.getJSONObject(i);
            discriminado.setId(jObject.getInt(Constants.ID));
            discriminado.setCodigo(jObject.getString(Constants.COD));
            discriminado.setNombre(jObject.getString(Constants.NOM));
            discriminado.setDescripcion(jObject.getString(Constants.DES));
            discriminado.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            discriminacionList.add(discriminado);

        }

        return discriminacionList;
    }

    /**
     * Date entries hold only a code and a description.
     */
    public List<Fecha> getFechaFromJSON(JSONArray jsonArray) throws JSONException {

        List<Fecha> fechaList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Fecha fecha = new Fecha();
            JSONObject jObject = jsonArray.getJSONObject(i);
            fecha.setCodigo(jObject.getString(Constants.COD));
            fecha.setDescripcion(jObject.getString(Constants.DES));
            fechaList.add(fecha);

        }

        return fechaList;
    }

    /**
     * Builds detail records for a submitted form. tabla is stored unchanged as the pertenece
     * value, tagging each record with the table it came from.
     */
    public List<TituloDescripcion> getDetalleFromJSON(JSONArray jsonArray, String tabla) throws JSONException {

        List<TituloDescripcion> tituloDescripcionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            TituloDescripcion tituloDescripcion = new TituloDescripcion();
            JSONObject jObject = jsonArray.getJSONObject(i);
            tituloDescripcion.setId(jObject.getInt(Constants.ID));
            tituloDescripcion.setTipoFormulario(jObject.getInt(Constants.TIP));
            tituloDescripcion.setImagen(jObject.getString(Constants.IMG));
            tituloDescripcion.setNombreFormulario(jObject.getString(Constants.NOF));
            // Android's getString returns a JSON null as the text "null". This test therefore
            // catches a null flag and stores false, where getInt would throw.
            if (!jObject.getString(Constants.ANON).equals("null")) {
                tituloDescripcion.setAnonimo(jObject.getInt(Constants.ANON) == 1);
            }
            else{
                tituloDescripcion.setAnonimo(false);
            }
            // Name, phone and ID number are read without the null test, so a JSON null there is
            // stored as the text "null".
            tituloDescripcion.setNombre(jObject.getString(Constants.NOM));
            tituloDescripcion.setTelefono(jObject.getString(Constants.TEL));
            tituloDescripcion.setTelefono(jObject.getString(Constants.TEL));
            tituloDescripcion.setCedula(jObject.getString(Constants.CED));

            // Null gender and discrimination codes become 0, and null coordinates below become
            // 0.0.
            if(jObject.getString(Constants.ORS) != null && !jObject.getString(Constants.ORS).equals("null")) {
                tituloDescripcion.setGenero(jObject.getInt(Constants.ORS));
            }else{
                tituloDescripcion.setGenero(0);
            }

            if(jObject.getString(Constants.SCD) != null && !jObject.getString(Constants.SCD).equals("null")) {
            tituloDescripcion.setDiscriminado(jObject.getInt(Constants.SCD));
        }else{
            tituloDescripcion.setDiscriminado(0);
        }

            // Coordinates get the same comma-to-dot conversion as in getDelegacionesFromJSON.
            if(jObject.getString(Constants.LAT) != null && !jObject.getString(Constants.LAT).equals("null")) {
                tituloDescripcion.setLatitud(Double.valueOf(jObject.getString(Constants.LAT).replace(",", ".")));
            }else{
                tituloDescripcion.setLatitud(0.0);
            }

            if(jObject.getString(Constants.LONG) != null && !jObject.getString(Constants.LONG).equals("null")) {
                tituloDescripcion.setLonguitud(Double.valueOf(jObject.getString(Constants.LONG).replace(",",".")));
            }else{
                tituloDescripcion.setLonguitud(0.0);
            }

            // Detail and info are required: a missing key throws and aborts the whole list.
            tituloDescripcion.setDetalle(jObject.getString(Constants.DET));
            tituloDescripcion.setInfo(jObject.getString(Constants.INFO));
            tituloDescripcion.setPertenece(tabla);
            tituloDescripcionList.add(tituloDescripcion);

        }

        return tituloDescripcionList;
    }

    /**
     * Returns true only when the "Resultado" text equals "APROBADO" exactly, case included. A
     * response that is not a JSON object, or that lacks the field, throws JSONException instead of
     * returning false.
     */
    public Boolean decodeResponse(String response) throws JSONException {
        return  new JSONObject(response).getString(RESULT).equals(RESULT_OK);
    }
}
