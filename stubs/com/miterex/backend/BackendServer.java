// Stand-in for the MiteRex game platform's backend (sign-in, billing, config and logs), which is
// not rebuilt here: a plain HTTP server on loopback answering the SDK's form POSTs
// (do=type.method) with the envelope MiteRexRes parses: returnCode (1 = success), returnMessage
// and result, and a GET of /images/NAME with that PNG from the images folder beside this file (the
// app config's images). Its port is the one of the SDK's URL in src/main/res/values/settings.xml.
package com.miterex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** The SDK's settings, relative to the project directory. */
    static final String SETTINGS_PATH = "src/main/res/values/settings.xml";
    /** The images folder, relative to the project directory, served under /images/. */
    static final String IMAGES_PATH = "stubs/com/miterex/backend/images";
    private static final Pattern URL_SETTING =
            Pattern.compile("<string name=\"miterex_url_production\"[^>]*>([^<]+)</string>");

    private final HttpServer server;
    private final CoreHandler core;
    private final AccountHandler accounts;
    private final PaymentHandler payments;
    private final List<Handler> handlers = new ArrayList<Handler>();

    private BackendServer(HttpServer server) {
        this.server = server;
        this.core = new CoreHandler();
        this.accounts = new AccountHandler();
        this.payments = new PaymentHandler(accounts, server.getAddress().getPort());
        handlers.add(core);
        handlers.add(accounts);
        handlers.add(payments);
    }

    /**
     * Starts a server on 127.0.0.1 at the port of the SDK's URL. Requests are answered one at a
     * time, in the order they come.
     */
    public static BackendServer start() {
        int port = readPort();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final BackendServer backend = new BackendServer(http);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    backend.answer(exchange);
                }
            });
            http.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static JSONObject ok(JSONObject result) {
        JSONObject res = new JSONObject();
        try {
            res.put("returnCode", 1);
            res.put("returnMessage", "success");
            res.put("result", result == null ? new JSONObject() : result);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return res;
    }

    public static JSONObject fail(int code, String msg) {
        JSONObject res = new JSONObject();
        try {
            res.put("returnCode", code);
            res.put("returnMessage", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return res;
    }

    /** The answer to a request whose token signs in no account (API_CODE_TOKEN_INVALID). */
    static JSONObject notAuthenticated() {
        return fail(-1504, "not authenticated");
    }

    public CoreHandler core() {
        return core;
    }

    public AccountHandler account() {
        return accounts;
    }

    public PaymentHandler payment() {
        return payments;
    }

    /**
     * Answers one request's form values: the first handler that knows its do= answers, and an
     * unknown do= fails with -1.
     */
    JSONObject dispatch(Map<String, String> p) {
        String action = p.get("do");
        int dot = action == null ? -1 : action.indexOf('.');
        if (dot <= 0) {
            return fail(-1, "unknown request");
        }
        String type = action.substring(0, dot);
        String method = action.substring(dot + 1);
        try {
            for (Handler handler : handlers) {
                JSONObject res = handler.handle(type, method, p);
                if (res != null) {
                    return res;
                }
            }
        } catch (Exception e) {
            return fail(-1, "server error: " + e.getMessage());
        }
        return fail(-1, "unknown request");
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/images/")) {
                sendImage(exchange, path.substring("/images/".length()));
                return;
            }
            Map<String, String> p = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
            send(exchange, "application/json; charset=UTF-8", dispatch(p).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Answers with the bytes of the named PNG of the images folder, or 404 when it has no such file. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(System.getProperty("user.dir"), IMAGES_PATH), name);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        send(exchange, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /**
     * The port of the production URL in the SDK's settings (both flavors point here).
     */
    private static int readPort() {
        File file = new File(System.getProperty("user.dir"), SETTINGS_PATH);
        try {
            String settings = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher m = URL_SETTING.matcher(settings);
            if (m.find()) {
                int port = new URI(m.group(1).trim()).getPort();
                if (port > 0) {
                    return port;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the backend URL from " + file, e);
        }
        throw new IllegalStateException("No miterex_url_production with a port in " + file);
    }
}
