/*
 * Runs blocking HTTP GET and PUT requests with Apache HttpClient and returns each response body as
 * text. Every call builds its own client with connect and read timeouts, sends the request, and
 * reads the entity through convertStreamToString. The body is returned whatever the HTTP status,
 * so callers judge success from its content. GET reports failures as PoliciaAppException, while
 * both PUT forms rethrow I/O failures wrapped in a plain Exception.
 */
package com.ice.policiacr.Service;

import android.util.Log;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Error.PoliciaAppError;
import com.ice.policiacr.Error.PoliciaAppException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RestHelper {

	private static final String	CONTENT_TYPE	= "application/json";
	/**
	 * Both limits are in milliseconds and apply to connecting and to each socket read, not to the
	 * whole request.
	 */
	private static final int	TIME_OUT		= 7000;
	private static final int	TIME_OUT_IMAGE	= 7000;
	private static RestHelper	_instance		= null;

	public static RestHelper getInstance() {

		if( RestHelper._instance == null ) {

			RestHelper._instance = new RestHelper();
		}

		return RestHelper._instance;
	}

	public String GET( String url ) throws PoliciaAppException {

		try {

			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout( httpParams , RestHelper.TIME_OUT );

			HttpConnectionParams.setSoTimeout( httpParams , RestHelper.TIME_OUT );

			DefaultHttpClient httpClient = new DefaultHttpClient( httpParams );

			HttpGet httpGet = new HttpGet( url );

			HttpResponse response = httpClient.execute( httpGet );

			HttpEntity httpEntity = response.getEntity();

			InputStream is = httpEntity.getContent();

			String result = RestHelper.convertStreamToString( is );

			is.close();

			return result;

		} catch ( Exception e ) {

			// Any failure, including a missing entity or a malformed URL, is wrapped here with the
			// URL in the message.
			throw new PoliciaAppException( PoliciaAppError.HTTP_REQUEST_ERROR,
					"There was an error excecuting an HTTP GET Request to: " + url , e );
		}

	}

	public String PUT( String url , String json ) throws Exception {

		try {

			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout( httpParams , RestHelper.TIME_OUT );

			HttpConnectionParams.setSoTimeout( httpParams , RestHelper.TIME_OUT );

			DefaultHttpClient httpClient = new DefaultHttpClient( httpParams );

			HttpPut httpPut = new HttpPut( url );

			// The JSON string is sent with an application/json content type. Only IOException is
			// wrapped below, so runtime errors from the client propagate unchanged.
			StringEntity se = new StringEntity( json );

			se.setContentType( RestHelper.CONTENT_TYPE );

			httpPut.setEntity( se );

			HttpResponse response = httpClient.execute( httpPut );

			HttpEntity httpEntity = response.getEntity();

			InputStream is = httpEntity.getContent();

			String result = RestHelper.convertStreamToString( is );

			is.close();

			// Logs only the response length, not its content.
			Log.i( "RESPUESTA" , "length=" + result.length() );

			return result;

		} catch ( IOException e ) {

			throw new Exception( e );
		}

	}

	public String PUT( String url , byte[] bytes ) throws Exception {

		try {

			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout( httpParams , RestHelper.TIME_OUT_IMAGE );

			HttpConnectionParams.setSoTimeout( httpParams , RestHelper.TIME_OUT_IMAGE );

			DefaultHttpClient httpClient = new DefaultHttpClient( httpParams );

			HttpPut httpPut = new HttpPut( url );

			// The raw bytes are sent with no content type set and use the separate image timeout.
			ByteArrayEntity se = new ByteArrayEntity( bytes );

			httpPut.setEntity( se );

			HttpResponse response = httpClient.execute( httpPut );

			HttpEntity httpEntity = response.getEntity();

			InputStream is = httpEntity.getContent();

			String result = RestHelper.convertStreamToString( is );

			is.close();

			return result;

		} catch ( IOException e ) {

			throw new Exception( e );
		}

	}

	private static String convertStreamToString( InputStream is ) throws IOException {

		// Decodes with DEFAULT_ENCODING, the charset that JSONHelper.getResponseNombre reverses to
		// recover UTF-8 names.
		BufferedReader reader = new BufferedReader( new InputStreamReader( is ,
				Charset.forName( Constants.DEFAULT_ENCODING ) ) );

		StringBuilder sb = new StringBuilder();

		String line = null;

		// readLine drops line endings and each line gets a newline appended. A body of "a", CRLF,
		// "b" becomes "a", LF, "b", LF, and an empty body gives an empty string.
		while ( ( line = reader.readLine() ) != null ) {

			sb.append( line + "\n" );
		}

		return sb.toString();

	}
}
