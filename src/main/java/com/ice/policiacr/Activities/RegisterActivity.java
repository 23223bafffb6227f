/*
 * Registration form that creates an account on the server. The register button runs
 * validateFields, which requires all six fields and matching passwords, copies the values into a
 * RegisterRequest, and starts AsyncTaskSendRegister. The task PUTs the JSON built from that
 * request. Back on the main thread, it either closes the screen on success or shows the server's
 * detail text in a dialog. showDialog and showMessage differ only in where the title comes from;
 * both return focus to the name field.
 */
package com.ice.policiacr.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Request.RegisterRequest;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

public class RegisterActivity extends AppCompatActivity {

    private ImageView imgBack;

    private EditText txtName;
    private EditText txtUserID;
    private EditText txtPhone;
    private EditText txtEmail;
    private EditText txtPass;
    private EditText txtPassVer;

    /**
     * Filled just before the task starts, then read by doInBackground on the background thread.
     */
    private RegisterRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtName = findViewById(R.id.txtName);
        txtUserID = findViewById(R.id.txtUserID);
        txtPhone = findViewById(R.id.txtPhone);
        txtEmail = findViewById(R.id.txtEmail);
        txtPass = findViewById(R.id.txtPass);
        txtPassVer = findViewById(R.id.txtPassVer);

        Button btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateFields();
            }
        });
    }

    /**
     * If any field is empty, one warning covers all of them. Only after that are the two passwords
     * compared, as exact strings with no trimming.
     */
    private void validateFields ()
    {
        // Validación de campos
        if ( Utils.isNullOrEmpty(txtName.getText().toString()) ||
                Utils.isNullOrEmpty(txtUserID.getText().toString()) ||
                Utils.isNullOrEmpty(txtPhone.getText().toString()) ||
                Utils.isNullOrEmpty(txtEmail.getText().toString()) ||
                Utils.isNullOrEmpty(txtPass.getText().toString()) ||
                Utils.isNullOrEmpty(txtPassVer.getText().toString()))
        {
            showDialog(getResources().getString(R.string.warningAlertTitle),
                    getResources().getString(R.string.registerInfoIncorrect));

        } else {
            // Datos presentes - Validación de credenciales

            // Password coinciden
            if ( txtPass.getText().toString().equals(txtPassVer.getText().toString()) )
            {
                // Passwords match. The request is rebuilt from scratch on each valid tap, so
                // earlier values never carry over.
                request = new RegisterRequest();

                request.setCedula(txtUserID.getText().toString());
                request.setNombre(txtName.getText().toString());
                request.setTelefono(txtPhone.getText().toString());
                request.setCorreo(txtEmail.getText().toString());
                request.setPass(txtPass.getText().toString());

                // Registro
                new AsyncTaskSendRegister().execute();

            } else {
                // Password no coinciden
                showDialog(getResources().getString(R.string.errorAlertTitle),
                        getResources().getString(R.string.equalsPassword));
            }
        }
    }

    /**
     * Used for local validation errors, with a title chosen by the caller.
     */
    private void showDialog (String title, String message)
    {
        android.support.v7.app.AlertDialog.Builder dialog = Utils.getDialog(this, title, message);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txtName.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * Used for server outcomes; the title is always the information string.
     */
    private void showMessage (String message)
    {
        android.support.v7.app.AlertDialog.Builder dialog = Utils.getDialog(RegisterActivity.this, getResources().getString(R.string.information), message);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txtName.requestFocus();
            }
        });
        dialog.show();
    }


    /**
     * Sends the registration off the UI thread behind a non-cancelable progress dialog. Its
     * message joins the sending and information strings with a space.
     */
    private class AsyncTaskSendRegister extends AsyncTask<String, Integer, String>
    {

        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingDialog = new ProgressDialog(RegisterActivity.this);

            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            loadingDialog.setMessage(getResources().getString(R.string.sending) + " " +
                    getResources().getString(R.string.information));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {

            String resultJson = null;
            try {
                // The request is serialised together with the SPREGISTER constant and sent with
                // PUT to the URL returned by getSendIncidenteURL.
                String jsonToSend = JSONHelper.getInstance().createJsonRegisterToSend(request, Constants.SPREGISTER);
                resultJson = RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendIncidenteURL(), jsonToSend);
            } catch (Exception ex) {
                ex.printStackTrace();
                // null is the failure marker here; onPostExecute shows the server-error message
                // for it.
                resultJson = null;
            }
            return resultJson;
        }

        @Override
        protected void onPostExecute(String resultJson) {
            super.onPostExecute(resultJson);

            loadingDialog.dismiss();

            if ( resultJson == null )
                showMessage(getResources().getString(R.string.error_server));
            else
            {
                try {

                    // Respuesta del envio
                    switch (JSONHelper.getInstance().getResponse(resultJson))
                    {
                        // Code 0: the detail text appears as a short toast and the activity
                        // finishes, returning to the previous screen.
                        case "0":
                            // Registro
                            Toast.makeText(getApplicationContext(),
                                    JSONHelper.getInstance().getResponseDetails(resultJson), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        // Codes 1, 2 and anything else all show the server's detail text in the
                        // information dialog, leaving the form filled for another try.
                        case "1":
                            showMessage(JSONHelper.getInstance().getResponseDetails(resultJson));
                            break;
                        case "2":
                        default:
                            showMessage(JSONHelper.getInstance().getResponseDetails(resultJson));
                            break;
                    }

                } catch (Exception ex) {
                    // A response that cannot be parsed falls back to the same server-error message
                    // as a failed request.
                    ex.printStackTrace();
                    showMessage(getResources().getString(R.string.error_server));
                }
            }
        }
    }
}
