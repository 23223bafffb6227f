/*
 * Drives the account screens through Robolectric the way a user would: it opens them from the home
 * menu with AppHost.open, types into fields, clicks buttons, and then checks what the screens
 * start, show or store. It also checks what the MinisterioServer in AppHost.SERVER holds
 * afterwards. The private helpers click and dialog run the main looper after each action, so
 * posted work and its dialogs appear before anything is asserted. Each test calls
 * AppHost.freshProcess first, so singletons from an earlier test are not reused. The server's user
 * ANA, with password Clave123, is shared by several tests and keeps its password. Tests that
 * change a password create their own user with newUser.
 */
package com.ice.policiacr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ice.policiacr.Activities.AjustesActivity;
import com.ice.policiacr.Activities.LoginActivity;
import com.ice.policiacr.Activities.MainActivity;
import com.ice.policiacr.Activities.QuejasActivity;
import com.ice.policiacr.Activities.RegisterActivity;
import com.ice.policiacr.Activities.RestablecerActivity;
import com.ice.policiacr.Helpers.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens (log in, register, forgotten password, settings) driven through the screens as
 * a user does, against the web service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A user in the server's data who logs in with "Clave123"; settingsErrors checks that this
     * password is left unchanged.
     */
    private static final String ANA = "ana.mora@correo.cr";
    /**
     * The shared-preference keys of a logged-in session; after logout each of them must read "".
     */
    private static final String[] SESSION = {"TOK", "NOM", "CED", "TEL", "EMAIL"};

    @Before
    public void setUp() {
        AppHost.freshProcess();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheList() {
        // Unlike home(), this builds the menu from the splash screen's intent, so the start-up
        // work runs before the home menu exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.startApp()).setup().get();

        LoginActivity login = AppHost.open(main, R.id.btnQuejas, LoginActivity.class);
        // logIn waits for the next screen the form starts; "Quejas" comes from having entered
        // through btnQuejas, and "NO" marks a logged-in user.
        Intent list = logIn(login, ANA, "Clave123");
        assertList(list, QuejasActivity.class, "Quejas", "NO");
        assertTrue(login.isFinishing());
        // The stored token must map back to ANA on the server, so it was issued by this login.
        assertEquals(ANA, AppHost.SERVER.tokens.get(Utils.getSharedPreferences("TOK")));
        assertEquals("Ana Mora Solis", Utils.getSharedPreferences("NOM"));
        assertEquals("1-1234-0567", Utils.getSharedPreferences("CED"));
        assertEquals("8888-1234", Utils.getSharedPreferences("TEL"));
        assertEquals(ANA, Utils.getSharedPreferences("EMAIL"));
        QuejasActivity quejas = Robolectric.buildActivity(QuejasActivity.class, list).setup().get();
        // The list built from the started intent must show three rows for ANA.
        assertEquals(3, ((ListView) quejas.findViewById(R.id.lvContainer)).getAdapter().getCount());

        // Later the stored token skips the form.
        LoginActivity again = AppHost.open(main, R.id.btnReportes, LoginActivity.class);
        // With a token stored, the login screen starts the list on its own, without any input, and
        // labels it "Reportes" after the button that led here.
        assertList(AppHost.nextStarted(again), QuejasActivity.class, "Reportes", "NO");
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginErrors() {
        // home() skips the splash, so nothing is stored and the form is shown.
        LoginActivity login = AppHost.open(home(), R.id.btnReportes, LoginActivity.class);
        type(login, R.id.txtUser, ANA);
        click(login, R.id.btnLogin);
        // The password is still empty. dialog() also dismisses the dialog, so the next step waits
        // for a new one.
        assertEquals(text(R.string.error_fields), dialog());

        type(login, R.id.txtPassword, "Otra999");
        click(login, R.id.btnLogin);
        // The user typed earlier stays in the field; only a wrong password is added.
        assertEquals(text(R.string.error_data), dialog());

        type(login, R.id.txtUser, "luis.vargas@correo.cr");
        type(login, R.id.txtPassword, "Clave456");
        click(login, R.id.btnLogin);
        // The server answers asynchronously, so the toast is polled for rather than checked once.
        AppHost.waitFor("the disabled toast", () -> ShadowToast.showedToast(text(R.string.inhabilitado)));

        // None of the three failed attempts closes the form, starts a screen or stores a token.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", Utils.getSharedPreferences("TOK"));
    }

    @Test
    public void ingresarOpensTheListAnonymously() {
        LoginActivity login = AppHost.open(home(), R.id.btnReportes, LoginActivity.class);
        click(login, R.id.btnIngresar);
        // Entering without logging in marks the list anonymous with "SI" and leaves the token
        // empty.
        assertList(AppHost.nextStarted(login), QuejasActivity.class, "Reportes", "SI");
        assertEquals("", Utils.getSharedPreferences("TOK"));
    }

    @Test
    public void registerCreatesTheUser() throws Exception {
        LoginActivity login = AppHost.open(home(), R.id.btnQuejas, LoginActivity.class);
        RegisterActivity register = AppHost.open(login, R.id.btnRegister, RegisterActivity.class);
        // nanoTime makes the email unique, so the same running server never answers "already
        // registered" here.
        String email = "reg" + System.nanoTime() + "@correo.cr";
        fillRegister(register, email, "Nueva111", "Nueva111");
        click(register, R.id.btnRegister);
        // The screen finishes only once the server has accepted the registration, so waiting for
        // that also waits for the answer.
        AppHost.waitFor("the registration", register::isFinishing);

        JSONObject user = AppHost.SERVER.findUser(email);
        // The user must be in the server's registered list, not only in its data.
        assertTrue(AppHost.SERVER.registered.contains(user));
        assertEquals("Nueva111", user.optString("PASS"));
        assertEquals("José Muñoz", user.optString("NOM"));
        assertEquals("3-0333-0333", user.optString("CED"));
        assertEquals("8555-0000", user.optString("TEL"));
        assertEquals("Usuario registrado correctamente, ya puede ingresar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerErrors() {
        LoginActivity login = AppHost.open(home(), R.id.btnQuejas, LoginActivity.class);
        RegisterActivity register = AppHost.open(login, R.id.btnRegister, RegisterActivity.class);
        // An empty confirmation is rejected before any request is made; the following steps reuse
        // the other filled fields.
        fillRegister(register, ANA, "Nueva111", "");
        click(register, R.id.btnRegister);
        assertEquals(text(R.string.registerInfoIncorrect), dialog());

        type(register, R.id.txtPassVer, "Nueva112");
        click(register, R.id.btnRegister);
        assertEquals(text(R.string.equalsPassword), dialog());

        // The count is taken before the duplicate attempt, to show that the rejected email adds no
        // user.
        int users = AppHost.SERVER.registered.size();
        type(register, R.id.txtPassVer, "Nueva111");
        click(register, R.id.btnRegister);
        // This message comes from the server's answer for an email that already exists.
        assertEquals("El correo " + ANA + " ya se encuentra registrado", dialog());
        assertEquals(users, AppHost.SERVER.registered.size());
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgottenPasswordResetsThroughTheSettings() throws Exception {
        // A fresh user, so the reset never touches ANA's password.
        String email = newUser("Vieja111");
        LoginActivity login = AppHost.open(home(), R.id.btnQuejas, LoginActivity.class);
        RestablecerActivity restablecer = AppHost.open(login, R.id.btnRecover, RestablecerActivity.class);
        type(restablecer, R.id.txtCorreo, email);
        click(restablecer, R.id.btnAceptar);
        assertEquals(text(R.string.send_email), dialog());
        assertTrue(restablecer.isFinishing());
        // The newest mail the server sent holds the temporary password, which is then used to log
        // in.
        JSONObject mail = AppHost.SERVER.sentMails.get(AppHost.SERVER.sentMails.size() - 1);
        assertEquals(email, mail.getString("TO"));
        String temp = mail.getString("PASS");

        // A login with the temporary password opens the settings instead of the list, and stores
        // the marker "ChangePass" in place of a real token.
        Intent reset = logIn(login, email, temp);
        assertList(reset, AjustesActivity.class, "Quejas", "NO");
        assertEquals("ChangePass", Utils.getSharedPreferences("TOK"));
        AjustesActivity ajustes = Robolectric.buildActivity(AjustesActivity.class, reset).setup().get();
        // The logout button is hidden while the password change is forced.
        assertEquals(View.GONE, ajustes.findViewById(R.id.btnCerrar).getVisibility());
        changePassword(ajustes, temp, "Nueva222", "Nueva222");
        // After the forced change the list opens with WHO still "Quejas", and a real token for
        // this user replaces the marker.
        assertList(AppHost.nextStarted(ajustes), QuejasActivity.class, "Quejas", "NO");
        assertTrue(ajustes.isFinishing());
        assertEquals("Nueva222", AppHost.SERVER.findUser(email).getString("PASS"));
        assertEquals(email, AppHost.SERVER.tokens.get(Utils.getSharedPreferences("TOK")));
    }

    @Test
    public void settingsChangePassword() throws Exception {
        String email = newUser("Vieja333");
        MainActivity main = home();
        // Logs in as the new user; the intent of the list that login opens is not needed here.
        logIn(AppHost.open(main, R.id.btnQuejas, LoginActivity.class), email, "Vieja333");
        String before = Utils.getSharedPreferences("TOK");

        AjustesActivity ajustes = AppHost.open(main, R.id.btnAjustes, AjustesActivity.class);
        assertEquals("Usuario: Sofía Peña", ((TextView) ajustes.findViewById(R.id.txtMensaje)).getText().toString());
        changePassword(ajustes, "Vieja333", "Nueva444", "Nueva444");
        // From the normal settings path, the change closes the screen with a toast and starts
        // nothing, unlike the forced path.
        AppHost.waitFor("the settings to close", ajustes::isFinishing);
        assertTrue(ShadowToast.showedToast(text(R.string.changedPass)));
        assertNull(shadowOf(ajustes).peekNextStartedActivity());
        assertEquals("Nueva444", AppHost.SERVER.findUser(email).getString("PASS"));
        String after = Utils.getSharedPreferences("TOK");
        // The change issues a new token, which the server still maps to the same user.
        assertFalse(after.equals(before));
        assertEquals(email, AppHost.SERVER.tokens.get(after));
    }

    @Test
    public void settingsErrors() throws Exception {
        // No one is logged in here; the settings screen opens anyway and checks the password
        // fields locally.
        AjustesActivity ajustes = AppHost.open(home(), R.id.btnAjustes, AjustesActivity.class);
        changePassword(ajustes, "Clave123", "Clave123", "Clave123");
        assertEquals(text(R.string.equalsPasswordLast), dialog());
        changePassword(ajustes, "Clave123", "Nueva555", "Nueva556");
        assertEquals(text(R.string.equalsPassword), dialog());
        assertFalse(ajustes.isFinishing());
        // SERVER is static and shared by every test in the run, so the finally block must switch
        // it back on even if the wait times out.
        AppHost.SERVER.unreachable = true;
        try {
            changePassword(ajustes, "Clave123", "Nueva555", "Nueva555");
            AppHost.waitFor("the server error", () -> text(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppHost.SERVER.unreachable = false;
        }
        assertFalse(ajustes.isFinishing());
        // The failed request must leave ANA's password on the server unchanged.
        assertEquals("Clave123", AppHost.SERVER.findUser(ANA).getString("PASS"));
    }

    @Test
    public void logoutClearsTheSession() {
        MainActivity main = home();
        logIn(AppHost.open(main, R.id.btnQuejas, LoginActivity.class), ANA, "Clave123");
        AjustesActivity ajustes = AppHost.open(main, R.id.btnAjustes, AjustesActivity.class);
        // Logout finishes the settings screen and empties every SESSION key.
        click(ajustes, R.id.btnCerrar);
        assertTrue(ajustes.isFinishing());
        for (String key : SESSION)
            assertEquals(key, "", Utils.getSharedPreferences(key));

        // Without a token, the login screen shows its form instead of starting the list.
        LoginActivity login = AppHost.open(main, R.id.btnQuejas, LoginActivity.class);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    private static MainActivity home() {
        // Builds the menu directly, with no splash and no start-up sync.
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Logs in on the form and returns the screen it opens. */
    private static Intent logIn(LoginActivity login, String user, String pass) {
        type(login, R.id.txtUser, user);
        type(login, R.id.txtPassword, pass);
        click(login, R.id.btnLogin);
        // nextStarted polls for up to 20 seconds, which covers the server's answer to the login.
        return AppHost.nextStarted(login);
    }

    /**
     * click runs the main looper only once, so callers that expect a server answer wait for it
     * themselves.
     */
    private static void changePassword(AjustesActivity ajustes, String actual, String nueva, String confirm) {
        type(ajustes, R.id.txtPassActual, actual);
        type(ajustes, R.id.txtNewPass, nueva);
        type(ajustes, R.id.txtNewPassC, confirm);
        click(ajustes, R.id.btnChange);
    }

    private static void fillRegister(RegisterActivity register, String email, String pass, String again) {
        // The personal data is fixed; only the email and the two passwords vary between tests.
        type(register, R.id.txtName, "José Muñoz");
        type(register, R.id.txtUserID, "3-0333-0333");
        type(register, R.id.txtPhone, "8555-0000");
        type(register, R.id.txtEmail, email);
        type(register, R.id.txtPass, pass);
        type(register, R.id.txtPassVer, again);
    }

    private static void assertList(Intent intent, Class<?> screen, String who, String anonimo) {
        // WHO tells which menu button led here, and ANONIMO is "SI" or "NO".
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(who, intent.getStringExtra("WHO"));
        assertEquals(anonimo, intent.getStringExtra("ANONIMO"));
    }

    /** A user of the stand-in with a fresh email, whose password the test may change. */
    private static String newUser(String pass) throws Exception {
        String email = "user" + System.nanoTime() + "@correo.cr";
        synchronized (AppHost.SERVER) {
            // Adds the user straight to the server's USERS array, under the server object's lock,
            // so no registration request is needed.
            AppHost.SERVER.data.getJSONArray("USERS").put(new JSONObject().put("EMAIL", email).put("PASS", pass)
                    .put("NOM", "Sofía Peña").put("CED", "4-0444-0444").put("TEL", "8444-4444").put("ACTIVO", 1));
        }
        return email;
    }

    /**
     * Sets the text directly, with no key events and no looper run.
     */
    private static void type(Activity activity, int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
    }

    private static void click(Activity activity, int button) {
        // Running the main looper lets work the click handler posted take place; work on other
        // threads still needs waitFor.
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        // Reads strings through the app context, so the expected texts follow the app's own
        // resources.
        return PoliciaApplication.getContext().getString(id);
    }

    /** Waits for an alert dialog, returns its message and closes it with OK. */
    private static String dialog() {
        // The dialog usually appears only after a server answer, so it is polled for.
        AppHost.waitFor("a dialog", () -> !AppHost.dialogMessage().isEmpty());
        String message = AppHost.dialogMessage();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the dialog is dismissed, dialogMessage reads "" again, because it only reads a
        // showing dialog; the next call therefore waits for a new one.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
