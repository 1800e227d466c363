// Stand-in for the app's server, which can't be had here: serves the three calls that
// SmsApiService makes, under /api/, with real state kept in memory: the projects it knows (UUID and
// name, given at its start), the device registered to each, each project's online state (online once
// a device is registered to it) and the status reported for each SMS log id. Prints each request and
// what it changed. Run: java stubs/SmsServer.java PORT UUID=NAME...
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsServer {
    static final Map<String, String> projects = new ConcurrentHashMap<>();
    static final Map<String, String> devices = new ConcurrentHashMap<>();
    static final Map<String, String> smsStatuses = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            String[] project = args[i].split("=", 2);
            projects.put(project[0], project[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/", SmsServer::handle);
        server.start();
        System.out.println("listening on port " + args[0] + ", projects " + projects);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(method + " " + exchange.getRequestURI() + " " + body);
        Matcher status = Pattern.compile("/api/projects/([^/]+)/status").matcher(path);
        Matcher sms = Pattern.compile("/api/sms/(\\d+)/status").matcher(path);
        if (method.equals("POST") && path.equals("/api/devices/register")) {
            String uuid = field(body, "uuid");
            if (!projects.containsKey(uuid)) {
                reply(exchange, 404, false, "Unknown project UUID: " + uuid, null);
                return;
            }
            devices.put(uuid, field(body, "fcm_token") + " (" + field(body, "device_model") + ")");
            System.out.println("registered device " + devices.get(uuid) + " to project " + uuid);
            reply(exchange, 200, true, "Device registered", uuid);
        } else if (method.equals("GET") && status.matches()) {
            String uuid = URLDecoder.decode(status.group(1), StandardCharsets.UTF_8);
            if (!projects.containsKey(uuid)) {
                reply(exchange, 404, false, "Unknown project UUID: " + uuid, null);
                return;
            }
            reply(exchange, 200, true, "Status", uuid);
        } else if (method.equals("POST") && sms.matches()) {
            String detail = field(body, "error_message");
            smsStatuses.put(sms.group(1), field(body, "status") + (detail == null ? "" : ": " + detail));
            System.out.println("sms " + sms.group(1) + " is " + smsStatuses.get(sms.group(1)));
            reply(exchange, 200, true, "Status updated", null);
        } else {
            reply(exchange, 404, false, "Not found: " + method + " " + path, null);
        }
    }

    // The string value of a top-level key of a flat JSON object, or null when absent or null.
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // The reply every call gets; data carries the project's name and online state.
    static void reply(HttpExchange exchange, int code, boolean success, String message, String uuid) throws IOException {
        String data = uuid == null ? "null" : "{\"project_name\":" + quote(projects.get(uuid))
                + ",\"is_online\":" + devices.containsKey(uuid) + "}";
        byte[] out = ("{\"success\":" + success + ",\"message\":" + quote(message) + ",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
