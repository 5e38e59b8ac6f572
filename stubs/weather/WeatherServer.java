// Stand-in for the weather provider the app talks to (no provider can be reached here, and the code names none).
// It listens on loopback only and computes every answer from the request:
//   GET /weather?device_id=<id>  ->  200 {"city","temperature","feelsLike","description","iconUrl"}
// The city follows from the device id; each further reading for a city is one degree warmer (a cycle of five), as time
// would change it.
// Any other path, or no device_id, -> 404 {"error": ...}.
// Start: java -cp target/classes weather.WeatherServer [port]   (default 8089, the app's default address)
package weather;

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

public final class WeatherServer {
    private static final String[] CITIES = {"Oslo", "Lima", "Cairo", "Osaka", "Quito", "Perth", "Tunis", "Berlin"};

    private final HttpServer server;
    private final Map<String, Integer> readings = new HashMap<>();

    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app's "weather_server_url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String deviceId = query(exchange.getRequestURI().getRawQuery()).get("device_id");
        if (!exchange.getRequestURI().getPath().equals("/weather") || deviceId == null) {
            reply(exchange, 404, "{\"error\":\"no weather at " + exchange.getRequestURI().getPath() + "\"}");
            return;
        }
        String city = CITIES[Math.floorMod(deviceId.hashCode(), CITIES.length)];
        int reading;
        synchronized (readings) {
            reading = readings.merge(city, 1, Integer::sum) - 1;
        }
        int sum = 0;
        for (char c : city.toCharArray()) sum += c;
        int temperature = sum % 31 - 5 + reading % 5;
        String description = temperature < 0 ? "Snow" : temperature < 12 ? "Cloudy" : temperature < 24 ? "Partly cloudy" : "Sunny";
        reply(exchange, 200, "{\"city\":\"" + city + "\",\"temperature\":" + temperature + ",\"feelsLike\":" + (temperature - 2)
                + ",\"description\":\"" + description + "\",\"iconUrl\":\"\"}");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("weather stand-in at " + server.url());
    }
}
