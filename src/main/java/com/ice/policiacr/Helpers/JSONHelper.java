package com.ice.policiacr.Helpers;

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

/**
 * Turns server JSON arrays into entity lists. A missing key or wrong type throws JSONException,
 * which aborts the whole list rather than skipping the element.
 */
public class JSONHelper {

    private static final String RESULT = "Resultado";
    private static final String RESULT_OK = "APROBADO";
    private static JSONHelper _instance = null;

    private JSONHelper(){

    }


    /**
     * Created lazily on first use. The class holds no state, so the instance only groups the
     * parsers.
     */
    public static JSONHelper getInstance() {
        if (_instance == null) {
            _instance = new JSONHelper();
        }
        return _instance;
    }

    /**
     * Wraps the given array as {"listaIDs": [...]}.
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
            delegacion.setCodigo(jObject.getString("COD"));
            delegacion.setNombre(jObject.getString("NOM"));
            delegacion.setDescripcion(jObject.getString("DES"));
            delegacion.setImagen(jObject.getString("IMG"));
            // Coordinates arrive as text that may use a comma as decimal separator, so "9,93"
            // becomes 9.93. Any other non-numeric text makes Double.valueOf throw.
            delegacion.setLatitud(Double.valueOf(jObject.getString("LAT").replace(",",".")));
            delegacion.setLonguitud(Double.valueOf(jObject.getString("LONG").replace(",",".")));
            delegacionesList.add(delegacion);

        }

        return delegacionesList;
    }

    /**
     * Reads only the "CD" key, not the "COD" used by full records, so every other field stays
     * unset.
     */
    public List<Delegaciones> getDelegacionesIdFromJSON(JSONArray jsonArray) throws JSONException {

        List<Delegaciones> delegacionesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Delegaciones delegacion = new Delegaciones();
            JSONObject jObject = jsonArray.getJSONObject(i);
            delegacion.setCodigo(jObject.getString("CD"));
            delegacionesList.add(delegacion);

        }

        return delegacionesList;
    }

    public List<Reportes> getReportesFromJSON(JSONArray jsonArray) throws JSONException {

        List<Reportes> reportesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Reportes reportes = new Reportes();
            JSONObject jObject = jsonArray.getJSONObject(i);
            reportes.setId(jObject.getInt("ID"));
            reportes.setCodigo(jObject.getString("COD"));
            reportes.setNombre(jObject.getString("NOM"));
            reportes.setDescripcion(jObject.getString("DES"));
            reportes.setImagen(jObject.getString("IMG"));
            // ANON is an integer flag. Only 1 means anonymous, and any other value gives false.
            reportes.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            reportesList.add(reportes);

        }

        return reportesList;
    }

    public List<Solicitudes> getSolicitudesFromJSON(JSONArray jsonArray) throws JSONException {

        List<Solicitudes> solicitudesList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Solicitudes solicitudes = new Solicitudes();
            JSONObject jObject = jsonArray.getJSONObject(i);
            solicitudes.setId(jObject.getInt("ID"));
            solicitudes.setCodigo(jObject.getString("COD"));
            solicitudes.setNombre(jObject.getString("NOM"));
            solicitudes.setDescripcion(jObject.getString("DES"));
            solicitudes.setImagen(jObject.getString("IMG"));
            solicitudes.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            solicitudesList.add(solicitudes);

        }

        return solicitudesList;
    }

    public List<Quejas> getQuejasFromJSON(JSONArray jsonArray) throws JSONException {

        List<Quejas> quejasList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Quejas quejas = new Quejas();
            JSONObject jObject = jsonArray.getJSONObject(i);
            quejas.setId(jObject.getInt("ID"));
            quejas.setCodigo(jObject.getString("COD"));
            quejas.setNombre(jObject.getString("NOM"));
            quejas.setDescripcion(jObject.getString("DES"));
            quejas.setImagen(jObject.getString("IMG"));
            quejas.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            quejasList.add(quejas);

        }

        return quejasList;
    }

    public List<Consejos> getConsejosFromJSON(JSONArray jsonArray) throws JSONException {

        List<Consejos> consejosList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Consejos consejos = new Consejos();
            JSONObject jObject = jsonArray.getJSONObject(i);
            consejos.setId(jObject.getInt("ID"));
            consejos.setCodigo(jObject.getString("COD"));
            consejos.setNombre(jObject.getString("NOM"));
            consejos.setDescripcion(jObject.getString("DES"));
            consejos.setImagen(jObject.getString("IMG"));
            consejos.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            consejosList.add(consejos);

        }

        return consejosList;
    }

    public List<Informacion> getInformacionFromJSON(JSONArray jsonArray) throws JSONException {

        List<Informacion> informacionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Informacion informacion = new Informacion();
            JSONObject jObject = jsonArray.getJSONObject(i);
            informacion.setId(jObject.getInt("ID"));
            informacion.setCodigo(jObject.getString("COD"));
            informacion.setNombre(jObject.getString("NOM"));
            informacion.setDescripcion(jObject.getString("DES"));
            informacion.setImagen(jObject.getString("IMG"));
            informacion.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            informacionList.add(informacion);

        }

        return informacionList;
    }


    /**
     * Unlike the records above, these carry no IMG field.
     */
    public List<Genero> getGeneroFromJSON(JSONArray jsonArray) throws JSONException {

        List<Genero> generoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Genero genero = new Genero();
            JSONObject jObject = jsonArray.getJSONObject(i);
            genero.setId(jObject.getInt("ID"));
            genero.setCodigo(jObject.getString("COD"));
            genero.setNombre(jObject.getString("NOM"));
            genero.setDescripcion(jObject.getString("DES"));
            genero.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            generoList.add(genero);

        }

        return generoList;
    }

    public List<Discriminado> getDiscriminadoFromJSON(JSONArray jsonArray) throws JSONException {

        List<Discriminado> discriminacionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Discriminado discriminado = new Discriminado();
            JSONObject jObject = jsonArray.getJSONObject(i);
            discriminado.setId(jObject.getInt("ID"));
            discriminado.setCodigo(jObject.getString("COD"));
            discriminado.setNombre(jObject.getString("NOM"));
            discriminado.setDescripcion(jObject.getString("DES"));
            discriminado.setAnonimo(jObject.getInt("ANON") == 1?Boolean.TRUE:Boolean.FALSE);
            discriminacionList.add(discriminado);

        }

        return discriminacionList;
    }

    /**
     * Only COD and DES are read for these records.
     */
    public List<Fecha> getFechaFromJSON(JSONArray jsonArray) throws JSONException {

        List<Fecha> fechaList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            Fecha fecha = new Fecha();
            JSONObject jObject = jsonArray.getJSONObject(i);
            fecha.setCodigo(jObject.getString("COD"));
            fecha.setDescripcion(jObject.getString("DES"));
            fechaList.add(fecha);

        }

        return fechaList;
    }

    /**
     * Detail records may carry JSON null. getString returns it as the text "null", so that text
     * marks an absent field here.
     */
    public List<TituloDescripcion> getDetalleFromJSON(JSONArray jsonArray, String tabla) throws JSONException {

        List<TituloDescripcion> tituloDescripcionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            TituloDescripcion tituloDescripcion = new TituloDescripcion();
            JSONObject jObject = jsonArray.getJSONObject(i);
            tituloDescripcion.setId(jObject.getInt("ID"));
            tituloDescripcion.setTipoFormulario(jObject.getInt("TIP"));
            tituloDescripcion.setImagen(jObject.getString("IMG"));
            tituloDescripcion.setNombreFormulario(jObject.getString("NOF"));
            // An absent ANON means not anonymous.
            if (!jObject.getString("ANON").equals("null")) {
                tituloDescripcion.setAnonimo(jObject.getInt("ANON") == 1 ? Boolean.TRUE : Boolean.FALSE);
            }
            else{
                tituloDescripcion.setAnonimo(Boolean.FALSE);
            }
            tituloDescripcion.setNombre(jObject.getString("NOM"));
            tituloDescripcion.setTelefono(jObject.getString("TEL"));
            tituloDescripcion.setTelefono(jObject.getString("TEL"));
            tituloDescripcion.setCedula(jObject.getString("CED"));

            // An absent ORS or SCD becomes 0.
            if(jObject.getString("ORS") != null && !jObject.getString("ORS").equals("null")) {
                tituloDescripcion.setGenero(jObject.getInt("ORS"));
            }else{
                tituloDescripcion.setGenero(0);
            }

            if(jObject.getString("SCD") != null && !jObject.getString("SCD").equals("null")) {
            tituloDescripcion.setDiscriminado(jObject.getInt("SCD"));
        }else{
            tituloDescripcion.setDiscriminado(0);
        }

            // Absent coordinates become 0.0.
            if(jObject.getString("LAT") != null && !jObject.getString("LAT").equals("null")) {
                tituloDescripcion.setLatitud(Double.valueOf(jObject.getString("LAT").replace(",", ".")));
            }else{
                tituloDescripcion.setLatitud(0.0);
            }

            if(jObject.getString("LONG") != null && !jObject.getString("LONG").equals("null")) {
                tituloDescripcion.setLonguitud(Double.valueOf(jObject.getString("LONG").replace(",",".")));
            }else{
                tituloDescripcion.setLonguitud(0.0);
            }

            tituloDescripcion.setDetalle(jObject.getString("DET"));
            tituloDescripcion.setInfo(jObject.getString("INFO"));
            // Tags each entry with the table it was loaded for, which the JSON itself does not
            // carry.
            tituloDescripcion.setPertenece(tabla);
            tituloDescripcionList.add(tituloDescripcion);

        }

        return tituloDescripcionList;
    }

    /**
     * True only when "Resultado" is exactly "APROBADO". A missing key or unparsable text throws
     * JSONException.
     */
    public Boolean decodeResponse(String response) throws JSONException {
        return  new JSONObject(response).getString(RESULT).equals(RESULT_OK);
    }
}
