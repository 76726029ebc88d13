package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend replacement's rules the app relies on, against an in-process server on free ports. */
public class BackendServerTest {
    private BackendServer server;
    private Path accounts;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        accounts = Files.createTempDirectory("accounts");
        server = new BackendServer(new Api(accounts.toString()), 0, 0, -1, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpResponse<byte[]> post(String endpoint, String type, byte[] body) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port(0) + "/flashchat/1.3/" + endpoint))
                .header("Content-Type", type).POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    private Map<String, Object> call(String endpoint, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpResponse<byte[]> r = post(endpoint, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
        Map<String, Object> json = Json.object(new String(r.body(), StandardCharsets.UTF_8));
        assertEquals("HTTP status follows ack", "200".equals(json.get("ack")) ? 200 : 400, r.statusCode());
        return json;
    }

    private Map<String, Object> register(String password, String nickName) throws Exception {
        return call("userReg", "password", Api.md5(password), "nickName", nickName, "sex", "1");
    }

    @Test
    public void registerThenLoginWithTheMd5CreatesTheXmppAccount() throws Exception {
        Map<String, Object> reg = register("secret", "小明");
        String id = (String) reg.get("userId");
        Map<String, Object> login = call("userLogin", "userId", id, "password", Api.md5("secret"));
        assertEquals("200", login.get("ack"));
        assertEquals(reg.get("token"), login.get("token"));
        assertEquals("小明", login.get("nickName"));
        assertEquals(Api.md5("secret"), Files.readString(accounts.resolve(id)));
        assertEquals("401", call("userLogin", "userId", id, "password", Api.md5("wrong")).get("ack"));
        assertEquals("402", call("getOwnInfo", "userId", id, "token", "stale").get("ack"));
    }

    @Test
    public void uploadedPictureIsServedAtTheUrlsTheAnswerNames() throws Exception {
        Map<String, Object> me = register("pw", "a");
        byte[] picture = "\u0089PNG not decodable, so kept as it is".getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String b = "----b0undary";
        for (String[] f : new String[][] {{"userId", (String) me.get("userId")}, {"token", (String) me.get("token")}, {"targetUserId", "0"}})
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"fileItem\"; filename=\"/mnt/sdcard/chat/123.png\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(picture);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> up = Json.object(new String(post("uploadImgSpeechFile", "multipart/form-data; boundary=" + b, body.toByteArray()).body(),
                StandardCharsets.UTF_8));
        String url = ((String) up.get("orientUrl")).replace("www.chatserver.example:8088", "127.0.0.1:" + server.port(1));
        assertArrayEquals(picture, http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray()).body());
        assertEquals("607", call("uploadHeadImgFile", "userId", (String) me.get("userId"), "token", (String) me.get("token")).get("ack"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feelingCommentedByAnotherUserShowsInTheFeedAndDetail() throws Exception {
        Map<String, Object> a = register("pa", "a"), b = register("pb", "b");
        String[] ua = {"userId", (String) a.get("userId"), "token", (String) a.get("token")};
        String[] ub = {"userId", (String) b.get("userId"), "token", (String) b.get("token")};
        call("postFeelings", ua[0], ua[1], ua[2], ua[3], "topicTitle", "{\"type\":\"mix\",\"list\":[]}", "backImg", "mind_bg_29", "authType", "0");
        Map<String, Object> item = ((List<Map<String, Object>>) call("getFeelingsList", ub[0], ub[1], ub[2], ub[3], "pageIndex", "1", "pageSize", "20")
                .get("pushFeelingsList")).get(0);
        String topicId = (String) item.get("topicId");
        call("newFeelingComment", ub[0], ub[1], ub[2], ub[3], "topicId", topicId, "comment", "{\"type\":\"text\",\"msg\":\"hi\"}");
        Map<String, Object> detail = (Map<String, Object>) call("getFeelingsDetail", ua[0], ua[1], ua[2], ua[3], "topicId", topicId).get("topicInfo");
        assertEquals("1", detail.get("commentCount"));
        assertEquals("b", ((List<Map<String, Object>>) detail.get("commentList")).get(0).get("commentNickName"));
        call("deleteFeeling", ua[0], ua[1], ua[2], ua[3], "topicId", topicId);
        assertEquals("824", call("getFeelingsDetail", ub[0], ub[1], ub[2], ub[3], "topicId", topicId).get("ack"));
    }
}
