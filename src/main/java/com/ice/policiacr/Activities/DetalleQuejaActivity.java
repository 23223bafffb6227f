/*
 * Lets the user fill in and send one incident to the PoliciaCR service, as either a report or a
 * complaint depending on the WHO extra of the starting intent. One IncidenteRequest, created in
 * onCreate, is the shared state. setEventsView gives it a default date, onDateSet replaces that
 * date, loadViewDetails sets its type, and ClickReportar copies the form into it before
 * validateFields starts AsyncTaskSendIncidente. Coordinates come from the Ubicacion singleton,
 * which onResume displays after UbicacionActivity has been opened; every path that finishes this
 * screen resets it to 0.0. For reports, a chosen image is uploaded first and its id is attached to
 * the request.
 */
package com.ice.policiacr.Activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.policiacr.Adapter.SpinerDiscriminadoAdapter;
import com.ice.policiacr.Adapter.SpinerGeneroAdapter;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.Entities.Genero;
import com.ice.policiacr.Entities.Quejas;
import com.ice.policiacr.Entities.Reportes;
import com.ice.policiacr.Entities.Request.IncidenteRequest;
import com.ice.policiacr.Entities.Ubicacion;
import com.ice.policiacr.Helpers.Utils;
import com.ice.policiacr.Implementor.DiscriminadoImplementor;
import com.ice.policiacr.Implementor.GeneroImplementor;
import com.ice.policiacr.Implementor.IncidenteRequestImplementor;
import com.ice.policiacr.Implementor.QuejasImplementor;
import com.ice.policiacr.Implementor.ReportesImplementor;
import com.ice.policiacr.R;
import com.ice.policiacr.Service.JSONHelper;
import com.ice.policiacr.Service.PoliciaCRService;
import com.ice.policiacr.Service.RestHelper;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnDateSetListener so the picker built in setEventsView, which is given this activity
 * as its listener, reports the chosen date to onDateSet.
 */
public class DetalleQuejaActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private TextView lblTitle;
    private ImageView imgBack;
    private EditText etNombre;
    private EditText etCedula;
    private EditText etTelefono;
    private EditText etDescripcion;
    private Switch switchAnonimo;
    private TextView btnReportar;
    private ImageView imgReportar;
    private ConstraintLayout containerFecha;
    private ConstraintLayout containerUbicacion;
    private Spinner listGenero;
    private Spinner listDiscriminado;
    private ImageView divDis;
    /**
     * Built once in setEventsView, starting at today with today as its maximum date;
     * containerFecha only shows it.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Taken from the REP_QUE_COD extra and used by loadViewDetails to look up the Reportes or
     * Quejas entry.
     */
    private String codigo;
    /**
     * The raw ANONIMO extra. It is compared with Constants.SI both to preset the switch and, in
     * doInBackground, to choose the token, so the token follows this extra and not the switch.
     */
    private String anonimo;
    private boolean isReporte;
    private Reportes reporte;
    private Quejas queja;
    /**
     * An empty string means no image is attached. Only onActivityResult sets it; doInBackground
     * and the -1 save path read it.
     */
    String selectedImagePath = "";
    private ImageButton imgPicture;
    /**
     * Also used as the permission request code in onCreate and onRequestPermissionsResult, besides
     * marking camera results.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    Bitmap bitmap;
    private TextView btnFecha;
    private TextView btnUbicacion;
    /**
     * One request object is reused for every send. Fields that ClickReportar does not overwrite,
     * such as date, type, sp, token and image id, keep the values set by earlier steps.
     */
    private IncidenteRequest request;
    /**
     * Indexed directly by spinner position in ClickReportar, so its order must match the adapter
     * built from it.
     */
    private List<Genero> generoList;
    private List<Discriminado> discriminadoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. setView must bind the widgets before setEventsView
        // and the visibility change use them, and request must exist before setEventsView writes
        // the default date into it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_queja);
        request = new IncidenteRequest();

        String who = getIntent().getExtras().getString(Constants.WHO);
        codigo = getIntent().getExtras().getString(Constants.REP_QUE_COD);
        anonimo = getIntent().getExtras().getString(Constants.ANONIMO);
        // Any WHO other than Constants.REPORTES, including a missing one, makes this screen a
        // complaint.
        isReporte = who != null && who.equals(Constants.REPORTES);

        setView();
        setEventsView();

        // Images are offered only for reports, which matches doInBackground, where the upload runs
        // only when isReporte is true.
        if (!isReporte)
            imgPicture.setVisibility(View.GONE);

        // Without camera permission the picture button stays disabled until
        // onRequestPermissionsResult sees both CAMERA and WRITE_EXTERNAL_STORAGE granted.
        if (ContextCompat.checkSelfPermission(DetalleQuejaActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            imgPicture.setEnabled(false);
            ActivityCompat.requestPermissions(DetalleQuejaActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
        }

        // If either list comes back null, that spinner is left without an adapter. loadViewDetails
        // runs last because it ends with verifyAnonimo, which applies the switch state it has just
        // set.
        loadGenero();
        loadDiscriminado();
        loadViewDetails();
    }

    /**
     * Binds every widget field. It must run before any other method touches the views.
     */
    private void setView() {
        lblTitle = findViewById(R.id.lblTitle);
        imgBack = findViewById(R.id.img_back);
        etNombre = findViewById(R.id.etNombre);
        etCedula = findViewById(R.id.etCedula);
        etTelefono = findViewById(R.id.etTelefono);
        etDescripcion = findViewById(R.id.etDescripcion);
        switchAnonimo = findViewById(R.id.switchAnonimo);
        btnReportar = findViewById(R.id.btnReporte);
        imgReportar = findViewById(R.id.imgReportar);

        containerFecha = findViewById(R.id.containerFecha);
        containerUbicacion = findViewById(R.id.containerUbicacion);

        listGenero = findViewById(R.id.listGenero);
        listDiscriminado = findViewById(R.id.listDiscriminado);
        divDis = findViewById(R.id.divDis);

        imgPicture = findViewById(R.id.imgPicture);

        btnFecha = findViewById(R.id.btnFecha);
        btnUbicacion = findViewById(R.id.btnUbicacion);
    }

    private void setEventsView() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared location to 0.0 means the next screen starts with no
                // location, since validateFields and onResume both treat zero coordinates as
                // unset.
                Ubicacion.getInstance().setLatitud(0.0);
                Ubicacion.getInstance().setLonguitud(0.0);
                finish();
            }
        });

        switchAnonimo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling hides and blanks the identity fields, or shows them and refills them
                // from shared preferences.
                verifyAnonimo();
            }
        });

        // The text button and the icon below both start the same send path.
        btnReportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReportar();
            }
        });
        imgReportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReportar();
            }
        });
        containerFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        containerUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location is picked in UbicacionActivity; when this screen returns, onResume
                // reads the Ubicacion singleton to update the label.
                startActivity(new Intent(DetalleQuejaActivity.this, UbicacionActivity.class));
            }
        });

        // The request gets today's date by default, so sending without opening the picker still
        // includes a date, as yyyyMMdd.
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, same as the picker result in onDateSet
        request.setDate(String.format("%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
        // Passing this as the listener routes the picked date to onDateSet.
        datePickerDialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        imgPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCamara();
            }
        });

        // Setting the maximum date to the current time keeps future dates out of the picker.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
    }

    /**
     * In anonymous mode the fields are blanked, so ClickReportar copies empty strings and
     * validateFields skips the identity check. Turning the mode off refills NOM, CED and TEL from
     * shared preferences, which replaces anything typed before.
     */
    private void verifyAnonimo() {
        if (switchAnonimo.isChecked()) {
            etNombre.setVisibility(View.GONE);
            etCedula.setVisibility(View.GONE);
            etTelefono.setVisibility(View.GONE);
            etNombre.setText("");
            etCedula.setText("");
            etTelefono.setText("");
        } else {
            etNombre.setVisibility(View.VISIBLE);
            etCedula.setVisibility(View.VISIBLE);
            etTelefono.setVisibility(View.VISIBLE);
            etNombre.setText(Utils.getSharedPreferences(Constants.NOM));
            etCedula.setText(Utils.getSharedPreferences(Constants.CED));
            etTelefono.setText(Utils.getSharedPreferences(Constants.TEL));
        }
    }

    /**
     * Copies the form into request, then validates; date, type, sp and token are set elsewhere.
     * Spinner positions index the lists directly, so position 2 takes generoList.get(2). The
     * Discriminado spinner is read even when it is hidden for non-abuse complaints.
     */
    private void ClickReportar()
    {
        request.setAnonimo(switchAnonimo.isChecked());
        request.setNombre(etNombre.getText().toString());
        request.setCedula(etCedula.getText().toString());
        request.setTelefono(etTelefono.getText().toString());
        request.setGenero(generoList.get(listGenero.getSelectedItemPosition()));
        request.setDiscriminado(discriminadoList.get(listDiscriminado.getSelectedItemPosition()));
        request.setDetalle(etDescripcion.getText().toString());
        request.setLatitud(Ubicacion.getInstance().getLatitud());
        request.setLonguitud(Ubicacion.getInstance().getLonguitud());

        validateFields();
    }

    /**
     * Checks identity first (only when not anonymous), then location, then description, and shows
     * only the first failure in a dialog that keeps the form open. Only when every check passes
     * does it start AsyncTaskSendIncidente. Location counts as missing only when both coordinates
     * are exactly 0, so latitude 0 with a nonzero longitude passes.
     */
    private boolean validateFields(){
        if(!request.isAnonimo()){
            if(request.getNombre().isEmpty() || request.getCedula().isEmpty() || request.getTelefono().isEmpty()){
                showDialogEnvia(getResources().getString(R.string.information), "Debe ingresar sus datos o seleccionar reporte o queja anónima.");
                return false;
            }
        }
        if(request.getLatitud() == 0 && request.getLonguitud() == 0){
            showDialogEnvia(getResources().getString(R.string.information), "Debe seleccionar una ubicación.");
            return false;
        }
        if(request.getDetalle().isEmpty()){
            showDialogEnvia(getResources().getString(R.string.information), "Debe ingresar un comentario.");
            return false;
        }
        new AsyncTaskSendIncidente().execute();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and again on return from UbicacionActivity. Coordinates appear only
        // when both are nonzero, with six decimals: 9.5 and -84.25 show as 9.500000, -84.250000.
        // The decimal separator follows the default locale.
        if(Ubicacion.getInstance().getLatitud() != 0 && Ubicacion.getInstance().getLonguitud() != 0){
            String btn_ubicacion = getResources().getString(R.string.ubicacion) + ":\n" + String.format("%.6f",Ubicacion.getInstance().getLatitud()) + ", " + String.format("%.6f",Ubicacion.getInstance().getLonguitud());
            btnUbicacion.setText(btn_ubicacion);
        } else {
            btnUbicacion.setText(getResources().getString(R.string.ubicacion));
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The same yyyyMMdd as the default date.
        request.setDate(String.format("%04d%02d%02d", year, month + 1, dayOfMonth));
        // The label shows day/month/year without zero padding. Day 5 with zero-based month 2 shows
        // as 5/3 followed by the year, while the request stores the month as 03.
        String btn_fecha = getResources().getString(R.string.fecha) + ": " + dayOfMonth + "/" + (month + 1) + "/" + year;
        btnFecha.setText(btn_fecha);
    }

    private void loadGenero() {
        // Reads the list from GeneroImplementor; when it is null the spinner keeps no adapter.
        generoList = GeneroImplementor.getInstance().getGenero();
        if (generoList != null) {
            SpinerGeneroAdapter spinnerAdapter = new SpinerGeneroAdapter(this, generoList);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            listGenero.setAdapter(spinnerAdapter);
        }
    }

    private void loadDiscriminado() {
        // Same as loadGenero but for the Discriminado list and spinner.
        discriminadoList = DiscriminadoImplementor.getInstance().getDiscriminado();
        if (discriminadoList != null) {
            SpinerDiscriminadoAdapter spinnerAdapter = new SpinerDiscriminadoAdapter(this, discriminadoList);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            listDiscriminado.setAdapter(spinnerAdapter);
        }
    }

    /**
     * Looks up the report or complaint by codigo and marks it anonymous when the ANONIMO extra
     * equals Constants.SI. It copies the entry's id into request as the type and its name into the
     * title. The switch is preset from that flag, and verifyAnonimo then applies it to the
     * identity fields.
     */
    private void loadViewDetails() {
        if(isReporte){
            reporte = ReportesImplementor.getInstance().getReporte(codigo);
            reporte.setAnonimo(anonimo.equals(Constants.SI));
            request.setTipo(reporte.getId());
            lblTitle.setText(reporte.getNombre());
            switchAnonimo.setChecked(reporte.isAnonimo());
        }
        else {
            queja = QuejasImplementor.getInstance().getQueja(codigo);
            queja.setAnonimo(anonimo.equals(Constants.SI));
            request.setTipo(queja.getId());
            lblTitle.setText(queja.getNombre());
            switchAnonimo.setChecked(queja.isAnonimo());
            // The Discriminado label, spinner and divider are shown only for a complaint whose
            // code equals Constants.COD_ABUSO.
            if(queja.getCodigo().equals(Constants.COD_ABUSO)){
                findViewById(R.id.txDiscriminado).setVisibility(View.VISIBLE);
                listDiscriminado.setVisibility(View.VISIBLE);
                divDis.setVisibility(View.VISIBLE);
            }
        }
        verifyAnonimo();
    }

    private void showMessage(final String msg) {
        // Short toast shown on the application context.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * OK closes the screen and resets Ubicacion only when the title is the information string.
     * Other titles, such as the warning used for unexpected codes, leave the user on the form.
     */
    private void showDialog(final String title, String msg) {
        AlertDialog.Builder dialog = Utils.getDialog(this, title, msg);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (title.equals(getResources().getString(R.string.information))) {
                    Ubicacion.getInstance().setLatitud(0.0);
                    Ubicacion.getInstance().setLonguitud(0.0);
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Used for validation messages; its OK button only dismisses the dialog, so the form stays
     * filled for correction.
     */
    private void showDialogEnvia(final String title, String msg) {
        AlertDialog.Builder dialog = Utils.getDialog(this, title, msg);
        dialog.setPositiveButton(R.string.okAlertButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Runs the network send off the UI thread, reading and writing the activity's request,
     * isReporte, anonimo and selectedImagePath. doInBackground returns the service response code,
     * or -1 after any exception, and onPostExecute branches on that string.
     */
    private class AsyncTaskSendIncidente extends AsyncTask<String, Integer, String> {
        ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(DetalleQuejaActivity.this);
            loadingDialog.setTitle(getResources().getString(R.string.waiting));
            if(isReporte)
                loadingDialog.setMessage(getResources().getString(R.string.sending_2) + " el reporte");
            else
                loadingDialog.setMessage(getResources().getString(R.string.sending_2) + " la queja");
            // The dialog cannot be cancelled, so the user cannot edit the form or press send again
            // until onPostExecute dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The image id is reset on every send, so a send without an image, or after a
                // failed upload, does not reuse an earlier id.
                request.setIdImg(0);
                if(isReporte){
                    try {
                        if(selectedImagePath != null && !selectedImagePath.equals("")) {
                            // Decodes in two passes: the first reads only the bounds, then
                            // calculateInSampleSize sets a subsampling factor for an 800 by 800
                            // target before the real decode, which limits memory for large photos.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(selectedImagePath, options);
                            options.inSampleSize = Utils.calculateInSampleSize(options, 800, 800);
                            options.inJustDecodeBounds = false;

                            Bitmap bMap = BitmapFactory.decodeFile(selectedImagePath, options);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // PNG is lossless and ignores the quality argument; the image bytes
                            // are sent as the body of a PUT.
                            bMap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] bynaryImg = bos.toByteArray();

                            String imgResponse = RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendImageURL(), bynaryImg);
                            String isCorrectInsert = JSONHelper.getInstance().getResponse(imgResponse);
                            // Only a response code of "0" attaches the returned image id. Any
                            // other code, or any exception in the upload, leaves idImg at 0, and
                            // the incident is still sent.
                            if (isCorrectInsert.equals("0"))
                                request.setIdImg(Integer.valueOf(JSONHelper.getInstance().getResponseImagen(imgResponse)));
                        }
                    }catch (Exception e){
                        request.setIdImg(0);
                    }
                }

                // The value chosen here is stored in request and also passed to
                // createJsonQuejaToSend.
                if(isReporte) {
                    request.setSp(Constants.SPREPORTES);
                }
                else {
                    request.setSp(Constants.SPQUEJAS);
                }

                String token;
                // When the ANONIMO extra is SI the token is the constant Constants.ANONIMO;
                // otherwise it is the TOK value saved in shared preferences.
                if (anonimo.equals(Constants.SI))
                    token = Constants.ANONIMO;
                else
                    token = Utils.getSharedPreferences(Constants.TOK);

                request.setToken(token);
                String jsonIncidente = JSONHelper.getInstance().createJsonQuejaToSend(request, token, request.getSp());
                String response = RestHelper.getInstance().PUT(PoliciaCRService.get_instance().getSendIncidenteURL(), jsonIncidente);

                return JSONHelper.getInstance().getResponse(response);
            } catch (Exception ex) {
                ex.printStackTrace();
                return "-1";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // Code 1 clears TOK, NOM, CED, TEL and EMAIL in shared preferences and shows nothing,
            // leaving the form open.
            switch (result) {
                case "1":
                    Utils.saveSharedPreferences("", Constants.TOK);
                    Utils.saveSharedPreferences("", Constants.NOM);
                    Utils.saveSharedPreferences("", Constants.CED);
                    Utils.saveSharedPreferences("", Constants.TEL);
                    Utils.saveSharedPreferences("", Constants.EMAIL);
                    break;
                // Code 0 uses the information title, so pressing OK in showDialog closes the
                // screen.
                case "0":
                    if(isReporte)
                        showDialog(getResources().getString(R.string.information), " El reporte quedó registrado, pero no siempre genera una respuesta policial.  En caso de emergencia llamar al 911 o a la delegación más cercana.");
                    else
                        showDialog(getResources().getString(R.string.information), " La queja se ha enviado satisfatoriamente.");
                    break;
                // Code -1 saves the request, together with the image path, through
                // IncidenteRequestImplementor, then resets the location and closes the screen.
                case "-1":
                    showMessage(getResources().getString(R.string.error_try_again));
                    request.setImgPath(selectedImagePath);
                    IncidenteRequestImplementor.getInstance().saveIncidenteRequest(request);
                    Ubicacion.getInstance().setLatitud(0.0);
                    Ubicacion.getInstance().setLonguitud(0.0);
                    finish();
                    break;
                // Any other code shows the warning title, whose OK keeps the form open.
                default:
                    showDialog(getResources().getString(R.string.warningAlertTitle), getResources().getString(R.string.error_fields));
                    break;
            }
        }
    }

    /**
     * The two choices return with different request codes, GALLERY_PICTURE and CAMERA_REQUEST,
     * which onActivityResult uses to decide how to obtain a file path.
     */
    private void loadCamara() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Seleccionar");
        dialog.setPositiveButton("Galería", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GALLERY_PICTURE);
            }
        });
        dialog.setNegativeButton("Cámara", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST: {
                // Re-enables the picture button only for the CAMERA_REQUEST code and only when
                // both permissions, in the order they were requested, were granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    imgPicture.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fields are cleared before the result is checked. A cancelled or failed pick
        // therefore drops any earlier image, and doInBackground then skips the upload because the
        // path is empty. It is not null, since a failed send stores it in the NOT NULL column IMGP.
        bitmap = null;
        selectedImagePath = "";
        // The camera's "data" extra holds its bitmap, which is written to a file so the upload can
        // decode it from a path.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            if (data != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
                selectedImagePath = Utils.storeImageTosdCard(bitmap);
                // The saved path replaces any earlier selection, and loadImageToBtn marks the
                // button.
                loadImageToBtn(selectedImagePath);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // Resolves the content URI to a file path through the DATA column, because
                // doInBackground decodes the image from a path.
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                selectedImagePath = cursor.getString(columnIndex);
                cursor.close();
                loadImageToBtn(selectedImagePath);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Computes a sample size for a 133 by 167 dp target, but the button then gets the fixed
     * cam_check drawable instead of a preview of the chosen image.
     */
    private void loadImageToBtn(String path) {
        int width = Utils.dpToPixels(133);
        int height = Utils.dpToPixels(167);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Utils.calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;

        imgPicture.setImageResource(R.drawable.cam_check);
    }
}
