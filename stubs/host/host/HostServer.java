// Stand-in for Google's directions service and the weather service, which can't be reached here: a
// small HTTP server on 127.0.0.1. Directions: a driving route computed from the origin and the
// destination it is sent (north or south first, then east or west), as an encoded polyline.
// Weather: the observation that its caller gave for the queried city, or no result for another.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostServer {
    private static final Pattern CITY = Pattern.compile("text=\"([^\"]*)\"");
    private final HttpServer server;
    private final Map<String, String> observations = new ConcurrentHashMap<>();

    public HostServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/maps/api/directions/json", this::directions);
        server.createContext("/v1/public/yql", this::weather);
        server.start();
    }

    /** The base URL that the app's API settings take. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The weather channel JSON (item.condition, wind, atmosphere, astronomy, ...) for a city. */
    public void putObservation(String city, String channelJson) {
        observations.put(city, channelJson);
    }

    private void directions(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        double[] from = point(query.get("origin"));
        double[] to = point(query.get("destination"));
        JsonObject body = new JsonObject();
        JsonArray routes = new JsonArray();
        // Only "lat,lng" text is read here, so any other origin or destination gives NOT_FOUND;
        // the real directions service also takes addresses and place names.
        if (from == null || to == null) {
            body.addProperty("status", "NOT_FOUND");
        } else {
            body.addProperty("status", "OK");
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(new double[][]{from, {to[0], from[1]}, to}));
            // A route carries only overview_polyline, while the real service also sends legs,
            // bounds and other fields.
            JsonObject route = new JsonObject();
            route.add("overview_polyline", polyline);
            routes.add(route);
        }
        body.add("routes", routes);
        send(exchange, body.toString());
    }

    private void weather(HttpExchange exchange) throws IOException {
        Matcher city = CITY.matcher(query(exchange).getOrDefault("q", ""));
        String channel = city.find() ? observations.get(city.group(1)) : null;
        JsonObject results = null;
        if (channel != null) {
            results = new JsonObject();
            results.add("channel", JsonParser.parseString(channel));
        }
        JsonObject query = new JsonObject();
        query.addProperty("count", results == null ? 0 : 1);
        query.add("results", results);
        JsonObject body = new JsonObject();
        body.add("query", query);
        send(exchange, body.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The encoded polyline format: differences in 1e-5 degrees, zigzag-signed, 5-bit groups + 63. */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
