/*
 * Stand-in for the wallet's REST server, which can't be had here: a small working replacement on the
 * JDK's HTTP server, listening on 127.0.0.1. It keeps the settings, payment methods, countries,
 * accounts and withdraw requests (oldest first) of a JSON data file such as stubs/stepserver.json,
 * and answers the six calls of com.garlafen.stepcount.APIInterface, named by the last part of the path.
 * A call for an account with another device_token than the account's is refused with HTTP 401.
 */
package stepserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Locale;

public class StepServer {
    private static final int PAGE_SIZE = 10;
    private final Gson gson = new Gson();
    private final HttpServer http;
    private JsonObject data;

    /** Listens at the given port, or at a free one for 0, with the data of the given file. */
    public StepServer(int port, Path dataFile) throws IOException {
        load(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Replaces all the data, and so forgets what earlier calls changed. */
    public synchronized void load(Path dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
    }

    public synchronized JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
        int code = 200;
        JsonObject answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), request);
            if (answer == null) {
                code = 404;
                answer = reply(0, "No such call: " + path, null);
            }
        } catch (SecurityException e) {
            code = 401;
            answer = reply(0, e.getMessage(), null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized JsonObject answer(String call, JsonObject request) {
        if (call.equals("payment_methods")) {
            return reply(1, "Payment methods", data.get("payment_methods"));
        }
        if (call.equals("country_list")) {
            return reply(1, "Countries", data.get("countries"));
        }
        JsonObject settings = data.getAsJsonObject("settings");
        JsonObject account = null;
        for (JsonElement each : data.getAsJsonArray("accounts")) {
            if (each.getAsJsonObject().get("user_id").getAsString().equals(text(request, "user_id"))) {
                account = each.getAsJsonObject();
            }
        }
        if (account == null) {
            return reply(0, "Unknown user", null);
        }
        if (!account.get("device_token").getAsString().equals(text(request, "device_token"))) {
            throw new SecurityException("The account is signed in on another device");
        }
        double balance = account.get("balance").getAsDouble();
        switch (call) {
            case "account_info": {
                JsonObject info = new JsonObject();
                info.addProperty("total_step", account.get("total_step").getAsString());
                info.addProperty("new_step", account.get("new_step").getAsString());
                info.addProperty("balance", money(balance));
                for (String key : new String[]{"withdraw_fee", "min_convert", "min_withdraw"}) {
                    info.addProperty(key, settings.get(key).getAsString());
                }
                return reply(1, "Account info", info);
            }
            case "convert_steps": {
                long steps = account.get("new_step").getAsLong();
                if (steps <= settings.get("min_convert").getAsLong()) {
                    return reply(0, "More than " + settings.get("min_convert").getAsString() + " new steps are needed to convert", null);
                }
                double converted = cents(steps / settings.get("steps_per_dollar").getAsDouble());
                account.addProperty("balance", cents(balance + converted));
                account.addProperty("new_step", 0);
                return reply(1, "Converted " + steps + " steps into $" + money(converted), null);
            }
            case "withdraw": {
                double amount = request.get("amount").getAsDouble();
                if (method(text(request, "payment_type")) == null) {
                    return reply(0, "Unknown payment method", null);
                }
                if (amount > balance) {
                    return reply(0, "Insufficient balance", null);
                }
                if (amount < settings.get("min_withdraw").getAsDouble()) {
                    return reply(0, "The minimum withdraw is $" + settings.get("min_withdraw").getAsString(), null);
                }
                JsonObject withdraw = new JsonObject();
                for (String key : new String[]{"user_id", "amount", "mobile_no", "payment_type", "country"}) {
                    withdraw.add(key, request.get(key));
                }
                withdraw.addProperty("date", LocalDate.now().toString());
                withdraw.addProperty("status", "Pending");
                data.getAsJsonArray("requests").add(withdraw);
                account.addProperty("balance", cents(balance - amount));
                return reply(1, "Withdraw request of $" + money(amount) + " sent", null);
            }
            case "withdraw_history": {
                JsonArray requests = data.getAsJsonArray("requests");
                JsonArray info = new JsonArray();
                int skip = (request.has("page") ? request.get("page").getAsInt() - 1 : 0) * PAGE_SIZE;
                for (int i = requests.size() - 1; i >= 0 && info.size() < PAGE_SIZE; i--) {
                    JsonObject each = requests.get(i).getAsJsonObject();
                    if (each.get("user_id").getAsString().equals(text(request, "user_id"))
                            && (text(request, "type").equals("All") || each.get("status").getAsString().equals(text(request, "type")))
                            && skip-- <= 0) {
                        JsonObject row = each.deepCopy();
                        row.addProperty("payment_method", method(each.get("payment_type").getAsString()));
                        info.add(row);
                    }
                }
                return reply(1, info.size() + " withdraw requests", info);
            }
            default:
                return null;
        }
    }

    private String method(String id) {
        for (JsonElement each : data.getAsJsonArray("payment_methods")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : "";
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static JsonObject reply(int status, String msg, JsonElement info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("info", info);
        return reply;
    }
}
