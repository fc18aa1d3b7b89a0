package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valronor.flow.encrypt.util.DESedeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-ins for the VPN core's servers, on the shared HTTP server:
 * /vpnflow/ answers whether a phone number has a flow-package order (getSub), how much flow
 * remains (remain) and whether it is white-listed (whiteListFlag), from stubs/data/vpn_flow.json;
 * /vpnshell/ is the core update server (client/chkVersion.do) and its file host (file/NAME.zip),
 * from stubs/data/vpn_update.json.
 */
public final class VpnServers {
    private VpnServers() {
    }

    public static void start(HttpServer server) {
        server.createContext("/vpnflow/", VpnServers::flow);
        server.createContext("/vpnshell/", VpnServers::update);
    }

    private static JSONObject data(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/data/" + name).toPath()), StandardCharsets.UTF_8));
    }

    private static void flow(HttpExchange ex) throws IOException {
        try {
            JSONObject data = data("vpn_flow.json");
            String query = ex.getRequestURI().getRawQuery();
            String enc = query != null && query.startsWith("phone=") ? URLDecoder.decode(query.substring(6), "UTF-8") : "";
            String phone = enc.isEmpty() ? "" : DESedeUtil.decrypt(enc, data.getString("phoneKey"));
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/getSub")) {
                JSONObject order = data.getJSONObject("orders").optJSONObject(phone == null ? "" : phone);
                reply(ex, 200, (order == null ? new JSONObject() : order).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/whiteListFlag")) {
                JSONArray whiteList = data.getJSONArray("whiteList");
                boolean white = false;
                for (int k = 0; k < whiteList.length(); k++) {
                    white |= whiteList.getString(k).equals(phone);
                }
                reply(ex, 200, new JSONObject().put("resultCode", 0).put("isWhiteListFlag", String.valueOf(white))
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/remain")) {
                JSONObject remain = data.getJSONObject("remain").optJSONObject(phone == null ? "" : phone);
                JSONArray list = new JSONArray();
                if (remain != null) {
                    list.put(remain);
                }
                reply(ex, 200, list.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, new byte[0]);
            }
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void update(HttpExchange ex) throws IOException {
        try {
            JSONObject data = data("vpn_update.json");
            String path = ex.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + StubServers.HTTP_PORT + "/vpnshell/file/";
            if (path.endsWith("/client/chkVersion.do")) {
                JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                JSONObject h = req.getJSONObject("header");
                JSONObject b = req.getJSONObject("body");
                String sign = md5(h.optString("reqTime") + h.optString("channel") + "1" + h.optString("appid"));
                JSONObject resp = new JSONObject().put("total", "1");
                String cpu = b.optString("cpu");
                JSONObject msg = new JSONObject()
                        .put("shellVersion", data.getString("shellVersion"))
                        .put("coreVersion", data.getString("coreVersion"))
                        .put("downloadUrl", base + "vpn_core.zip")
                        .put("md5", md5(zip(data.getJSONObject("core"), "")))
                        .put("soUrl", base + cpu + ".zip")
                        .put("soMd5", md5(zip(data.getJSONObject("so"), cpu + "/")));
                if (!sign.equals(h.optString("sign"))) {
                    resp.put("rescode", "9002").put("resmsg", "sign").put("data", new JSONObject());
                } else if (!data.getString("shellVersion").equals(b.optString("shell"))) {
                    resp.put("rescode", "0002").put("resmsg", "shell").put("data", msg);
                } else if (!data.getString("coreVersion").equals(b.optString("core"))) {
                    resp.put("rescode", "0001").put("resmsg", "core").put("data", msg);
                } else {
                    resp.put("rescode", "0000").put("resmsg", "newest").put("data", msg);
                }
                reply(ex, 200, resp.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/file/vpn_core.zip")) {
                reply(ex, 200, zip(data.getJSONObject("core"), ""));
            } else if (path.contains("/file/") && path.endsWith(".zip")) {
                String cpu = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                reply(ex, 200, zip(data.getJSONObject("so"), cpu + "/"));
            } else {
                reply(ex, 404, new byte[0]);
            }
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] zip(JSONObject files, String dir) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            String name = it.next();
            ZipEntry entry = new ZipEntry(dir + name);
            entry.setTime(0);
            out.putNextEntry(entry);
            out.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    private static String md5(String s) throws Exception {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
