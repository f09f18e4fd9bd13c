/*
 * Stand-in for the EnjoyBooks REST API, an outside server that can't be had here. Written from the
 * app's own calls (SyncAdapter's URL_SYNC_*, the JSON models, RespuestaApi): it listens on 127.0.0.1
 * and answers GET /api/{books,readers,events,comments,scores}?api_token=... with
 * {"success": true, "data": [...]}, the array read anew on every request from KIND.json in the folder
 * that it is given. A kind whose file is missing gets {"success": false}; a wrong api_token gets a 401
 * with an error body in RespuestaApi's fields.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class ApiServer {

    private static final String[] KINDS = {"books", "readers", "events", "comments", "scores"};

    private final HttpServer server;

    public ApiServer(int port, Path folder, String token) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String kind : KINDS) {
            Path file = folder.resolve(kind + ".json");
            server.createContext("/api/" + kind, exchange -> answer(exchange, file, token));
        }
        server.start();
    }

    private static void answer(HttpExchange exchange, Path file, String token) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int status = 200;
        String body;
        if (query == null || !Arrays.asList(query.split("&")).contains("api_token=" + token)) {
            status = 401;
            body = "{\"estado\": 401, \"mensaje\": \"api_token no valido\"}";
        } else if (!Files.exists(file)) {
            body = "{\"success\": false}";
        } else {
            body = "{\"success\": true, \"data\": " + Files.readString(file) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
