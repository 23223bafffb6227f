/*
 * Lets the user ask for a password reset by email: the typed address goes out in a background PUT,
 * and the server's answer is shown as a dialog or a toast. onCreate binds the views before
 * createEvents attaches listeners, because the listeners use those fields. A tap on the accept
 * button goes through validateFields, which either shows a warning or starts AsyncTaskSendEmail.
 * The task reads the same text field and reports back through showDialog or showMessage.
 */
package com.ice.policiacr.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

public class RestablecerActivity extends AppCompatActivity {
    private EditText txtCorreo;
    private ImageView imgBack;
    private Button btnAceptar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restablecer);

        setView();
        createEvents();
    }

    private void setView() {
        txtCorreo = findViewById(R.id.txtCorreo);
        imgBack = findViewById(R.id.img_back);
        btnAceptar = findViewById(R.id.btnAceptar);

    }

    private void createEvents() {
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns false and shows a warning when the field is empty; otherwise it starts the send task
     * and returns true. The click listener ignores the result. Input made only of spaces does not
     * count as empty and is sent as typed.
     */
    private boolean validateFields() {
        if (txtCorreo.getText().toString().equals("") || txtCorreo.getText().toString().isEmpty()) {
            showDialog(getResources().getString(R.string.information), getResources().getString(R.string.isEmpty));
            return false;
        }

        new AsyncTaskSendEmail().execute();
        return true;
    }

    /**
     * The OK button finishes the activity, so every dialog shown here closes the screen once
     * acknowledged, including the empty-field warning.
     */
    private void showDialog(String title, String msg) {
        AlertDialog.Builder dialog = Utils.getDialog(this, title, msg);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog.show();
    }

    private void showMessage(String mensaje) {
        Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the reset request off the main thread. A progress dialog that cannot be cancelled
     * blocks the screen from onPreExecute until onPostExecute dismisses it.
     */
    private class AsyncTaskSendEmail extends AsyncTask<String, Integer, String> {
        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(RestablecerActivity.this);
            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            loadingDialog.setMessage(getResources().getString(R.string.sending) + " " + getResources().getString(R.string.information));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception while building or sending the request is printed and yields null,
                // leaving that value for onPostExecute to handle.
                return RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendRememberPassURL(), JSONHelper.getInstance().createJsonEmailToSend(txtCorreo.getText().toString(), Constants.SPEMAIL));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String strJson) {
            super.onPostExecute(strJson);
            try {
                String strResponse = JSONHelper.getInstance().getResponse(strJson);
                // Server code "-1" gives a server-error toast, and "0" gives the success dialog.
                // Any other code gives the error_email warning dialog. Both dialogs close the
                // screen when acknowledged.
                switch (strResponse) {
                    case "-1":
                        showMessage(getResources().getString(R.string.error_server));
                        break;
                    case "0":
                        showDialog(getResources().getString(R.string.information), getResources().getString(R.string.send_email));
                        break;
                    default:
                        showDialog(getResources().getString(R.string.warningAlertTitle), getResources().getString(R.string.error_email));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(getResources().getString(R.string.error_server));
            }
            // Sits after the try/catch so the progress dialog is dismissed whichever branch ran.
            loadingDialog.dismiss();
        }
    }
}
