// Stand-in for the ride service's REST API (a server): a small HTTP server on 127.0.0.1 that serves /v1.2/me and
// /<version>/estimates/price from stubs/data/ride-api.json (service area, products and their rates, surge
// zones, accounts by token), computing each estimate from the coordinates it is sent. start() points the app at it through the
// system property that UberQueryUtils.buildUrl reads.
package ride;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class RideApiServer {
    public static final String BASE_PROPERTY = "surgenow.api_base";
    private final HttpServer server;
    private final JSONObject data;

    private RideApiServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static RideApiServer start() throws Exception {
        try (InputStream in = RideApiServer.class.getResourceAsStream("/stubs/ride-api.json")) {
            return new RideApiServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(BASE_PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject account = account(exchange.getRequestHeaders().getFirst("Authorization"));
            String path = exchange.getRequestURI().getPath();
            if (account == null) {
                status = 401;
                body = "{\"code\":\"unauthorized\"}";
            } else if (path.equals("/v1.2/me")) {
                body = new JSONObject().put("uuid", account.getString("uuid")).put("first_name", account.getString("first_name"))
                        .put("last_name", account.getString("last_name")).put("email", account.getString("email")).toString();
            } else if (path.endsWith("/estimates/price")) {
                body = estimates(query(exchange.getRequestURI())).toString();
            } else {
                status = 404;
                body = "{\"code\":\"not_found\"}";
            }
        } catch (Exception e) {
            status = 422;
            body = "{\"code\":\"validation_failed\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject account(String authorization) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (("Bearer " + accounts.getJSONObject(i).getString("token")).equals(authorization)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, Double> query(URI uri) {
        Map<String, Double> values = new HashMap<>();
        for (String pair : uri.getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(parts[0], Double.parseDouble(URLDecoder.decode(parts[1], StandardCharsets.UTF_8)));
        }
        return values;
    }

    // Outside the service area no product is offered. Each product costs its base plus its rate per kilometre (at least its minimum), times the multiplier of the
    // first surge zone that holds the start; the multiplier is sent only where it is above 1.
    private JSONObject estimates(Map<String, Double> q) throws Exception {
        double startLat = q.get("start_latitude"), startLng = q.get("start_longitude");
        double km = kilometres(startLat, startLng, q.get("end_latitude"), q.get("end_longitude"));
        JSONArray prices = new JSONArray();
        JSONObject area = data.getJSONObject("service_area");
        if (kilometres(startLat, startLng, area.getDouble("latitude"), area.getDouble("longitude")) > area.getDouble("radius_km")) {
            return new JSONObject().put("prices", prices);
        }
        double surge = 1.0;
        JSONArray zones = data.getJSONArray("surge_zones");
        for (int i = 0; i < zones.length(); i++) {
            JSONObject zone = zones.getJSONObject(i);
            if (kilometres(startLat, startLng, zone.getDouble("latitude"), zone.getDouble("longitude")) <= zone.getDouble("radius_km")) {
                surge = zone.getDouble("multiplier");
                break;
            }
        }
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            double low = Math.max(product.getDouble("minimum"), product.getDouble("base") + product.getDouble("per_km") * km) * surge;
            // The currency is always USD here, and each price lacks the estimate text and duration
            // that the ride API sends in the local currency.
            JSONObject price = new JSONObject().put("product_id", product.getString("product_id"))
                    .put("display_name", product.getString("display_name"))
                    .put("currency_code", "USD").put("distance", Math.round(km * 0.621371 * 100) / 100.0)
                    .put("low_estimate", Math.floor(low)).put("high_estimate", Math.ceil(low * 1.25));
            if (surge > 1.0) {
                price.put("surge_multiplier", surge);
            }
            prices.put(price);
        }
        return new JSONObject().put("prices", prices);
    }

    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
