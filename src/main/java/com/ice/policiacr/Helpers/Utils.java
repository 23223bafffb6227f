/*
 * Static helpers used across the app: email validation, alert dialog builders, timestamps for
 * versioning requests and a connectivity check. It also covers private shared-preference storage,
 * dp-to-pixel conversion, bitmap sample sizing and saving PNGs to external storage. The preference
 * and dp helpers reach the app through PoliciaApplication.getContext(), so that context must be
 * available before they run.
 */
package com.ice.policiacr.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Toast;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.PoliciaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Needs a local part, "@", a domain and a final dot followed by 2 to 64 letters, so a domain
     * with no dot fails.
     */
    static final Pattern EMAIL_ADDRESS_PATTERN
            = Pattern.compile(
            "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"
    );

    public static boolean validateEmail(String email) {
        // Blank input returns false before the regex runs. matches() requires the whole string to
        // fit the pattern.
        if (!Utils.isNullOrEmpty(email))
            return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
        else
            return false;
    }

    public static AlertDialog.Builder getDialog(
            final Context context,
            final String title,
            final String message,
            final Boolean cancelable
    ) {
        // A null title or message is left unset. The builder is returned so callers can add
        // buttons and show it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        builder.setCancelable(cancelable);

        return builder;
    }

    public static AlertDialog.Builder getDialog(final Context context, final String title, final String message) {
        // The shorter overload makes the dialog cancelable.
        return Utils.getDialog(context, title, message, true);
    }

    public static boolean isNullOrEmpty(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().equals("");
    }

    public static String getInitialDateForVersioning() {
        return "19-12-2012 12:00:00";
    }

    public static String getTodaysDateForVersioning() {
        // Same day-month-year, 24-hour pattern as getInitialDateForVersioning, using the device's
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }


    public static boolean internetCheck(Context context) {
        boolean connection;

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available. On failure, a toast is shown as
        // a side effect.
        connection = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (!connection) {
            Toast.makeText(context, Constants.ERROR_INTERNET_CONEXION, Toast.LENGTH_SHORT).show();
        }

        return connection;
    }

    public static void saveSharedPreferences(String name, String preferenceName) {
        // Arguments are the value first, then the key. apply writes asynchronously.
        SharedPreferences.Editor mPrefsEditor = PoliciaApplication.getContext().getApplicationContext().getSharedPreferences(Constants.PREFERENCE, Context.MODE_PRIVATE).edit();
        mPrefsEditor.putString(preferenceName, name);
        mPrefsEditor.apply();
    }

    public static String getSharedPreferences(String preferenceName) {
        SharedPreferences mPrefs = PoliciaApplication.getContext().getApplicationContext().getSharedPreferences(Constants.PREFERENCE, Context.MODE_PRIVATE);
        // A missing key yields "".
        return mPrefs.getString(preferenceName, "");
    }

    public static int dpToPixels(int dp) {
        // Multiplies by screen density and truncates: 3 dp at density 1.5 gives 4.5, returned as
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, PoliciaApplication.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Expects options filled by a bounds-only decode. Example: a 4000x3000 image with target
     * 800x600 is wider than tall, so the result is round(3000 / 600) = 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options o, int width, int height) {

        final int picHeight = o.outHeight;
        final int picWidth = o.outWidth;

        if (picHeight <= height && picWidth <= width)
            return 1;
        else if (picWidth > picHeight) {
            return Math.round((float) picHeight / (float) height);
        } else {
            return Math.round((float) picWidth / (float) width);
        }

    }

    public static String storeImageTosdCard(Bitmap bitmap) {

        try {

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PoliciaCR/");

            file.mkdirs();

            // The millisecond timestamp keeps file names apart, and an existing file with the same
            // name is deleted first.
            String filenName = "PoliciaCR" + System.currentTimeMillis() + ".png";

            File imageFile = new File(file, filenName);
            if (imageFile.exists()) {
                imageFile.delete();
            }

            imageFile.createNewFile();
            try {
                OutputStream stream = new FileOutputStream(imageFile);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                stream.flush();
                stream.close();
                int size = Integer.parseInt(String.valueOf(imageFile.length() / 1024));
                System.out.println("size ===>>> " + size);
                System.out.println("file.length() ===>>> " + imageFile.length());
                // Returns the saved file's absolute path, or "" if any step throws.
                return imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
