// Stand-in for the Gemini API: a small HTTP server on 127.0.0.1 that accepts one API key and answers
// POST /{version}/models/{model}:generateContent with "MODEL heard: LAST" and "(prompt of N lines)",
// LAST being the prompt's last line. It keeps the prompts it was sent, in order, for the tests.
// Usage: GeminiApiServer PORT KEY; point the SDK at it with GOOGLE_GEMINI_BASE_URL=http://127.0.0.1:PORT.
package stubs.gemini;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GeminiApiServer {
    private static final Pattern GENERATE = Pattern.compile("/[^/]+/models/([^/:]+):generateContent");

    public final List<String> prompts = new CopyOnWriteArrayList<>();
    private final String apiKey;
    private final HttpServer server;

    public GeminiApiServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new GeminiApiServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Gemini API stand-in on http://127.0.0.1:" + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher m = GENERATE.matcher(exchange.getRequestURI().getPath());
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!m.matches() || !exchange.getRequestMethod().equals("POST")) {
            status = 404;
            answer.add("error", error(404, "Not found.", "NOT_FOUND"));
        } else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-goog-api-key"))) {
            status = 400;
            answer.add("error", error(400, "API key not valid. Please pass a valid API key.", "INVALID_ARGUMENT"));
        } else {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the text of the first part of the first content is read, and any model name is
            // accepted, whereas the real API uses every content and part and rejects unknown
            // models.
            String prompt = request.getAsJsonArray("contents").get(0).getAsJsonObject()
                    .getAsJsonArray("parts").get(0).getAsJsonObject().get("text").getAsString();
            prompts.add(prompt);
            String[] lines = prompt.split("\\R", -1);
            answer.add("candidates", candidates(m.group(1) + " heard: " + lines[lines.length - 1] + "\n(prompt of " + lines.length + " lines)"));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject error(int code, String message, String status) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", status);
        return error;
    }

    private static JsonArray candidates(String reply) {
        JsonObject part = new JsonObject();
        part.addProperty("text", reply);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject content = new JsonObject();
        content.addProperty("role", "model");
        content.add("parts", parts);
        JsonObject candidate = new JsonObject();
        candidate.add("content", content);
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        return candidates;
    }
}
