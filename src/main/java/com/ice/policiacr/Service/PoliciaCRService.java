/*
 * Supplies the full server endpoint URLs as strings, each one a fixed path after BASE_URL. It
 * opens no connections and keeps no state besides its single shared instance.
 */
package com.ice.policiacr.Service;

/**
 * Builds endpoint URLs by plain concatenation onto BASE_URL. Callers add no separator themselves.
 * The system property policiacr.base_url, when set, replaces the default BASE_URL.
 */
public class PoliciaCRService {

	/**
	 * Read once when the class loads, so setting the property after first use changes nothing.
	 */
	private static final String		BASE_URL			= System.getProperty( "policiacr.base_url" , "https://apps.mobile-services.example/MSPmovil/services/" );

	private static final String		INFO				= "getInfo/";
	private static final String		DELEGACIONES		= "DelegacionesCerc";
	private static final String		VERSION				= "getVersion";
	private static final String		REMEMBERPASS		= "rememberPass";
	private static final String		CHANGEPASS			= "changePass";
	private static final String		VALIDATE_USER		= "ValidateUser";
	private static final String		IMAGENES			= "updates/saveImg";
	private static final String		SEND_INFO			= "sendInfo";

	/**
	 * Built on the first get_instance call and reused after that.
	 */
	private static PoliciaCRService	_instance			= null;

	public static PoliciaCRService get_instance() {

		if( PoliciaCRService._instance == null ) {

			PoliciaCRService._instance = new PoliciaCRService();
		}

		return PoliciaCRService._instance;
	}

	public String getInfoURL( String info ) {

		return PoliciaCRService.BASE_URL + PoliciaCRService.INFO + info;
	}
	
	/**
	 * Adds a slash between the two parts: info "x" and tipo "y" give BASE_URL + "getInfo/x/y".
	 */
	public String getInfoTipoURL( String info , String tipo ) {
		
		return PoliciaCRService.BASE_URL + PoliciaCRService.INFO + info+"/"+tipo;
	}

	public String getDelegacionesURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.DELEGACIONES;
	}

	public String getLoginURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.VALIDATE_USER;
	}

	public String getSendChangePassURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.CHANGEPASS;
	}

	public String getSendImageURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.IMAGENES;
	}

	/**
	 * Incident reports go to the sendInfo path, not to the URL that getSendInfoURL returns.
	 */
	public String getSendIncidenteURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.SEND_INFO;
	}

	/**
	 * Returns the getInfo/ prefix with nothing after it, which is the same URL getInfoURL gives
	 * for an empty info.
	 */
	public String getSendInfoURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.INFO;
	}

	public String getSendRememberPassURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.REMEMBERPASS;
	}

	public String getVersionURL() {

		return PoliciaCRService.BASE_URL + PoliciaCRService.VERSION;
	}

}
