package com.ralvivik.backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvivik.elfinbook.tools.Md5Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The backend stand-in's rules, over HTTP on loopback. */
public class BackendServerTest {

    private final BackendServer server = BackendServer.start();

    private JsonObject call(String path, String query, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + "?" + query).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject form(String path, String query, String body) throws Exception {
        return call(path, query, "application/x-www-form-urlencoded", body);
    }

    private String token(String accessToken) throws Exception {
        // The app's own token scheme, which the server checks.
        return "token=" + URLEncoder.encode(Md5Utils.getToken(accessToken), "UTF-8");
    }

    @Test
    public void registerWithCodeThenLoginWithMd5Password() throws Exception {
        assertEquals("404", form("v3/site/login", "", "uname=13800000001&password=x").get("code").getAsString());
        form("site/sms", "", "username=13800000001&prefix=86&smsType=1");
        String code = server.backend().lastCode("13800000001");
        String md5 = Md5Utils.md5("secret");
        assertEquals("0", form("site/register", "", "uname=13800000001&password=" + md5 + "&verify=" + code + "&prefix=86").get("code").getAsString());
        assertEquals("1000", form("v3/site/login", "", "uname=13800000001&password=" + Md5Utils.md5("wrong")).get("code").getAsString());
        JsonObject ok = form("v3/site/login", "", "uname=13800000001&password=" + md5);
        assertEquals("0", ok.get("code").getAsString());
        assertEquals(0, ok.getAsJsonObject("data").get("vip").getAsInt());
    }

    @Test
    public void userDetailNeedsASignedToken() throws Exception {
        Backend.Account a = server.backend().register("token@example.com", "pw");
        assertEquals("403", form("v4/user/detail", "", "").get("code").getAsString());
        assertEquals("403", form("v4/user/detail", "token=" + a.accessToken + ".1.bad", "").get("code").getAsString());
        JsonObject detail = form("v4/user/detail", token(a.accessToken), "");
        assertEquals("0", detail.get("code").getAsString());
        assertEquals("0", detail.getAsJsonObject("data").get("level").getAsString());
    }

    @Test
    public void pushedFolderComesBackWithRowIdAndReachesOtherDevice() throws Exception {
        Backend.Account a = server.backend().register("sync@example.com", "pw");
        String push = "{\"folder\":{\"insert\":[{\"folderId\":\"F1\",\"folderName\":\"Notes\"}],\"update\":[],\"delete\":[]}}";
        assertEquals("0", call("v1/sync/send/json", token(a.accessToken) + "&device_token=A", "application/json", push).get("code").getAsString());
        JsonObject pullA = form("sync/folder", token(a.accessToken) + "&device_token=A", "").getAsJsonObject("data");
        JsonObject back = pullA.getAsJsonArray("update").get(0).getAsJsonObject();
        assertEquals("F1", back.get("folderId").getAsString());
        assertEquals(false, back.get("rowId").getAsString().isEmpty());
        form("sync/commit/" + pullA.get("syncId").getAsString(), token(a.accessToken) + "&device_token=A", "");
        assertEquals(0, form("sync/folder", token(a.accessToken) + "&device_token=A", "").getAsJsonObject("data").getAsJsonArray("update").size());
        JsonObject pullB = form("sync/folder", token(a.accessToken) + "&device_token=B", "").getAsJsonObject("data");
        assertEquals("Notes", pullB.getAsJsonArray("insert").get(0).getAsJsonObject().get("folderName").getAsString());
    }

    @Test
    public void couponIsRefusedUnlessAdded() throws Exception {
        Backend.Account a = server.backend().register("coupon@example.com", "pw");
        assertEquals("1000", form("coupon", token(a.accessToken), "no=GIFT1&scene=2").get("code").getAsString());
        server.backend().addCoupon("GIFT1", 30);
        JsonObject ok = form("coupon", token(a.accessToken), "no=GIFT1&scene=2");
        assertEquals(1, ok.getAsJsonObject("data").get("vip").getAsInt());
    }
}
