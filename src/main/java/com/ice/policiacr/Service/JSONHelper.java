/*
 * Builds the JSON request bodies the app sends and reads single fields out of server replies,
 * using org.json. Each create method takes a request object or plain values and returns the
 * serialized text. Some of these wrap their fields under Constants.Info next to an sp value, and
 * others put sp beside the fields or leave it out. Each getResponse method parses a raw reply
 * string and reads one key from it. Apart from constants, the only state is the single shared
 * instance.
 */
package com.ice.policiacr.Service;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Request.IncidenteRequest;
import com.ice.policiacr.Entities.Request.LatLongRequest;
import com.ice.policiacr.Entities.Request.LoginRequest;
import com.ice.policiacr.Entities.Request.PassRequest;
import com.ice.policiacr.Entities.Request.RegisterRequest;
import com.ice.policiacr.Error.PoliciaAppError;
import com.ice.policiacr.Error.PoliciaAppException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static JSONHelper _instance = null;

	private static final String	LOCATION_ARRAY		= "LOCATION";
	private static final String	CONSECUTIVO			= "CONSECUTIVO";
	private static final String	CODE				= "Codigo";
	private static final String	RESULTADO			= "Resultado";
	private static final String	TOKEN				= "TOKEN";
	private static final String	NAME				= "NAME";
	private static final String	PHONE				= "PHONE";
	private static final String	CEDULA				= "CEDULA";
	private static final String	IMAGEN				= "idImagen";
	private static final String	NOM_SUBESTACION		= "NOM_SUBESTACION";

	public static JSONHelper getInstance() {

		if (JSONHelper._instance == null) {

			JSONHelper._instance = new JSONHelper();
		}

		return JSONHelper._instance;
	}

	public ArrayList<String> getActiviadesFromJSON( JSONObject json ) throws PoliciaAppException {

		ArrayList<String> result = new ArrayList<String>();

		try {

			// Only checks that the array is present; the list is returned empty
			json.getJSONArray( JSONHelper.LOCATION_ARRAY );

		} catch ( JSONException e ) {

			// A missing or non-array LOCATION value ends up here, and the whole JSON text goes
			// into the message so the bad reply can be traced.
			throw new PoliciaAppException( PoliciaAppError.ACTIVIDAD_ERROR,
					"There was an error parsing the JSON of Actividades: " + json, e );
		}

		return result;
	}

	public String createJsonQuejaToSend( IncidenteRequest quejaRequest, String token, String sp )
			throws JSONException {

		JSONObject jsonQueja = new JSONObject();

		jsonQueja.put( Constants.TIP, quejaRequest.getTipo() );

		jsonQueja.put( Constants.IMG, quejaRequest.getIdImg() );

		// The anonymous flag is sent as 1 or 0 rather than as a JSON boolean.
		jsonQueja.put( Constants.ANON, quejaRequest.isAnonimo() ? 1 : 0 );

		if( !quejaRequest.isAnonimo() ) {

			jsonQueja.put( Constants.NOM, quejaRequest.getNombre() );

			jsonQueja.put( Constants.CED, quejaRequest.getCedula() );

			jsonQueja.put( Constants.TEL, quejaRequest.getTelefono() );
		} else {

			// Anonymous reports still send the name, cedula and phone keys, filled with a fixed
			// name and empty strings, so the payload always has the same keys.
			jsonQueja.put( Constants.NOM, Constants.ANONIMO );

			jsonQueja.put( Constants.CED, "" );

			jsonQueja.put( Constants.TEL, "" );
		}

		// The getGenero and getDiscriminado selections are sent as their ids converted to strings,
		// for example id 3 becomes "3".
		jsonQueja.put( Constants.ORIE, String.valueOf( quejaRequest.getGenero().getId() ) );

		jsonQueja.put( Constants.SCDI, String.valueOf( quejaRequest.getDiscriminado().getId() ) );

		// Coordinates go as one comma-joined string with latitude first: 9.93 and -84.08 give
		// "9.93,-84.08".
		jsonQueja.put( Constants.CGR, quejaRequest.getLatitud() + "," + quejaRequest.getLonguitud() );

		jsonQueja.put( Constants.DET, quejaRequest.getDetalle() );

		jsonQueja.put( Constants.FEC, quejaRequest.getDate() );

		jsonQueja.put( Constants.TOK, token );

		// Envelope with the sp value at top level and the incident object nested under
		// Constants.Info, the same shape that createJsonRegisterToSend builds.
		JSONObject general = new JSONObject();

		
		general.put( Constants.SP, sp );

		general.put( Constants.Info, jsonQueja );

		return general.toString();
	}

	public String createJsonLoginToSend( LoginRequest loginRequest ) throws JSONException {

		// Unlike the register and incident bodies, the login body is flat and carries no sp value.
		JSONObject jsonLogin = new JSONObject();

		jsonLogin.put( Constants.USR, loginRequest.getUser() );

		jsonLogin.put( Constants.PASS, loginRequest.getPass() );

		return jsonLogin.toString();
	}

	public String createJsonLatLongToSend( LatLongRequest latlongRequest ) throws JSONException {

		JSONObject jsonLatLong = new JSONObject();

		jsonLatLong.put( Constants.LA, latlongRequest.getLatitud() );

		jsonLatLong.put( Constants.LO, latlongRequest.getLonguitud() );

		return jsonLatLong.toString();
	}

	public String createJsonRegisterToSend( RegisterRequest regRequest, String sp )
			throws JSONException {

		JSONObject jsonRegister = new JSONObject();

		jsonRegister.put( Constants.CED, regRequest.getCedula() );

		jsonRegister.put( Constants.NOM, regRequest.getNombre() );

		// The email address fills both the user key and the email key.
		jsonRegister.put( Constants.USR, regRequest.getCorreo() );

		jsonRegister.put( Constants.TEL, regRequest.getTelefono() );

		jsonRegister.put( Constants.EMAIL, regRequest.getCorreo() );

		jsonRegister.put( Constants.PASS, regRequest.getPass() );

		JSONObject general = new JSONObject();

		general.put( Constants.SP, sp );

		general.put( Constants.Info, jsonRegister );

		return general.toString();
	}

	public String createJsonPasswordToSend( PassRequest passRequest, String sp )
			throws JSONException {

		// Here sp sits beside the fields at top level instead of wrapping them under
		// Constants.Info; createJsonEmailToSend uses the same flat shape.
		JSONObject jsonPass = new JSONObject();

		jsonPass.put( Constants.SP, sp );

		jsonPass.put( Constants.EMAIL, passRequest.getCorreo() );

		jsonPass.put( Constants.LPASS, passRequest.getLastPass() );

		jsonPass.put( Constants.NPASS, passRequest.getNewPass() );
		
		return jsonPass.toString();
	}

	public String createJsonEmailToSend( String email, String sp ) throws JSONException {

		JSONObject jsonEmail = new JSONObject();

		jsonEmail.put( Constants.SP, sp );

		jsonEmail.put( Constants.EMAIL, email );
		
		
		return jsonEmail.toString();
	}

	public String getResponse( String json ) throws JSONException {

		// Each getResponse method parses the full reply again and reads one key. A missing key
		// raises JSONException, which is passed on to the caller.
		JSONObject jResponse = new JSONObject( json );
		return jResponse.getString( JSONHelper.CODE );

	}

	public String getResponseDetails( String json ) throws JSONException {

		JSONObject jResponse = new JSONObject( json );
		return jResponse.getString( JSONHelper.RESULTADO );
	}

	public String getResponseToken( String json ) throws JSONException {

		JSONObject jResponse = new JSONObject( json );
		return jResponse.getString( JSONHelper.TOKEN );
	}

	public String getResponseNombre( String json ) throws JSONException,
			UnsupportedEncodingException {

		JSONObject jResponse = new JSONObject( json );

		// RestHelper decoded the body with DEFAULT_ENCODING, so encoding the name back with that
		// charset below restores the bytes as sent and lets multi-byte UTF-8 letters be rebuilt.
		String approvedString = jResponse.getString( JSONHelper.NAME );

		// The response is read as ISO-8859-1; re-decode the name as UTF-8
		approvedString = new String( approvedString.getBytes( Constants.DEFAULT_ENCODING ) , "UTF-8" );

		return approvedString;
	}

	public String getResponseCedula( String json ) throws JSONException {

		JSONObject jResponse = new JSONObject( json );
		return jResponse.getString( JSONHelper.CEDULA );
	}

	public String getResponseTelefono( String json ) throws JSONException {

		JSONObject jResponse = new JSONObject( json );
		return jResponse.getString( JSONHelper.PHONE );
	}

	public String getResponseImagen( String json ) throws JSONException {

		JSONObject jResponse = new JSONObject( json );
		return jResponse.getString( JSONHelper.IMAGEN );
	}

}
