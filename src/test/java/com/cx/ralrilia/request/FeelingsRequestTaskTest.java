/*
 * Runs a FeelingsRequestTask against a loopback HttpServer and checks that the server receives a
 * POST carrying the form parameters, and that onResult gets the response body unchanged even
 * though its ack is 401. After the server is stopped, the same URL is requested again, and this
 * time the task must call onFailure. run starts the task and idles the main Looper until one of
 * the two callbacks has written a result.
 */
package com.cx.ralrilia.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feed lists' request: a form POST whose raw body reaches onResult on the main Looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeelingsRequestTaskTest {
    /**
     * Set on the server's thread and read on the test thread.
     */
    private volatile String received;

    @Test
    public void theBodyComesBackAsItWasAndAMissingServerIsAFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/flashchat/1.3/getMyFeelingsList", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // Method and body in one string, so the assertion below checks both and prints both on
            // failure.
            received = exchange.getRequestMethod() + " " + body.toString("UTF-8");
            // An ack of 401 is still returned as the body: the task passes the text through
            // without judging it.
            byte[] answer = "{\"ack\":\"401\",\"myFeelingsList\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        server.start();
        int port = server.getAddress().getPort();
        try {
            Bundle params = new Bundle();
            params.putString("pageIndex", "1");
            // a host name the app uses; stubs/hosts maps it to loopback
            assertEquals("{\"ack\":\"401\",\"myFeelingsList\":[]}",
                    run("http://www.chatapp.example:" + port + "/flashchat/1.3/getMyFeelingsList", params));
            assertTrue(received, received.startsWith("POST ") && received.contains("pageIndex=1"));
        } finally {
            // Stopping in finally frees the port even if an assertion fails; after it nothing
            // listens on that port, which gives the failure case below.
            server.stop(0);
        }
        // A connection to the closed port makes the task call onFailure, which run maps to the
        // string failed.
        assertEquals("failed", run("http://www.chatapp.example:" + port + "/flashchat/1.3/getMyFeelingsList", new Bundle()));
    }

    private static String run(String url, Bundle params) throws InterruptedException {
        // A one-element array lets the anonymous callback write a result that the enclosing method
        // can read.
        final String[] result = new String[1];
        new FeelingsRequestTask(url, params, new RequestCallback() {
            @Override public void onResult(String body) { result[0] = body; }
            @Override public void onFailure() { result[0] = "failed"; }
        }).execute();
        // null means neither callback has run yet; after 20 s the loop gives up and returns null,
        // so the caller's assertEquals fails instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }
}
