/*
 * Each request is routed by its path. The raw query is decoded into a map, a fresh copy of the
 * data is parsed, and the case for that path builds a JSON answer or, under files/, sends the
 * file. "sign" is taken out of the query before the remaining pairs are signed and compared.
 * Unknown paths, and files outside files/, get 404 with a JSON msg. Requests run on a cached
 * thread pool, and stop(0) closes the server at once.
 */
package stubhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrorix.weather.base.BaseModel;
import com.ralrorix.weather.util.Constant;
import com.ralrorix.weather.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (both hosts of ApiStores), which can't be had here: a small
 * server on a free port of 127.0.0.1 that answers from its own data, data/api.json beside it,
 * where "${server}" stands for its own address. It serves
 * - tianqi-getWeatherInfo.html?city_code=: that city's weather stamped with the current hour as
 *   pubTime, or an empty list for an unknown code;
 * - index.php?f=adsense&h=getAdInfo&adType=: that adType's ad setting, after checking "sign" as
 *   MD5Util makes it with Constant.APPKEY and Constant.sign (HTTP 403 when it doesn't match). The Java system property
 *   AD_STATUS + adType, when set, replaces the status of the data;
 * - adsense.html (the h5 ad), tianqi-getNewVersion.html (the newest version) and files/ (the ad
 *   image, page and APK that its answers link to).
 * Starting it sets BaseModel.API_SERVER, which points the app's requests at it.
 */
public class ApiServer {
    public static final String AD_STATUS = "stubserver.adStatus.";
    private static final Path DATA = Paths.get("stubs/host/data");

    private final HttpServer server;
    public final String url;
    // data/api.json with its own address filled in; each answer parses a fresh copy, which it may change.
    private final String api;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        api = new String(Files.readAllBytes(DATA.resolve("api.json")), StandardCharsets.UTF_8).replace("${server}", url);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty(BaseModel.API_SERVER, url);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonObject data = JsonParser.parseString(api).getAsJsonObject();
        int status = 200;
        JsonElement answer;
        switch (path) {
            case "tianqi-getWeatherInfo.html":
                answer = new JsonArray();
                JsonElement weather = data.getAsJsonObject("weather").get(String.valueOf(query.get("city_code")));
                if (weather != null) {
                    long hour = 60 * 60 * 1000;
                    weather.getAsJsonObject().addProperty("pubTime", System.currentTimeMillis() / hour * hour);
                    answer.getAsJsonArray().add(weather);
                }
                break;
            case "index.php":
                String sign = query.remove("sign");
                if (!"adsense".equals(query.get("f")) || !"getAdInfo".equals(query.get("h"))) {
                    status = 404;
                    answer = error("unknown call");
                } else if (!Constant.APPKEY.equals(query.get("appkey")) || sign == null || !sign.equals(sign(query))) {
                    status = 403;
                    answer = error("bad sign");
                } else {
                    String adType = query.get("adType");
                    JsonObject ad = data.getAsJsonObject("ads").getAsJsonObject(adType);
                    ad = ad == null ? new JsonObject() : ad;
                    ad.addProperty("isStatus", System.getProperty(AD_STATUS + adType, ad.has("isStatus") ? ad.get("isStatus").getAsString() : "0"));
                    answer = new JsonObject();
                    answer.getAsJsonObject().add("data", ad);
                }
                break;
            case "adsense.html":
                answer = data.get("h5");
                break;
            case "tianqi-getNewVersion.html":
                answer = data.get("version");
                break;
            default:
                Path file = DATA.resolve(path).normalize();
                if (path.startsWith("files/") && file.startsWith(DATA.resolve("files")) && Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                    return;
                }
                status = 404;
                answer = error("not found");
        }
        send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String sign(Map<String, String> query) {
        try {
            return MD5Util.getSignature(MD5Util.getSign(query), Constant.sign);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject error(String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("msg", msg);
        return error;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
