// Stand-in for the app's SOAP server (https://server.example:8100, namespace urn:haoqi): every operation
// the app calls, computed from the state earlier calls stored.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One instance per JVM on 127.0.0.1:8100 (HTTPS), serving the uploaded pictures on port 80 (HTTP).
 * {@link #start()} for tests, {@link #main} for a person.
 * Keystore and seed come from the system properties stubserver.keystore and stubserver.seed,
 * defaulting to stubs/server/server.p12 and stubs/server/seed.properties.
 */
public class HaoqiServer {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final int PAGE = 10;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static HaoqiServer instance;

    private final State s = new State();
    private final Properties seed = new Properties();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> failures = new HashMap<>();

    public static synchronized HaoqiServer start() {
        if (instance == null) {
            HaoqiServer server = new HaoqiServer();
            server.listen();
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Server replacement listening on https://127.0.0.1:8100/");
    }

    // ---- test API ----

    /** The next call of op fails: with a fault carrying faultCode, or, when that is null, with HTTP 503 and no fault. */
    public synchronized void failNext(String op, String faultCode) {
        failures.put(op, faultCode);
    }

    public synchronized String lastSmsCode(String phone) {
        return s.smsCodes.get(phone);
    }

    public synchronized void markTradePaid(String tradeNo) {
        s.trades.get(tradeNo).paid = true;
    }

    public synchronized void setLatestVersion(String version) {
        s.latestVersion = version;
    }

    public synchronized State.User getUser(String phone) {
        return s.byPhone(phone);
    }

    public synchronized State.Rec getRecord(int rID) {
        return s.records.get(rID);
    }

    public synchronized List<State.Rec> getRecords(int uID) {
        return select(new ArrayList<>(s.records.values()), r -> r.owner == uID);
    }

    public synchronized List<State.Trade> getTrades(int uID) {
        return select(new ArrayList<>(s.trades.values()), t -> t.owner == uID);
    }

    public synchronized List<State.Report> getReports(int uID) {
        return select(new ArrayList<>(s.reports.values()), r -> r.owner == uID);
    }

    // ---- transport ----

    private HaoqiServer() {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("stubserver.seed", "stubs/server/seed.properties")), StandardCharsets.UTF_8)) {
            seed.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.latestVersion = seed.getProperty("version.android");
        for (String key : seed.stringPropertyNames()) {
            if (!key.startsWith("teacher.")) continue;
            String[] v = seed.getProperty(key).split(",", 4);
            State.Teacher t = new State.Teacher();
            t.code = key.substring(8);
            t.id = Integer.parseInt(v[0].trim());
            t.name = v[1].trim();
            t.gender = Integer.parseInt(v[2].trim());
            t.info = v[3].trim();
            s.teachers.put(t.code, t);
        }
    }

    private void listen() {
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "stubs/server/server.p12"))) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 8100), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", this::handle);
            server.start();
            serveUploads();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plain HTTP on port 80 of each address the image hosts resolve to, as the app's picture URLs say. */
    private void serveUploads() throws IOException {
        Set<InetAddress> addresses = new LinkedHashSet<>();
        for (String host : new String[]{"avatars.example", "cdn.example", "uploads.example"}) {
            addresses.add(InetAddress.getByName(host));
        }
        for (InetAddress address : addresses) {
            HttpServer files = HttpServer.create(new InetSocketAddress(address, 80), 0);
            files.createContext("/", HaoqiServer::upload);
            files.start();
        }
    }

    /** GET /<key>: the file the Qiniu stand-in stored under that key (system property upload.dir). */
    private static void upload(HttpExchange ex) throws IOException {
        try {
            File file = new File(System.getProperty("upload.dir", "target/uploads"), ex.getRequestURI().getPath());
            if (!"GET".equals(ex.getRequestMethod()) || !file.isFile()) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } finally {
            ex.close();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/report/")) {
                reportPage(ex, path.substring(8));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !"/".equals(path)) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String op = "?";
            int status = 200;
            String xml;
            try {
                Element call = parse(body);
                op = call.getLocalName();
                String result;
                synchronized (this) {
                    if (failures.containsKey(op)) {
                        String code = failures.remove(op);
                        if (code == null) {
                            System.out.println("SOAP " + op + " -> 503");
                            send(ex, 503, "text/plain", "");
                            return;
                        }
                        throw new Fault(code, "failed on request");
                    }
                    result = dispatch(op, call);
                }
                xml = envelope("<ns1:" + op + "Response><result>" + result + "</result></ns1:" + op + "Response>");
            } catch (Fault f) {
                status = 500;
                xml = fault(f.code, f.getMessage());
            } catch (IllegalArgumentException | SAXException e) {
                status = 500;
                xml = fault(1001, "bad request: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                xml = fault(2001, "server error");
            }
            System.out.println("SOAP " + op + " -> " + status);
            send(ex, status, "text/xml; charset=utf-8", xml);
        } finally {
            ex.close();
        }
    }

    private synchronized void reportPage(HttpExchange ex, String id) throws IOException {
        State.Report r = id.matches("\\d+") ? s.reports.get(Integer.parseInt(id)) : null;
        if (r == null) {
            send(ex, 404, "text/plain", "not found");
        } else {
            send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><p>"
                    + esc(r.content).replace("\n", "<br>") + "</p></body></html>");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Element parse(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = f.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        Element env = builder.parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = first(child(env, "Body"));
        if (call == null || !"urn:haoqi".equals(call.getNamespaceURI())) throw new Fault(1001, "no operation");
        return call;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:ns1=\"urn:haoqi\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static String fault(Object code, String message) {
        return envelope("<SOAP-ENV:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(message)
                + "</faultstring></SOAP-ENV:Fault>");
    }

    static class Fault extends RuntimeException {
        final Object code;

        Fault(Object code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- operations ----

    private String dispatch(String op, Element e) throws Exception {
        switch (op) {
            case "sendSms": {
                String phone = need(e, "phone");
                sms(phone);
                return simple("ok");
            }
            case "register": {
                String phone = need(e, "phone");
                State.User u = s.byPhone(phone);
                if (u != null && u.active) throw new Fault(1004, "phone already registered");
                if (u == null) {
                    u = new State.User();
                    u.id = s.nextUser++;
                    u.phone = phone;
                    s.users.put(u.id, u);
                }
                u.password = need(e, "password");
                u.nickName = text(e, "nickname");
                u.head = blankToNull(text(e, "head"));
                u.rank = num(text(e, "rank"));
                sms(phone);
                return simple("ok");
            }
            case "activate": {
                State.User u = s.byPhone(need(e, "phone"));
                checkCode(u, text(e, "activationCode"));
                u.active = true;
                return simple("ok");
            }
            case "login": {
                State.User u = s.byPhone(need(e, "phone"));
                if (u == null || !u.password.equals(text(e, "password"))) throw new Fault(1003, "login failed");
                if (!u.active) throw new Fault(1007, "not activated");
                return simple(newToken(u));
            }
            case "smsLogin": {
                State.User u = s.byPhone(need(e, "phone"));
                checkCode(u, text(e, "code"));
                if (!u.active) throw new Fault(1007, "not activated");
                return simple(newToken(u));
            }
            case "upToken":
                return simple(uploadToken(need(e, "bucket")));
            case "uploadPicToHaoqi": {
                State.User u = s.users.get(num(text(e, "uID")));
                if (u == null) throw new Fault(2003, "no such user");
                byte[] png = Base64.getMimeDecoder().decode(need(e, "b64"));
                if (png.length == 0) throw new Fault(1001, "empty picture");
                u.pictures.add(png);
                return simple("ok");
            }
        }
        State.User me = auth(e);
        switch (op) {
            case "offline":
                s.tokens.remove(text(e, "token"));
                return simple("ok");
            case "pushDeviceToken":
                me.deviceToken = text(e, "deviceToken");
                return simple("ok");
            case "modifyPassword":
                if (!me.password.equals(text(e, "oldPassword"))) throw new Fault(1003, "wrong old password");
                me.password = need(e, "newPassword");
                return simple("ok");
            case "pushVersion": {
                if (s.latestVersion == null) throw new Fault(2003, "no version");
                String v = text(e, "version");
                return simple(v != null && compareVersions(v, s.latestVersion) >= 0 ? "already update" : s.latestVersion);
            }
            case "suggestion": {
                String content = text(e, "content");
                if (content == null || content.trim().isEmpty()) throw new Fault(1001, "empty feedback");
                me.feedback.add(content);
                return simple("ok");
            }
            case "getUserInfo":
                return userInfo(me, other(e, "uID"));
            case "modifyInfos":
                return modifyInfos(me, e);
            case "getFriends": {
                StringBuilder sb = new StringBuilder();
                basic(sb, "user", me, me);
                for (int id : me.friends) basic(sb, "user", s.users.get(id), me);
                return sb.toString();
            }
            case "getApplies": {
                if (me.applications.isEmpty()) throw new Fault(2003, "no applications");
                StringBuilder sb = new StringBuilder();
                for (int id : me.applications.keySet()) basic(sb, "user", s.users.get(id), me);
                return sb.toString();
            }
            case "searchUsers": {
                String key = text(e, "anything");
                String k = key == null ? "" : key.trim().toLowerCase();
                List<State.User> found = select(new ArrayList<>(s.users.values()), u -> u != me && u.active && !k.isEmpty()
                        && (k.equals(u.phone) || contains(u.nickName, k) || contains(u.userName, k)));
                StringBuilder sb = new StringBuilder();
                for (State.User u : page(found, num(text(e, "pageNum")))) basic(sb, "user", u, me);
                return orNoResult(sb);
            }
            case "addFriend": {
                State.User u = other(e, "uID");
                if (u == me) throw new Fault(1001, "cannot befriend oneself");
                if (me.applications.containsKey(u.id)) {
                    me.applications.remove(u.id);
                    u.applications.remove(me.id);
                    me.friends.add(u.id);
                    u.friends.add(me.id);
                } else if (child(e, "message") != null) {
                    if (!me.friends.contains(u.id)) u.applications.put(me.id, text(e, "message"));
                } else if (!me.friends.contains(u.id)) {
                    throw new Fault(2003, "no application to accept");
                }
                return simple("ok");
            }
            case "deleteFriend": {
                State.User u = other(e, "uID");
                me.friends.remove(u.id);
                u.friends.remove(me.id);
                me.remarks.remove(u.id);
                u.remarks.remove(me.id);
                return simple("ok");
            }
            case "makeRemark": {
                State.User u = other(e, "fuId");
                String remark = text(e, "remark");
                if (remark == null || remark.isEmpty()) me.remarks.remove(u.id);
                else me.remarks.put(u.id, remark);
                return simple("ok");
            }
            case "saveRecord": {
                State.Rec r = new State.Rec();
                Element rec = child(e, "record");
                readInfo(r, child(rec, "info"));
                readMoves(r, rec);
                stamp(r);
                return simple(String.valueOf(keep(me, r)));
            }
            case "getRecord":
                return recordXml(new StringBuilder(), record(e)).toString();
            case "deleteRecord":
                s.records.remove(own(me, num(text(e, "rID"))).id);
                return simple("ok");
            case "deleteRecordList": {
                List<Integer> ids = new ArrayList<>();
                for (Element item : children(child(e, "recordList"), "reportRecord")) {
                    ids.add(own(me, num(text(item, "rID"))).id);
                }
                for (int id : ids) s.records.remove(id);
                return simple("ok");
            }
            case "getFavoriteRecords":
            case "getFavoritRecordsByType": {
                int days = op.equals("getFavoritRecordsByType") ? num(text(e, "type")) : 0;
                long since = days > 0 ? System.currentTimeMillis() - days * 86_400_000L : Long.MIN_VALUE;
                List<State.Rec> mine = select(descending(), r -> r.owner == me.id && (!r.live || r.ended) && r.savedMillis >= since);
                StringBuilder sb = new StringBuilder();
                for (State.Rec r : page(mine, num(text(e, "pageNum")))) {
                    sb.append("<favoriteRecord>");
                    el(sb, "category", days);
                    el(sb, "favoriteTime", r.savedAt);
                    recordXml(sb.append("<record>"), r).append("</record></favoriteRecord>");
                }
                return orNoResult(sb);
            }
            case "liveStart": {
                State.Rec r = new State.Rec();
                r.live = true;
                readInfo(r, child(e, "info"));
                if (r.playTime == null) r.playTime = LocalDateTime.now().format(DATE);
                return simple(String.valueOf(keep(me, r)));
            }
            case "liveUpdate": {
                State.Rec r = liveOf(me, e);
                readMoves(r, e);
                return simple("ok");
            }
            case "liveEnd": {
                State.Rec r = liveOf(me, e);
                String result = text(e, "recordResult");
                r.result = result == null || result.isEmpty() ? null : result;
                r.ended = true;
                stamp(r);
                return simple("ok");
            }
            case "watchLive": {
                State.Rec r = record(e);
                if (!r.live) throw new Fault(1010, "not a live record");
                r.watchers.add(me.id);
                return recordXml(new StringBuilder(), r).toString();
            }
            case "endWatchLive":
                record(e).watchers.remove(me.id);
                return simple("ok");
            case "getLiveRecordsForSimple": {
                StringBuilder sb = new StringBuilder();
                Element friendRid = child(e, "friendRID");
                if (friendRid != null) {
                    liveList(sb, "friendRecords", num(friendRid.getTextContent()), r -> me.friends.contains(r.owner));
                }
                Element eventRid = child(e, "eventRID");
                if (eventRid != null) liveList(sb, "eventRecords", num(eventRid.getTextContent()), r -> r.event != null);
                return orNoResult(sb);
            }
            case "searchRecordsByEvent": {
                StringBuilder sb = new StringBuilder();
                liveList(sb, "recordEvent", num(text(e, "pageNum")), r -> r.event != null);
                return orNoResult(sb);
            }
            case "getTeacherInfo": {
                State.Teacher t = s.teachers.get(text(e, "tradingCode"));
                if (t == null) throw new Fault(2003, "trading code error");
                StringBuilder sb = new StringBuilder();
                el(sb, "tuID", t.id);
                el(sb, "name", t.name);
                el(sb, "gender", t.gender);
                el(sb, "additionalInfo", t.info);
                return sb.toString();
            }
            case "zhifubaoCreateSign": {
                State.Trade t = newTrade(me, "alipay", need(e, "totalFee"));
                String spec = "partner=\"" + seed.getProperty("alipay.partner") + "\"&seller_id=\"" + seed.getProperty("alipay.seller")
                        + "\"&out_trade_no=\"" + t.tradeNo + "\"&subject=\"report\"&body=\"report\"&total_fee=\"" + t.fee
                        + "\"&notify_url=\"https://server.example:8100/notify\"&service=\"mobile.securitypay.pay\""
                        + "&payment_type=\"1\"&_input_charset=\"utf-8\"";
                StringBuilder sb = new StringBuilder();
                el(sb, "sign", Base64.getEncoder().encodeToString(digest("SHA-256", spec)));
                el(sb, "orderSpec", spec);
                el(sb, "tradeNo", t.tradeNo);
                return sb.toString();
            }
            case "uniformOrder": {
                State.Trade t = newTrade(me, "wechat", need(e, "tradeFee"));
                String[][] fields = {
                        {"appid", seed.getProperty("wechat.appid")},
                        {"noncestr", hex(digest("MD5", t.tradeNo + random.nextLong())).toUpperCase()},
                        {"package", "Sign=WXPay"},
                        {"partnerid", seed.getProperty("wechat.partnerid")},
                        {"prepayid", "wx" + t.tradeNo},
                        {"timestamp", String.valueOf(System.currentTimeMillis() / 1000)}};
                StringBuilder sb = new StringBuilder();
                StringBuilder signed = new StringBuilder();
                for (String[] f : fields) {
                    el(sb, f[0], f[1]);
                    signed.append(signed.length() == 0 ? "" : "&").append(f[0]).append('=').append(f[1]);
                }
                el(sb, "sign", hex(digest("MD5", signed.toString())).toUpperCase());
                el(sb, "tradeNo", t.tradeNo);
                return sb.toString();
            }
            case "checkTradeIsSuccess":
                // Nothing here receives a payment notice from Alipay or WeChat, so a trade reads
                // as paid ("1") only after test code has called markTradePaid.
                return simple(trade(me, text(e, "tradeNo")).paid ? "1" : "0");
            case "createReport":
                return createReport(me, e);
            case "getReportList": {
                List<State.Report> mine = select(new ArrayList<>(s.reports.descendingMap().values()), r -> r.owner == me.id);
                StringBuilder sb = new StringBuilder();
                for (State.Report r : page(mine, num(text(e, "pageNum")))) {
                    sb.append("<report>");
                    el(sb, "repID", r.id);
                    el(sb, "type", r.type);
                    el(sb, "cost", r.cost);
                    el(sb, "date", r.date);
                    el(sb, "reportUrl", reportUrl(r));
                    el(sb, "mail", r.mail);
                    sb.append("</report>");
                }
                return orNoResult(sb);
            }
            case "getReport": {
                State.Report r = report(me, num(text(e, "repID")));
                StringBuilder sb = new StringBuilder();
                el(sb, "repID", r.id);
                el(sb, "content", r.content);
                el(sb, "type", r.type);
                el(sb, "mail", r.mail);
                el(sb, "cost", r.cost);
                el(sb, "reportUrl", reportUrl(r));
                return sb.toString();
            }
            case "reportEmail": {
                State.Report r = report(me, num(text(e, "reportID")));
                String email = text(e, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fault(1001, "bad e-mail address");
                r.emails.add(email);
                return simple("ok");
            }
            default:
                throw new Fault(1001, "unknown operation " + op);
        }
    }

    private void sms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void checkCode(State.User u, String code) {
        if (u == null || code == null || !code.trim().equals(s.smsCodes.get(u.phone))) {
            throw new Fault(1008, "wrong activation code");
        }
        s.smsCodes.remove(u.phone);
    }

    private String newToken(State.User u) {
        String token = hex(digest("SHA-256", u.id + ":" + random.nextLong())).substring(0, 32);
        s.tokens.put(token, u.id);
        return token + "&" + u.id;
    }

    private State.User auth(Element e) {
        Integer id = s.tokens.get(text(e, "token"));
        if (id == null) throw new Fault(1002, "token invalid");
        return s.users.get(id);
    }

    private State.User other(Element e, String name) {
        State.User u = s.users.get(num(text(e, name)));
        if (u == null || !u.active) throw new Fault(2003, "user not exists");
        return u;
    }

    private static String uploadToken(String bucket) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getUrlEncoder().encodeToString(digest("SHA-1", "stubserver" + policy));
        return "stubserver:" + sign + ":" + policy;
    }

    private String userInfo(State.User me, State.User u) {
        boolean self = u == me;
        boolean friend = me.friends.contains(u.id);
        StringBuilder sb = new StringBuilder();
        el(sb, "uID", u.id);
        el(sb, "status", 1);
        el(sb, "userName", u.userName);
        el(sb, "rank", u.rank);
        el(sb, "head", u.head);
        el(sb, "sex", u.sex);
        el(sb, "nickName", u.nickName);
        if (self) {
            el(sb, "phone", u.phone);
            el(sb, "email", u.email);
        }
        el(sb, "birthday", u.birthday);
        el(sb, "address", u.address);
        el(sb, "instruction", u.instruction);
        el(sb, "isFriend", friend);
        if (friend) el(sb, "remark", me.remarks.get(u.id));
        return sb.toString();
    }

    private String modifyInfos(State.User me, Element e) {
        String userName = text(e, "userName");
        if (userName != null && !userName.equals(me.userName)) {
            if (me.userName != null || userName.trim().isEmpty()) throw new Fault(1006, "user name invalid");
            for (State.User u : s.users.values()) {
                if (userName.equalsIgnoreCase(u.userName)) throw new Fault(1006, "user name taken");
            }
        }
        String sex = text(e, "sex");
        if (sex != null && (num(sex) < 0 || num(sex) > 2)) throw new Fault(1001, "sex out of range");
        String rank = text(e, "rank");
        if (rank != null) me.rank = num(rank);
        if (sex != null) me.sex = num(sex);
        if (userName != null) me.userName = userName;
        if (child(e, "head") != null) me.head = blankToNull(text(e, "head"));
        if (child(e, "nickName") != null) me.nickName = text(e, "nickName");
        if (child(e, "birthday") != null) me.birthday = text(e, "birthday");
        if (child(e, "address") != null) me.address = text(e, "address");
        if (child(e, "instruction") != null) me.instruction = text(e, "instruction");
        return simple("ok");
    }

    private int keep(State.User me, State.Rec r) {
        r.id = s.nextRecord++;
        r.owner = me.id;
        s.records.put(r.id, r);
        return r.id;
    }

    private static void stamp(State.Rec r) {
        LocalDateTime now = LocalDateTime.now();
        r.savedAt = now.format(DATE);
        r.savedMillis = System.currentTimeMillis();
        if (r.playTime == null) r.playTime = r.savedAt;
    }

    private static void readInfo(State.Rec r, Element info) {
        if (info == null) throw new Fault(1001, "no record info");
        r.playTime = orNull(text(info, "playTime"));
        r.result = orNull(text(info, "result"));
        r.event = orNull(text(info, "event"));
        r.place = orNull(text(info, "place"));
        r.note = orNull(text(info, "note"));
        r.komi = real(text(info, "komi"));
        r.handicap = num(text(info, "handicap"));
        r.tag = num(text(info, "tag"));
        r.black = player(child(info, "black"));
        r.white = player(child(info, "white"));
        Element loc = child(info, "location");
        r.lat = real(text(loc, "LAT"));
        r.lng = real(text(loc, "LNG"));
    }

    private static State.Player player(Element e) {
        State.Player p = new State.Player();
        p.uID = num(text(e, "uID"));
        p.name = orNull(text(e, "name"));
        p.rank = num(text(e, "rank"));
        return p;
    }

    /** Replaces the moves and present board; a move unchanged at its place keeps its bID. */
    private void readMoves(State.Rec r, Element parent) {
        List<State.Move> moves = new ArrayList<>();
        for (Element b : children(child(parent, "boards"), "board")) {
            State.Move m = new State.Move();
            m.pcm = text(b, "PCM");
            m.step = num(text(b, "step"));
            if (m.pcm == null || !m.pcm.matches("[a-s]{2}.[0-2]")) throw new Fault(1001, "bad PCM " + m.pcm);
            int i = moves.size();
            State.Move old = i < r.boards.size() ? r.boards.get(i) : null;
            m.bID = old != null && old.pcm.equals(m.pcm) && old.step == m.step ? old.bID : s.nextBoard++;
            moves.add(m);
        }
        Element present = child(parent, "presentBoard");
        String blacks = stones(text(present, "blacks"));
        String whites = stones(text(present, "whites"));
        r.boards = moves;
        r.blacks = blacks;
        r.whites = whites;
    }

    private static String stones(String pairs) {
        String v = pairs == null ? "" : pairs.trim();
        if (!v.matches("([a-s][a-s])*")) throw new Fault(1001, "bad board string");
        return v;
    }

    private State.Rec record(Element e) {
        State.Rec r = s.records.get(num(text(e, "rID")));
        if (r == null) throw new Fault(1010, "record error");
        return r;
    }

    private State.Rec own(State.User me, int rID) {
        State.Rec r = s.records.get(rID);
        if (r == null || r.owner != me.id) throw new Fault(1010, "record error");
        return r;
    }

    private State.Rec liveOf(State.User me, Element e) {
        State.Rec r = own(me, num(text(e, "rID")));
        if (!r.live || r.ended) throw new Fault(1010, "live record has ended");
        return r;
    }

    private List<State.Rec> descending() {
        return new ArrayList<>(s.records.descendingMap().values());
    }

    private void liveList(StringBuilder sb, String name, int lastRid, Predicate<State.Rec> which) {
        List<State.Rec> rows = select(descending(), r -> r.live && (lastRid <= 0 || r.id < lastRid) && which.test(r));
        if (rows.isEmpty()) return;
        sb.append('<').append(name).append('>');
        for (State.Rec r : rows.subList(0, Math.min(PAGE, rows.size()))) recordXml(sb.append("<record>"), r).append("</record>");
        sb.append("</").append(name).append('>');
    }

    private StringBuilder recordXml(StringBuilder sb, State.Rec r) {
        sb.append("<info>");
        el(sb, "rID", r.id);
        el(sb, "event", r.event);
        el(sb, "tag", r.tag);
        el(sb, "place", r.place);
        el(sb, "playTime", r.playTime);
        el(sb, "result", r.result);
        el(sb, "komi", r.komi);
        el(sb, "handicap", r.handicap);
        el(sb, "note", r.note);
        player(sb, "black", r.black);
        player(sb, "white", r.white);
        State.User up = s.users.get(r.owner);
        sb.append("<uploader>");
        el(sb, "uID", up.id);
        el(sb, "head", up.head);
        el(sb, "sex", up.sex);
        el(sb, "nickName", up.nickName);
        el(sb, "instruction", up.instruction);
        sb.append("</uploader><location>");
        el(sb, "LAT", r.lat);
        el(sb, "LNG", r.lng);
        sb.append("</location></info><boards>");
        for (State.Move m : r.boards) {
            sb.append("<board>");
            el(sb, "bID", m.bID);
            el(sb, "step", m.step);
            el(sb, "likesCount", 0);
            el(sb, "commentsCount", 0);
            el(sb, "PCM", m.pcm);
            sb.append("</board>");
        }
        sb.append("</boards><presentBoard>");
        el(sb, "blacks", r.blacks);
        el(sb, "whites", r.whites);
        sb.append("</presentBoard>");
        el(sb, "liveStatus", r.live && !r.ended ? 1 : 2);
        return sb;
    }

    private static void player(StringBuilder sb, String name, State.Player p) {
        sb.append('<').append(name).append('>');
        el(sb, "uID", p.uID);
        el(sb, "name", p.name);
        el(sb, "rank", p.rank);
        sb.append("</").append(name).append('>');
    }

    private static void basic(StringBuilder sb, String name, State.User u, State.User viewer) {
        sb.append('<').append(name).append('>');
        el(sb, "uID", u.id);
        el(sb, "remark", viewer.remarks.get(u.id));
        el(sb, "head", u.head);
        el(sb, "sex", u.sex);
        el(sb, "nickName", u.nickName);
        el(sb, "instruction", u.instruction);
        sb.append("</").append(name).append('>');
    }

    private State.Trade newTrade(State.User me, String channel, String fee) {
        State.Trade t = new State.Trade();
        t.tradeNo = "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%06d", s.nextTrade++);
        t.owner = me.id;
        t.channel = channel;
        t.fee = fee;
        s.trades.put(t.tradeNo, t);
        return t;
    }

    private State.Trade trade(State.User me, String tradeNo) {
        State.Trade t = tradeNo == null ? null : s.trades.get(tradeNo);
        if (t == null || t.owner != me.id) throw new Fault(1028, "trade does not exist");
        return t;
    }

    private String createReport(State.User me, Element e) {
        State.Trade t = trade(me, text(e, "tradeNo"));
        if (!t.paid || t.used) throw new Fault(1001, t.used ? "trade already used" : "trade not paid");
        Element rep = child(e, "report");
        Element student = child(e, "student");
        int teacherId = num(text(e, "teacherID"));
        State.Teacher teacher = null;
        for (State.Teacher x : s.teachers.values()) if (x.id == teacherId) teacher = x;
        State.Report r = new State.Report();
        r.type = num(text(rep, "type"));
        r.mail = num(text(rep, "mail"));
        r.cost = num(text(rep, "cost"));
        StringBuilder c = new StringBuilder();
        c.append("Report for ").append(text(student, "name")).append(" (age ").append(text(student, "age"))
                .append(", go age ").append(text(student, "goAge")).append("), last ").append(r.type).append(" days");
        if (teacher != null) c.append(", by ").append(teacher.name);
        c.append('\n');
        for (Element item : children(child(e, "recordRIDList"), "recordInfo")) {
            State.Rec g = own(me, num(text(item, "rID")));
            String color = "W".equalsIgnoreCase(text(item, "color")) ? "White" : "Black";
            c.append("Game ").append(g.id).append(g.event == null ? "" : " " + g.event).append(": ")
                    .append(g.black.name).append(" - ").append(g.white.name).append(", played as ").append(color)
                    .append(", ").append(g.boards.size()).append(" moves, result ")
                    .append(g.result == null ? "none" : g.result).append('\n');
        }
        r.id = s.nextReport++;
        r.owner = me.id;
        r.teacher = teacherId;
        r.tradeNo = t.tradeNo;
        r.date = LocalDateTime.now().format(DATE);
        r.content = c.toString();
        t.used = true;
        s.reports.put(r.id, r);
        return "<resultCode>0</resultCode><resultString>success</resultString>";
    }

    private State.Report report(State.User me, int id) {
        State.Report r = s.reports.get(id);
        if (r == null || r.owner != me.id) throw new Fault(2003, "no such report");
        return r;
    }

    private static String reportUrl(State.Report r) {
        return "https://server.example:8100/report/" + r.id;
    }

    // ---- helpers ----

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int digits(String part) {
        String d = part.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private static <T> List<T> select(List<T> all, Predicate<T> which) {
        all.removeIf(which.negate());
        return all;
    }

    private static <T> List<T> page(List<T> all, int pageNum) {
        int from = Math.max(0, pageNum) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static String orNoResult(StringBuilder sb) {
        if (sb.length() == 0) throw new Fault(2003, "no result");
        return sb.toString();
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase().contains(key);
    }

    private static String simple(String value) {
        return "<resultCode>0</resultCode><resultString>" + esc(value) + "</resultString>";
    }

    private static void el(StringBuilder sb, String name, Object value) {
        if (value == null || "".equals(value)) return;
        sb.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Element e, String name) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }

    private static Element first(Element e) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        if (e == null) return list;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) list.add((Element) n);
        }
        return list;
    }

    /** Text of a direct child; null when absent or xsi:nil. */
    private static String text(Element e, String name) {
        Element c = child(e, name);
        if (c == null || "true".equals(c.getAttributeNS(XSI, "nil"))) return null;
        return c.getTextContent();
    }

    private static String need(Element e, String name) {
        String v = text(e, name);
        if (v == null || v.trim().isEmpty()) throw new Fault(1001, "missing " + name);
        return v.trim();
    }

    /** The hand-built requests write a null as the text "null". */
    private static String orNull(String v) {
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static String blankToNull(String v) {
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static int num(String v) {
        return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    private static float real(String v) {
        return v == null || v.trim().isEmpty() ? 0f : Float.parseFloat(v.trim());
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
