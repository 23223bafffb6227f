/*
 * Stands in for the ministry's web service (.../MSPmovil/services/) that the PoliciaCR app talks
 * to. It serves the catalogues from its own data file (ministerio-data.json), checks logins and
 * passwords against the users in that file, and keeps what the app sends: registrations,
 * complaints/reports, uploaded images and the reset mails it would have sent.
 *
 * Wire format, as read by the app (Service/RestHelper, Service/JSONHelper, Helpers/JSONHelper):
 * request bodies arrive ISO-8859-1 encoded; answers are JSON written as UTF-8 bytes (the app reads
 * them as ISO-8859-1 and re-decodes only NAME as UTF-8). The HTTP status is never checked by the
 * app, only the "Codigo" of the answer.
 */
package standin.ministerio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinisterioServer {

    public static final String PREFIX = "/MSPmovil/services/";
    /** How many delegations DelegacionesCerc answers with. */
    public static final int NEAREST = 3;
    /** The SP9 "FORM" sections, in the order the app reads them by position. */
    private static final String[] FORM_KEYS = { "INC", "SOLI", "QUEJ", "CON", "INF", "GEN", "DISC" };
    private static final String DETAIL_LETTERS = "SQCI";
    private static final String TEMP_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";

    /**
     * The data file as loaded: FECHAS, DEL, INC, SOLI, QUEJ, CON, INF, GEN, DISC, DETALLE{S,Q,C,I}
     * and USERS. Handlers read it on every request, so tests may change it in place (synchronize
     * on the server while doing so) or replace it.
     */
    public volatile JSONObject data;
    /** Every kept SP5/SP6 submission: the received Info object plus its "SP". */
    public final List<JSONObject> incidents = new CopyOnWriteArrayList<>();
    /** Uploaded image bytes by id; ids run from 1 (0 means "no image" to the app). */
    public final Map<Integer, byte[]> images = new ConcurrentHashMap<>();
    /** Mails that would have been sent by rememberPass: TO, SUBJECT, BODY, PASS. */
    public final List<JSONObject> sentMails = new CopyOnWriteArrayList<>();
    /** Users registered through sendInfo/SP3 (the same objects are appended to data's USERS). */
    public final List<JSONObject> registered = new CopyOnWriteArrayList<>();
    /** Login tokens issued so far -> the user's email. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** When set, uploaded images are also written there as img-<id>.png. */
    public volatile Path imageDir;
    /** When set, every connection is closed without an answer, as if the server were out of reach. */
    public volatile boolean unreachable;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger nextImageId = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();

    private MinisterioServer(JSONObject data, int port) throws IOException {
        this.data = data;
        // Listens on the loopback address only, so unlike the ministry's public service it answers
        // only clients running on this machine.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static MinisterioServer start(int port, Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        try {
            return new MinisterioServer(new JSONObject(text), port);
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/ministerio-data.json");
        MinisterioServer server = start(port, file);
        System.out.println("Ministerio stand-in serving " + file + " at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** Thrown by a route to answer with an HTTP status other than 200. */
    private static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (unreachable) {
            ex.close();
            return;
        }
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JSONObject answer;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                answer = route(method, path, body);
            }
        } catch (Fail f) {
            status = f.status;
            answer = result(f.code, f.getMessage());
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            answer = result("2", "Solicitud invalida: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = result("-1", "Error interno: " + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        String code = answer.optString("Codigo", "");
        System.out.println(method + " " + path + " -> " + status + (code.isEmpty() ? "" : " Codigo=" + code));
    }

    private JSONObject route(String method, String path, byte[] body) throws Fail, JSONException {
        if (!path.startsWith(PREFIX)) {
            throw new Fail(404, "2", "Ruta desconocida: " + path);
        }
        String op = path.substring(PREFIX.length());
        boolean get = op.startsWith("getInfo/");
        if (!method.equals(get ? "GET" : "PUT")) {
            throw new Fail(405, "2", "Metodo no permitido: " + method);
        }
        if (get) {
            return getInfo(op.substring("getInfo/".length()));
        }
        if (op.equals("updates/saveImg")) {
            return saveImage(body);
        }
        JSONObject req = new JSONObject(new String(body, StandardCharsets.ISO_8859_1));
        switch (op) {
            case "DelegacionesCerc": return nearest(req);
            case "ValidateUser": return login(req);
            case "rememberPass": return rememberPass(req);
            case "changePass": return changePass(req);
            case "sendInfo": return sendInfo(req);
            default: throw new Fail(404, "2", "Servicio desconocido: " + op);
        }
    }

    // ---- catalogues ----

    private JSONObject getInfo(String sp) throws Fail, JSONException {
        JSONObject d = data;
        if (sp.equals("SP11")) {
            return new JSONObject().put("FECHAS", list(d, "FECHAS"));
        }
        if (sp.equals("SP10")) {
            return new JSONObject().put("DEL", list(d, "DEL"));
        }
        if (sp.equals("SP9")) {
            JSONArray form = new JSONArray();
            for (String key : FORM_KEYS) {
                form.put(new JSONObject().put(key, list(d, key)));
            }
            return new JSONObject().put("FORM", form);
        }
        if (sp.startsWith("SP7/")) {
            String letter = sp.substring(4);
            if (letter.length() == 1 && DETAIL_LETTERS.contains(letter)) {
                JSONObject detalle = d.optJSONObject("DETALLE");
                return new JSONObject().put("DETALLE", detalle == null ? new JSONArray() : list(detalle, letter));
            }
        }
        throw new Fail(404, "2", "Consulta desconocida: " + sp);
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private JSONObject nearest(JSONObject req) throws JSONException {
        double la = coord(req.get("LA"));
        double lo = coord(req.get("LO"));
        List<Object[]> found = new ArrayList<>();
        JSONArray del = list(data, "DEL");
        for (int i = 0; i < del.length(); i++) {
            JSONObject d = del.getJSONObject(i);
            try {
                found.add(new Object[] { km(la, lo, coord(d.get("LAT")), coord(d.get("LONG"))), d.getString("COD") });
            } catch (JSONException | NumberFormatException e) {
                // a row without usable coordinates can't be near anything
            }
        }
        Collections.sort(found, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JSONArray out = new JSONArray();
        for (int i = 0; i < found.size() && i < NEAREST; i++) {
            out.put(new JSONObject().put("CD", found.get(i)[1]));
        }
        return new JSONObject().put("DelegCercanas", out);
    }

    /** Numbers or text, with "." or "," as decimal separator, like the app's own parser. */
    private static double coord(Object value) {
        return Double.parseDouble(String.valueOf(value).trim().replace(',', '.'));
    }

    /** Great-circle distance in kilometres. */
    public static double km(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1);
        double dLo = Math.toRadians(lo2 - lo1);
        double a = Math.pow(Math.sin(dLa / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(Math.min(1, a)));
    }

    // ---- users ----

    /** The user whose EMAIL matches (ignoring case and surrounding blanks), or null. */
    public JSONObject findUser(String email) throws JSONException {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        JSONArray users = list(data, "USERS");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.optString("EMAIL").trim().equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject u = findUser(req.optString("USR"));
        String pass = req.optString("PASS");
        if (u == null || pass.isEmpty()) {
            return result("1", "Usuario o contrasena incorrectos");
        }
        String temp = u.optString("TEMP");
        boolean withTemp = !temp.isEmpty() && pass.equals(temp);
        if (!withTemp && !pass.equals(u.optString("PASS"))) {
            return result("1", "Usuario o contrasena incorrectos");
        }
        if (u.optInt("ACTIVO", 1) != 1) {
            return result("3", "Usuario inhabilitado");
        }
        String token = "ChangePass";
        if (!withTemp) {
            token = randomText("0123456789abcdef", 32);
            tokens.put(token, u.optString("EMAIL"));
        }
        return result("0", "APROBADO").put("TOKEN", token).put("NAME", u.optString("NOM"))
                .put("CEDULA", u.optString("CED")).put("PHONE", u.optString("TEL"));
    }

    private JSONObject rememberPass(JSONObject req) throws Fail, JSONException {
        expectSp(req, "SP4");
        JSONObject u = findUser(req.optString("EMAIL"));
        if (u == null) {
            return result("1", "El correo no esta registrado");
        }
        String temp = randomText(TEMP_CHARS, 8);
        u.put("TEMP", temp);
        String to = u.optString("EMAIL");
        String text = "Estimado(a) " + u.optString("NOM") + ": su contrasena temporal es " + temp
                + ". Al ingresar con ella se le pedira una contrasena nueva.";
        sentMails.add(new JSONObject().put("TO", to).put("SUBJECT", "Restablecer contrasena")
                .put("BODY", text).put("PASS", temp));
        System.out.println("MAIL to " + to + ": " + text);
        return result("0", "Se envio un correo con una contrasena temporal");
    }

    private JSONObject changePass(JSONObject req) throws Fail, JSONException {
        expectSp(req, "SP13");
        JSONObject u = findUser(req.optString("EMAIL"));
        String last = req.optString("LPASS");
        String next = req.optString("NPASS");
        String temp = u == null ? "" : u.optString("TEMP");
        boolean known = u != null && !last.isEmpty()
                && (last.equals(u.optString("PASS")) || last.equals(temp));
        if (!known || next.isEmpty()) {
            return result("1", "Datos incorrectos");
        }
        u.put("PASS", next);
        u.remove("TEMP");
        return result("0", "Contrasena actualizada");
    }

    // ---- submissions ----

    private JSONObject sendInfo(JSONObject req) throws JSONException {
        String sp = req.optString("SP");
        JSONObject info = req.optJSONObject("Info");
        if (info == null) {
            return result("2", "Falta la informacion (Info)");
        }
        if (sp.equals("SP3")) {
            return register(info);
        }
        if (sp.equals("SP5") || sp.equals("SP6")) {
            String tok = info.optString("TOK");
            if (!tok.equals("ANONIMO") && !tokens.containsKey(tok)) {
                return result("1", "Sesion no valida, ingrese de nuevo");
            }
            JSONObject kept = new JSONObject(info.toString()).put("SP", sp);
            incidents.add(kept);
            return result("0", (sp.equals("SP6") ? "Reporte recibido" : "Queja recibida") + " con el numero " + incidents.size());
        }
        return result("2", "Operacion desconocida: " + sp);
    }

    private JSONObject register(JSONObject info) throws JSONException {
        String email = info.optString("EMAIL", info.optString("USR")).trim();
        String pass = info.optString("PASS");
        if (email.isEmpty() || pass.isEmpty() || info.optString("NOM").trim().isEmpty()) {
            return result("2", "Datos incompletos para el registro");
        }
        if (findUser(email) != null) {
            return result("1", "El correo " + email + " ya se encuentra registrado");
        }
        JSONObject user = new JSONObject().put("EMAIL", email).put("USR", info.optString("USR", email))
                .put("PASS", pass).put("NOM", info.optString("NOM")).put("CED", info.optString("CED"))
                .put("TEL", info.optString("TEL")).put("ACTIVO", 1);
        JSONArray users = data.optJSONArray("USERS");
        if (users == null) {
            users = new JSONArray();
            data.put("USERS", users);
        }
        users.put(user);
        registered.add(user);
        return result("0", "Usuario registrado correctamente, ya puede ingresar");
    }

    private JSONObject saveImage(byte[] body) throws JSONException {
        if (body.length == 0) {
            return result("1", "Imagen vacia");
        }
        int id = nextImageId.getAndIncrement();
        images.put(id, body);
        Path dir = imageDir;
        if (dir != null) {
            try {
                Files.createDirectories(dir);
                Files.write(dir.resolve("img-" + id + ".png"), body);
            } catch (IOException e) {
                System.out.println("Could not write image " + id + ": " + e);
            }
        }
        return new JSONObject().put("Codigo", "0").put("idImagen", String.valueOf(id));
    }

    // ---- helpers ----

    private static void expectSp(JSONObject req, String sp) throws Fail {
        if (!sp.equals(req.optString("SP"))) {
            throw new Fail(200, "2", "Se esperaba SP " + sp);
        }
    }

    private static JSONObject result(String code, String message) {
        try {
            return new JSONObject().put("Codigo", code).put("Resultado", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
