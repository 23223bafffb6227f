/*
 * Login screen that routes the user on to the complaints or reports list, or to the settings
 * screen. onCreate reads which section the caller came from (WHO). If a token is already stored,
 * it skips the form and goes straight to the next screen. Otherwise the login button validates the
 * fields and runs AsyncTaskSendLogin, which PUTs the credentials as JSON, stores the returned
 * token and profile fields in shared preferences, and then routes the same way. showQuejas and
 * showChangePass both finish this activity, so Back does not return here.
 */
package com.ice.policiacr.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Request.LoginRequest;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

public class LoginActivity extends AppCompatActivity {

    private ImageView imgBack;
    private EditText txtUser;
    private EditText txtPassword;

    private Button btnLogin;
    private Button btnIngresar;
    private TextView btnRecover;
    private Button btnRegister;
    /**
     * Section the user came from, read from the WHO extra. It is only compared with REPORTES, so
     * any other value is treated as complaints.
     */
    private String who;

    /**
     * Built in validateFields just before the task starts. onPostExecute reads its user back to
     * store it as the email.
     */
    private LoginRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Throws if the activity is started with no extras, so every caller must pass WHO.
        who = getIntent().getExtras().getString(Constants.WHO);

        // Inicialización de la vista
        setView();
        setViewEvents();

        // Consulto el token
        String tok = Utils.getSharedPreferences(Constants.TOK);
        // Three outcomes. An empty token keeps the login form. The CHANGEPASS marker opens
        // settings. Any other stored value counts as an existing session and opens the list as
        // non-anonymous.
        if ( tok.equals("") == false && tok.equals(Constants.CHANGEPASS) == false )
            showQuejas(Constants.NO);
        else if ( tok.equals(Constants.CHANGEPASS) == true )
            showChangePass(Constants.NO);

    }

    private void setView ()
    {
        imgBack = findViewById(R.id.img_back);
        txtUser = findViewById(R.id.txtUser);
        txtPassword = findViewById(R.id.txtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnIngresar = findViewById(R.id.btnIngresar);
        btnRecover = findViewById(R.id.btnRecover);
        btnRegister = findViewById(R.id.btnRegister);
    }

    private void setViewEvents ()
    {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateFields();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);

            }
        });

        // Enters without logging in, flagged as anonymous with SI.
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuejas(Constants.SI);
            }
        });

        btnRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, RestablecerActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * anonimo is passed on unchanged as the ANONIMO extra, while WHO is normalised to either
     * REPORTES or QUEJAS.
     */
    private void showQuejas (String anonimo)
    {
        Intent intent = new Intent(this, QuejasActivity.class);
        if ( who.equals(Constants.REPORTES) == true )
        {
            intent.putExtra(Constants.WHO, Constants.REPORTES);
        } else {
            intent.putExtra(Constants.WHO, Constants.QUEJAS);
        }

        intent.putExtra(Constants.ANONIMO, anonimo);

        startActivity(intent);
        finish();
    }

    /**
     * Same extras as showQuejas, but opens AjustesActivity. Used when the stored or returned token
     * is the CHANGEPASS marker.
     */
    private void showChangePass (String anonimo)
    {
        Intent intent = new Intent(this, AjustesActivity.class);
        if ( who.equals(Constants.REPORTES) == true )
        {
            intent.putExtra(Constants.WHO, Constants.REPORTES);
        } else {
            intent.putExtra(Constants.WHO, Constants.QUEJAS);
        }

        intent.putExtra(Constants.ANONIMO, anonimo);

        startActivity(intent);
        finish();
    }

    private void validateFields ()
    {
        // Both fields must be non-empty. The warning dialog's OK only closes it and leaves the
        // typed values in place.
        if ( Utils.isNullOrEmpty(txtUser.getText().toString()) ||
                Utils.isNullOrEmpty(txtPassword.getText().toString()))
        {
            android.support.v7.app.AlertDialog.Builder dialog = Utils.getDialog(LoginActivity.this,
                    getResources().getString(R.string.warningAlertTitle),
                    getResources().getString(R.string.error_fields));

            dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog.show();

        } else {
            request = new LoginRequest(txtUser.getText().toString(), txtPassword.getText().toString());
            new AsyncTaskSendLogin().execute();
        }
    }

    private void showMessage (String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * OK finishes the activity only when the title is the information string. With the warning
     * title used below, the user stays on the form.
     */
    private void showDialog (final String title, String message)
    {
        android.support.v7.app.AlertDialog.Builder dialog = Utils.getDialog(LoginActivity.this, title, message);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (title.equals(getResources().getString(R.string.information)) == true ) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs the login call off the UI thread. The non-cancelable progress dialog blocks further
     * taps until onPostExecute dismisses it.
     */
    private class AsyncTaskSendLogin extends AsyncTask<String, Integer, String>
    {

        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingDialog = new ProgressDialog(LoginActivity.this);

            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            loadingDialog.setMessage(getResources().getString(R.string.iniciando_sesionn));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {

            String resultJson = null;
            try {
                String jsonToSend = JSONHelper.getInstance().createJsonLoginToSend(request);
                resultJson = RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getLoginURL(), jsonToSend);
            } catch (Exception ex) {
                ex.printStackTrace();
                // "-1" is the local marker for a failed request. onPostExecute maps it to the
                // server-error message without parsing.
                resultJson = "-1";
            }
            return resultJson;
        }

        @Override
        protected void onPostExecute(String resultJson) {
            super.onPostExecute(resultJson);

            loadingDialog.dismiss();
            try {
                // Defaults to "-1" so the switch has a value even when parsing is skipped.
                String responseCode = "-1";
                if ( resultJson.equals("-1") == false )
                {
                    responseCode = JSONHelper.getInstance().getResponse(resultJson);
                }

                switch (responseCode)
                {
                    case "-1":
                        // Error del servidor
                        showMessage(getResources().getString(R.string.error_server));
                        break;

                    // Both 0 and 2 count as success. The token, name, ID, phone and the typed user
                    // name (as email) are saved before routing, so a later onCreate finds the
                    // token and skips the form.
                    case "0":
                    case "2":
                        // Iniciar sesion respuesta con exito

                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseToken(resultJson), Constants.TOK);
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseNombre(resultJson), Constants.NOM);
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseCedula(resultJson), Constants.CED);
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseTelefono(resultJson), Constants.TEL);
                        Utils.saveSharedPreferences(request.getUser(), Constants.EMAIL);

                        // The token field doubles as a flag: if it equals CHANGEPASS, the user
                        // goes to settings instead of the list.
                        if ( JSONHelper.getInstance().getResponseToken(resultJson).equals(Constants.CHANGEPASS) == true )
                            showChangePass(Constants.NO);
                        else
                            showQuejas(Constants.NO);
                        break;

                    case "3":
                        // Usuario inhabilitado
                        showMessage(getResources().getString(R.string.inhabilitado));
                        break;

                    // Code 1 and any unknown code show the invalid-data warning.
                    case "1":
                    default:
                        // Error en los datos
                        showDialog(getResources().getString(R.string.warningAlertTitle),
                                getResources().getString(R.string.error_data));
                        break;
                }
            }
            catch (Exception ex) {
                // Any parsing or storage failure is only printed. The progress dialog has already
                // been dismissed, so the form stays usable.
                ex.printStackTrace();
            }
        }
    }
}
