// Stands in for the app's backend (the hosts of Api and LPSApi, one state): the HTTP server around Store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * One listener on 127.0.0.1 for both hosts. Answers {code, msg, data}: 2000 done, 4001 no or unknown token, other
 * codes refused. Run alone with {@code main(port [seedPath])}, or in a test with {@code start(0)}.
 */
public class StubServer {
    public static final String PHONE = "13800000000", PASSWORD = "123456";
    public static final String SEED = "stubs/server/stubserver/seed.json";
    private static final Pattern PATH_ID = Pattern.compile("api/(comment|moment)/([^/]+)");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Tests may turn the sig check off. */
    public volatile boolean checkSig = true;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final byte[] png = tinyPng(), media = new byte[16 * 1024];

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : SEED);
        System.out.println("stub server at " + s.url());
    }

    /** Starts on the port (0 = a free one), seeded from seed.json relative to the working dir. */
    public static StubServer start(int port) throws IOException {
        return start(port, SEED);
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        return new StubServer(port, seedPath);
    }

    private StubServer(int port, String seedPath) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        store = new Store(seed, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return store.base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The version that api/versions offers (seeded as 1, so no update is offered). */
    public void setVersion(int code, String name) {
        synchronized (store) {
            store.version.put("version", String.valueOf(code));
            store.version.put("version_name", name);
        }
    }

    /** The bytes served as the update's APK. */
    public void setApk(byte[] apk) {
        synchronized (store) {
            store.apk = apk;
        }
    }

    /** The "lng,lat" a device last sent to the shop (op=get_shop_info), or null. */
    public String locationOf(String deviceId) {
        synchronized (store) {
            return store.locations.get(deviceId);
        }
    }

    /** The device ids bound to a user's account (api/bind_device), oldest first. */
    public List<String> devicesOf(String mobile) {
        synchronized (store) {
            return new ArrayList<>(store.byMobile(mobile).devices);
        }
    }

    /** A user's reported shares as "type/id" (api/share), newest first. */
    public List<String> sharesOf(String mobile) {
        synchronized (store) {
            String id = store.byMobile(mobile).id;
            List<String> out = new ArrayList<>();
            for (Store.Mark k : store.marks) if (k.user.equals(id) && k.kind.equals("share")) out.add(k.ttype + "/" + k.tid);
            return out;
        }
    }

    /** A fresh token for a user, as a login gives it. */
    public String tokenFor(String mobile) {
        synchronized (store) {
            return store.issue(store.byMobile(mobile));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Store.Req r = new Store.Req();
            form(r, ex.getRequestURI().getRawQuery());
            if (path.startsWith("img/")) {
                bytes(ex, png, "image/png");
            } else if (path.startsWith("files/")) {
                boolean apk = path.endsWith(".apk");
                byte[] b;
                synchronized (store) {
                    b = apk ? store.apk : media;
                }
                bytes(ex, b, apk ? "application/vnd.android.package-archive" : "application/octet-stream");
            } else if (path.startsWith("uploads/")) {
                byte[] b;
                synchronized (store) {
                    b = store.uploads.get(path.substring(8));
                }
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else bytes(ex, b, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg");
            } else if (path.equals("api/page") || path.startsWith("h5/")) {
                String html;
                synchronized (store) {
                    html = html(path, r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "<h1>404</h1>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, path, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Store.Req r) throws IOException {
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = read(ex.getRequestBody());
        if (ctype.startsWith("application/x-www-form-urlencoded")) form(r, new String(body, StandardCharsets.UTF_8));
        if (ctype.startsWith("multipart/form-data")) multipart(r, body, ctype);
        String key = ex.getRequestMethod() + " " + path;
        Matcher pm = PATH_ID.matcher(path);
        if (pm.matches()) {
            r.id = pm.group(2);
            key = ex.getRequestMethod() + " api/" + pm.group(1) + "/{id}";
        }
        Store.Route rt = store.routes.get(key);
        int code = 2000;
        String msg = "成功", json;
        Object data = null;
        synchronized (store) {
            try {
                if (rt == null) throw Store.fail(4004, "接口不存在");
                if (!sigOk(rt, r)) throw Store.fail(4003, "签名错误");
                String token = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "").trim();
                r.user = store.user(store.tokens.get(token));
                if (rt.auth && r.user == null) {
                    throw Store.fail(4001, token.isEmpty() || token.equals("null") ? "请先登录" : "登录已失效，请重新登录");
                }
                data = rt.h.run(r);
            } catch (Store.Fail f) {
                code = f.code;
                msg = f.getMessage();
            } catch (NumberFormatException e) {
                code = 4000;
                msg = "参数错误";
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 5000;
                msg = "服务器错误";
            }
            json = GSON.toJson(Store.m("code", code, "msg", msg, "data", code == 2000 ? data : null));
        }
        send(ex, rt == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * sig = md5(name+value... + "ts"+ts + key), the names in the order sent (a param that the app sent as null is
     * absent and counts as "null", hence the route's recipe); the app may sign a ts one tick older than it sends.
     */
    private boolean sigOk(Store.Route rt, Store.Req r) {
        if (!checkSig || rt.keys.isEmpty() || (r.multipart && rt.recipe == null)) return true;
        List<List<String>> recipes = new ArrayList<>();
        if (!r.multipart) {
            List<String> sent = new ArrayList<>(r.names);
            sent.remove("ts");
            sent.remove("sig");
            recipes.add(sent);
        }
        if (rt.recipe != null) recipes.add(Arrays.asList(rt.recipe.split(",")));
        String ts = r.get("ts"), sig = r.get("sig");
        int back = !ts.matches("\\d{1,18}") ? 0 : ts.length() >= 13 ? 200 : 2;
        for (List<String> names : recipes) {
            StringBuilder sb = new StringBuilder();
            for (String n : names) sb.append(n).append(r.p.containsKey(n) ? r.p.get(n) : "null");
            for (int i = 0; i <= back; i++) {
                String t = i == 0 ? ts : String.valueOf(Long.parseLong(ts) - i);
                for (char k : rt.keys.toCharArray()) {
                    String key = k == '1' ? store.k1 : k == '2' ? store.k2 : store.k3;
                    if (Store.md5(sb + "ts" + t + key).equals(sig)) return true;
                }
            }
        }
        return false;
    }

    private String html(String path, Store.Req r) {
        String title, body;
        String[] seg = path.split("/");
        if (path.equals("api/page")) {
            String id = r.get("id").trim();
            if (!id.matches("[123]")) return null;
            title = id.equals("1") ? "关于我们" : id.equals("2") ? "用户注册协议" : "隐私政策";
            body = "<p>" + (id.equals("1") ? "澳门游为您提供澳门的新闻、旅游与生活资讯。"
                    : id.equals("2") ? "注册即表示您同意遵守本平台的使用规则。" : "我们只为提供服务而使用您的手机号等信息。") + "</p>";
        } else if (seg.length == 3 && seg[1].equals("article") && store.article(seg[2]) != null) {
            Store.Article a = store.article(seg[2]);
            StringBuilder sb = new StringBuilder(a.body);
            for (java.util.Map<String, String> img : a.images) {
                sb.append("<p><img src=\"").append(img.get("img_url")).append("\"/><br/>").append(img.get("content")).append("</p>");
            }
            title = a.title;
            body = sb.toString();
        } else if (seg.length == 4 && seg[1].equals("share") && seg[2].equals("article") && store.article(seg[3]) != null) {
            title = store.article(seg[3]).title;
            body = store.article(seg[3]).body;
        } else if (seg.length == 4 && seg[1].equals("share") && seg[2].equals("moment") && store.moment(seg[3]) != null) {
            title = store.moment(seg[3]).title;
            body = "<p>" + store.moment(seg[3]).content + "</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** Serves bytes, honouring a single "Range: bytes=a-b" (the updater downloads in ranged parts). */
    private void bytes(HttpExchange ex, byte[] b, String ctype) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = b.length - 1, status = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", 2);
            if (se[0].trim().isEmpty()) {
                from = Math.max(0, b.length - Integer.parseInt(se[1].trim()));
            } else {
                from = Integer.parseInt(se[0].trim());
                if (se.length > 1 && !se[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(se[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                send(ex, 416, ctype, new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        send(ex, status, ctype, Arrays.copyOfRange(b, from, to + 1));
    }

    private static void send(HttpExchange ex, int status, String ctype, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", ctype);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(Store.Req r, String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Store.Req r, byte[] body, String ctype) {
        r.multipart = true;
        byte[] delim = ("--" + ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hend = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, hend - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, hend + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                r.files.put(name, value);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] tinyPng() {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0x3399cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
