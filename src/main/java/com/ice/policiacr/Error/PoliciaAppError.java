/*
 * Enumerates the app's error kinds, each tied to a string resource id, and turns that id into
 * localized text using a Context passed in by the caller.
 */
package com.ice.policiacr.Error;

import android.content.Context;

import com.ice.policiacr.R;

public enum PoliciaAppError {
    HTTP_REQUEST_ERROR(R.string.error_http_request),
    ACTIVIDAD_ERROR(R.string.error_actividad_request);

    private static final int NONE = -1;
    private int _stringDescriptionId;

    PoliciaAppError(int stringDescriptionId){
        _stringDescriptionId = stringDescriptionId;
    }

    public String getErrorDescription(Context context) {
        // NONE (-1) marks a constant with no description and yields an empty string; both declared
        // constants carry a real resource id.
        if (_stringDescriptionId == NONE)
            return "";
        else
            return context.getString(_stringDescriptionId);
    }

}
