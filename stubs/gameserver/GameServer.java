/*
 * Stand-in for the game's server (not in this repository): an HTTP server on 127.0.0.1 answering
 * Manager's three requests and DebugTest's settings (stubs/settings.json).
 */
package gameserver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GameServer {
    /** The codeID of each redeem code; NO_SUCH_CODE for any other. */
    static final Map<String, Integer> CODES = Map.of("4353453", 1, "20150101", 2, "888888", 3);
    static final int NO_SUCH_CODE = 998;
    static final String[] PRIZES = { "金币x100", "钻石x10", "体力x5", "谢谢参与" };
    static final Map<String, String> phones = new ConcurrentHashMap<>();
    static final Random random = new Random();

    /** The port of the manifest's game_server setting. */
    public static int port(Context context) throws PackageManager.NameNotFoundException {
        return Uri.parse(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("game_server")).getPort();
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        Uri query = Uri.parse(exchange.getRequestURI().toString());
        String id = query.getQueryParameter("id"), body;
        switch (query.getPath()) {
        case "/redeem":
            body = "[{\"codeID\":" + CODES.getOrDefault(query.getQueryParameter("code"), NO_SUCH_CODE) + "}]";
            break;
        case "/lottery":
            body = "{\"id\":" + JSONObject.quote(id) + ",\"prize\":" + JSONObject.quote(PRIZES[random.nextInt(PRIZES.length)]) + "}";
            break;
        case "/contact":
            phones.put(id, query.getQueryParameter("phone"));
            body = "{\"id\":" + JSONObject.quote(id) + ",\"phone\":" + JSONObject.quote(phones.get(id)) + "}";
            break;
        case "/settings":
            body = new String(Files.readAllBytes(Paths.get("stubs/settings.json")), StandardCharsets.UTF_8);
            break;
        default:
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
