/*
 * Lets a signed-in user change their password and, when opened from the settings screen, sign out.
 * The WHO extra picks the mode: AJUSTES shows logout and a back arrow, and any other value turns
 * the screen into a reset screen without them. A valid change runs two chained background tasks.
 * The first sends the current and new password for the stored email. On a "0" reply the second
 * logs in again with the new password, stores the returned session values and closes the screen,
 * going on to QuejasActivity in reset mode. The request and loginRequest fields carry data from
 * each step to the next.
 */
package com.ice.policiacr.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Request.LoginRequest;
import com.ice.policiacr.Entities.Request.PassRequest;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

public class AjustesActivity extends AppCompatActivity
{
    private EditText txtPassActual, txtNewPass, txtNewPassC;
    private Button btnChange, btnCerrar;
    /**
     * who selects the mode, and after a reset it is passed on unchanged to QuejasActivity together
     * with anonimo; both come from the launching intent's extras.
     */
    private String who, anonimo;
    /**
     * Built in validateFields just before the password task starts and read by that task and by
     * the login built from its reply, so it must be set before execute is called.
     */
    private PassRequest request;
    /**
     * Filled from request once the password change returns "0"; the login task reads it in the
     * background and again afterwards for the stored email.
     */
    private LoginRequest loginRequest;
    private TextView lblTitle,txtMensaje;
    private ImageView imgBack;
    private View separater;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);

        // The launching intent must carry extras with a WHO string, since getExtras is
        // dereferenced here and who.equals runs later in loadAjustes and after login.
        who = getIntent().getExtras().getString(Constants.WHO);
        anonimo = getIntent().getExtras().getString(Constants.ANONIMO);
        // Views must be bound before listeners are attached and before loadAjustes hides some of
        // them.
        setView();
        createEvents();
        loadAjustes();
    }

    private void setView()
    {
        txtPassActual = findViewById(R.id.txtPassActual);
        imgBack = findViewById(R.id.img_back);
        txtNewPass = findViewById(R.id.txtNewPass);
        txtNewPassC = findViewById(R.id.txtNewPassC);
        btnChange = findViewById(R.id.btnChange);
        btnCerrar = findViewById(R.id.btnCerrar);
        separater = findViewById(R.id.separater);
        lblTitle = findViewById(R.id.lblTitle);
        txtMensaje = findViewById(R.id.txtMensaje);
        // The greeting appends the name stored under NOM to the usuario label.
        txtMensaje.setText(getResources().getString(R.string.usuario) + Utils.getSharedPreferences(Constants.NOM));
    }

    private void createEvents()
    {
        btnChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                validateFields();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        btnCerrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logging out clears the five values stored under TOK, NOM, CED, TEL and EMAIL and
                // closes the screen; nothing is sent to the server.
                Utils.saveSharedPreferences("", Constants.TOK);
                Utils.saveSharedPreferences("", Constants.NOM);
                Utils.saveSharedPreferences("", Constants.CED);
                Utils.saveSharedPreferences("", Constants.TEL);
                Utils.saveSharedPreferences("", Constants.EMAIL);
                finish();
            }
        });
    }

    private void loadAjustes()
    {
        // Any WHO other than AJUSTES is reset mode: with no back arrow or logout, the user leaves
        // through a completed change or the system back button.
        if(!who.equals(Constants.AJUSTES))
        {
            btnCerrar.setVisibility(View.GONE);
            separater.setVisibility(View.GONE);
            lblTitle.setText(getResources().getString(R.string.psRestablecerContraseña));
            imgBack.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order: the two new fields must match, then all three must be
     * non-empty, then the new password must differ from the current one. Only when all pass is the
     * request built and sent, and the click handler ignores the returned flag. Example: current
     * "a", new "", confirm "" passes the match check because both are empty, then fails the
     * emptiness check and shows error_fields.
     */
    private boolean validateFields()
    {
        if(!txtNewPass.getText().toString().equals(txtNewPassC.getText().toString()))
        {
            showDialog(getResources().getString(R.string.information), getResources().getString(R.string.equalsPassword));
            return false;
        }
        else if(!txtPassActual.getText().toString().equals("") && !txtNewPass.getText().toString().equals("") && !txtNewPassC.getText().toString().equals("") )
        {
            // Reusing the current password is refused before any network call.
            if(txtNewPass.getText().toString().equals(txtPassActual.getText().toString()))
            {
                showDialog(getResources().getString(R.string.information), getResources().getString(R.string.equalsPasswordLast));
                return false;
            }

            request = new PassRequest();
            // The account is identified by the email stored under EMAIL, not by anything typed on
            // this screen.
            request.setCorreo(Utils.getSharedPreferences(Constants.EMAIL));
            request.setLastPass(txtPassActual.getText().toString());
            request.setNewPass(txtNewPass.getText().toString());
            new AsyncTaskSendPassword().execute();
            return true;
        }
        else
        {
            showDialog(getResources().getString(R.string.information), getResources().getString(R.string.error_fields));
            return false;
        }
    }

    /**
     * Modal message whose only button just closes it.
     */
    private void showDialog(String title, String message)
    {
        AlertDialog.Builder dialog = Utils.getDialog(this, title, message);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        dialog.show();
    }

    private void showMessage(String message)
    {
        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the password change off the main thread and routes the server's reply code.
     */
    private class AsyncTaskSendPassword extends AsyncTask<String,Integer,String>
    {
        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(AjustesActivity.this);
            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            loadingDialog.setMessage(getResources().getString(R.string.sending)+" "+getResources().getString(R.string.information));
            // Not cancelable, so the user cannot dismiss it and use the screen until onPostExecute
            // closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                String json = JSONHelper.getInstance().createJsonPasswordToSend(request,Constants.SPPASSWORD);
                // Runs on a worker thread; any exception here ends in a null result, which
                // onPostExecute receives.
                return RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendChangePassURL(),json);
            }
            catch (Exception e) { e.printStackTrace(); }
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // Parsing failures, a failed send among them, are caught and shown as a server error,
            // and the dismiss below sits outside the try, so the dialog always closes.
            try
            {
                String response = JSONHelper.getInstance().getResponse(s);
                switch (response)
                {
                    case "0":
                        // A "0" reply chains straight into a fresh login with the stored email and
                        // the new password, so the stored session is replaced without asking the
                        // user to sign in again.
                        loginRequest = new LoginRequest();
                        loginRequest.setUser(request.getCorreo());
                        loginRequest.setPass(request.getNewPass());
                        new AsyncTaskSendLogin().execute();
                        break;
                    case "-1":
                        showMessage(getResources().getString(R.string.error_server));
                        break;
                    default:
                        showDialog(getResources().getString(R.string.warningAlertTitle), getResources().getString(R.string.error_fields));
                        break;
                }
            }
            catch (Exception e) { e.printStackTrace(); showMessage(getResources().getString(R.string.error_server)); }

            loadingDialog.dismiss();
        }
    }

    /**
     * Second step: logs in with loginRequest and, for the accepted codes, refreshes the stored
     * session from the server reply.
     */
    private class AsyncTaskSendLogin extends AsyncTask<String,Integer,String>
    {
        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(AjustesActivity.this);
            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            loadingDialog.setMessage(getResources().getString(R.string.sending)+ " "+getResources().getString(R.string.information));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                String json = JSONHelper.getInstance().createJsonLoginToSend(loginRequest);
                return RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getLoginURL(),json);
            }
            catch (Exception e) { e.printStackTrace(); }
            // A failed call returns the "-1" marker instead of null, so onPostExecute skips
            // parsing and goes straight to the server-error toast.
            return "-1";
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is closed before the reply is examined, so it closes even if parsing
            // throws.
            loadingDialog.dismiss();
            try
            {
                String response = "-1";
                if(!s.equals("-1"))
                {
                    response = JSONHelper.getInstance().getResponse(s);
                }

                switch (response)
                {
                    case "0":
                    // Codes "0" and "2" are handled identically.
                    case "2":
                        // The values for TOK, NOM, CED and TEL are read from the raw reply s,
                        // while the email saved is the one this screen sent, taken from EMAIL
                        // earlier.
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseToken(s), Constants.TOK);
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseNombre(s), Constants.NOM);
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseCedula(s), Constants.CED);
                        Utils.saveSharedPreferences(JSONHelper.getInstance().getResponseTelefono(s), Constants.TEL);
                        Utils.saveSharedPreferences(loginRequest.getUser(), Constants.EMAIL);

                        // In reset mode the flow goes on to QuejasActivity with the original WHO
                        // and ANONIMO values; in settings mode the screen just closes.
                        if(!who.equals(Constants.AJUSTES))
                        {
                            Intent intent = new Intent(AjustesActivity.this, QuejasActivity.class);
                            intent.putExtra(Constants.WHO, who);
                            intent.putExtra(Constants.ANONIMO, anonimo);
                            startActivity(intent);
                        }
                        showMessage(getResources().getString(R.string.changedPass));
                        finish();
                        break;
                    // "3" shows the inhabilitado toast and leaves the screen open.
                    case "3": showMessage(getResources().getString(R.string.inhabilitado)); break;
                    case "-1":
                        showMessage(getResources().getString(R.string.error_server));
                        break;
                    default:
                        showDialog(getResources().getString(R.string.warningAlertTitle), getResources().getString(R.string.error_fields));
                        break;
                }
            }

            catch (Exception e) { e.printStackTrace(); }

        }
    }

}
