/*
 * Checks MarketingController's conversion tracking against a MockWebServer, whose two queued
 * responses answer the two tracking calls in order. Each recorded body is JSON with a payload
 * string and a token that must equal the SHA-256 of the payload followed by the game secret. The
 * first call sends is_first_run "1" and stores the network keys from its response. The second
 * sends "0" and must leave the keys from the first response in place.
 */
package com.talveren.marketing.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.talveren.marketing.util.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketingControllerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void conversionEventsAreSignedSentToTheConfiguredServerAndItsKeysKept() throws Exception {
        // The second response has a different appId and no secret, so still reading 123 later
        // proves the first stored keys were kept.
        server.enqueue(new MockResponse().setBody("{\"networks\":{\"adx\":{\"appId\":\"123\",\"secret\":\"s3\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"networks\":{\"adx\":{\"appId\":\"999\"}}}"));
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // The controller is pointed at the mock server, so its requests arrive with this path.
        MarketingController.getMarketingInstance().setServerUrl(null, server.url("/leviathan/marketing").toString());
        MarketingController.setPlayerId(context, "42");

        // The first event waits on the queue for its delay, then is sent.
        MarketingController.conversionTrackAllNetworks(context, "game-key", "game-secret");
        // takeRequest returns null after one second, so a request that never comes fails on the
        // next line.
        RecordedRequest first = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", first.getMethod());
        assertEquals("/leviathan/marketing", first.getPath());
        JSONObject body = new JSONObject(first.getBody().readUtf8());
        String payload = body.getString("payload");
        // The hash is recomputed over the exact payload text, so the signature must cover the
        // string as sent, not a reparsed object.
        assertEquals(Utils.SHA("SHA-256", payload + "game-secret"), body.getString("token"));
        JSONObject sent = new JSONObject(payload);
        assertEquals("game-key", sent.getString("game_public_key"));
        assertEquals("42", sent.getString("player_id"));
        assertEquals("1", sent.getString("is_first_run"));
        assertEquals("123", MarketingController.getsKeysForAdNetwork(context, "adx").get("appId"));
        assertEquals("s3", MarketingController.getsKeysForAdNetwork(context, "adx").get("secret"));

        // Once registered, an event is sent at once and the kept keys stay.
        MarketingController.conversionTrackAllNetworks(context, "game-key", "game-secret");
        JSONObject second = new JSONObject(new JSONObject(server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8()).getString("payload"));
        assertEquals("0", second.getString("is_first_run"));
        assertEquals("123", MarketingController.getsKeysForAdNetwork(context, "adx").get("appId"));
        // Exactly two requests: neither tracking call sent an extra one.
        assertEquals(2, server.getRequestCount());
    }
}
