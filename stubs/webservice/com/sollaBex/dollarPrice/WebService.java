/*
 * Stand-in for the app's own web service (web_service.php), which can't be had here: a small
 * working replacement that answers get_banks, get_gold and get_stocks from the plain tables in
 * stubs/webservice/tables, read again on every request. See README.md.
 */
package com.sollaBex.dollarPrice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebService implements HttpHandler {
    public static final Path TABLES = Paths.get("stubs/webservice/tables");

    private final HttpServer server;
    private final String pass;
    private final Path tables;

    /** Starts serving on a free loopback port; only requests with this pass get answers. */
    public WebService(String pass, Path tables) throws IOException {
        this.pass = pass;
        this.tables = tables;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Points the JVM's proxy settings at this server, so that the app's URL stays as written. */
    public void proxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String answer;
        try {
            answer = pass.equals(query.get("pass")) ? answer(query.get("msg")) : "error";
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String msg) throws IOException, JSONException {
        if ("get_banks".equals(msg)) {
            JSONArray banks = new JSONArray();
            List<JSONObject> all_rates = table("rates");
            for (JSONObject bank : table("banks")) {
                JSONArray rates = new JSONArray();
                for (JSONObject rate : all_rates) {
                    if (rate.optString("bank").equals(bank.getString("name_en"))) {
                        rate.remove("bank");
                        rates.put(rate);
                    }
                }
                banks.put(bank.put("rates", rates));
            }
            return new JSONObject().put("last_update", update("banks").getString("update"))
                    .put("banks", banks).toString();
        } else if ("get_gold".equals(msg)) {
            JSONObject update = update("gold");
            return new JSONObject().put("update", update.getString("update"))
                    .put("state", update.getString("state")).put("rates", new JSONArray(table("gold"))).toString();
        } else if ("get_stocks".equals(msg)) {
            JSONArray stocks = new JSONArray();
            for (JSONObject row : table("stocks")) {
                JSONObject stock = new JSONObject().put("id", row.remove("id")).put("title", row.remove("title"));
                stocks.put(stock.put("data", row));
            }
            return stocks.toString();
        }
        return "error";
    }

    private JSONObject update(String name) throws IOException, JSONException {
        for (JSONObject row : table("updates")) {
            if (row.getString("table").equals(name)) return row;
        }
        throw new IOException("no update for " + name);
    }

    /** The rows of a tab-separated table, each keyed by the names in its first line. */
    private List<JSONObject> table(String name) throws IOException, JSONException {
        List<String> lines = Files.readAllLines(tables.resolve(name + ".tsv"), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<JSONObject> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            JSONObject row = new JSONObject();
            for (int i = 0; i < header.length; i++) row.put(header[i], cells[i]);
            rows.add(row);
        }
        return rows;
    }
}
