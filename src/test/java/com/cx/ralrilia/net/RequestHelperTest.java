/*
 * Sends requests through RequestHelper to an in-process HttpServer on a loopback port and checks
 * two things: what reaches the server, and which JsonResponseHandler hook fires. The @Before
 * method starts a new server for each test and @After stops it. The server's handler saves the
 * last request's Content-Type and body into received. Each test sends a request and then calls
 * await, which runs the main Looper until the Recorder's onFinish has run. Only after that do the
 * asserts read the request the server saved and the hooks' results.
 */
package com.cx.ralrilia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A real request through RequestHelper to a loopback server; the hooks run on the main Looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestHelperTest {
    private HttpServer server;
    /**
     * The server's handler thread writes this and the test thread reads it after await, so it is
     * volatile.
     */
    private volatile String received;
    private String base;

    /**
     * Records which hook ran, the JSON it was given and the thread it ran on. The flag set in
     * onFinish is what await polls.
     */
    static class Recorder extends JsonResponseHandler {
        JSONObject success, failure;
        boolean finished;
        Thread thread;

        @Override public void onSuccess(JSONObject response) { success = response; thread = Thread.currentThread(); }
        @Override public void onFailure(Throwable e, JSONObject response) { failure = response; thread = Thread.currentThread(); }
        @Override public void onFinish() { finished = true; }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below. A
        // backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/flashchat/1.3/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The saved text is the Content-Type header, a newline, then the body decoded as
            // UTF-8. The tests match on the start of this text for the content type and search the
            // rest for the parameters.
            received = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8");
            String path = exchange.getRequestURI().getPath();
            // A request whose path ends in getOwnInfo gets ack 401 and every other path gets ack
            // 200 with fileUploadId 42. That way one server covers both the success and the
            // failure case, and both answers use HTTP status 200.
            byte[] answer = (path.endsWith("/getOwnInfo") ? "{\"ack\":\"401\"}"
                    : "{\"ack\":\"200\",\"fileUploadId\":\"42\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        server.start();
        // a host name the app uses; stubs/hosts maps it to loopback
        base = "http://www.chat-server.example:" + server.getAddress().getPort() + "/flashchat/1.3/";
    }

    @After
    public void stopServer() { server.stop(0); }

    private static void await(Recorder r) throws InterruptedException {
        // Each pass runs the tasks posted to the main Looper, then sleeps 10 ms. The loop stops
        // once onFinish has run or after 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; !r.finished && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", r.finished);
    }

    @Test
    public void jsonReachesOnSuccessAndAnAckErrorReachesOnFailure() throws Exception {
        Bundle params = new Bundle();
        params.putString("userId", "7");
        Recorder ok = new Recorder();
        RequestHelper.request(base + "getMyImgs", params, false, ok);
        await(ok);
        assertEquals("42", ok.success.getString("fileUploadId"));
        assertNull(ok.failure);
        assertEquals(Looper.getMainLooper().getThread(), ok.thread);
        assertTrue(received, received.startsWith("application/x-www-form-urlencoded"));
        // The request sent only userId, so isTest=0 in the body must have been added by
        // RequestHelper itself.
        assertTrue(received, received.contains("userId=7") && received.contains("isTest=0"));

        Recorder bad = new Recorder();
        // The HTTP status here is 200, so only the ack of 401 in the JSON can send this answer to
        // onFailure.
        RequestHelper.request(base + "getOwnInfo", new Bundle(), false, bad);
        await(bad);
        assertNull(bad.success);
        assertEquals("401", bad.failure.getString("ack"));
    }

    @Test
    public void aFileGoesUpAsTheFileItemPartOfAMultipartBody() throws Exception {
        File file = File.createTempFile("voice", ".spx");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write("SPEEXDATA".getBytes(StandardCharsets.UTF_8)); }
        Bundle params = new Bundle();
        params.putString("targetUserId", "0");
        Recorder r = new Recorder();
        RequestHelper.requestWithFile(base + "uploadSpeechFile", params, file.getAbsolutePath(), false, r);
        await(r);
        assertEquals("42", r.success.getString("fileUploadId"));
        assertTrue(received, received.startsWith("multipart/form-data"));
        // The file must travel as a part named fileItem carrying its bytes, with each Bundle entry
        // sent as a part of its own.
        assertTrue(received, received.contains("name=\"fileItem\"") && received.contains("SPEEXDATA"));
        assertTrue(received, received.contains("name=\"targetUserId\""));

        Recorder gone = new Recorder(); // a file no longer there: the caller hears of a failure
        RequestHelper.requestWithFile(base + "uploadSpeechFile", params, file.getPath() + ".gone", false, gone);
        await(gone);
        // Only the absence of a success is checked. await has already required that onFinish ran
        // for the missing file too.
        assertNull(gone.success);
    }
}
