/*
 * Starts the test backend and points the app's two static domain settings at it, either around
 * each test through the JUnit rule hooks or once through start. It also gives tests blocking
 * helpers: GETs against the backend and a wait that drains the main looper until a condition
 * holds.
 */
package com.galnovel.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import android.os.Looper;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.server.FortuneServer;

/**
 * Tests' access to the replacement backend and to the main looper that delivers its replies. As a rule
 * ({@code @Rule public final Backend backend = new Backend();}) it runs the backend for each test.
 */
public class Backend extends ExternalResource {
	/** The backend of the running test. */
	public FortuneServer server;

	@Override
	protected void before() throws IOException {
		// Runs before each test, so every test gets a fresh backend and fresh domain settings.
		server = start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Starts the replacement backend with its seed data and points the domain setting at it. */
	public static FortuneServer start() throws IOException {
		FortuneServer server = FortuneServer.start();
		// Both domain fields are set before any activity starts, so the app's requests go to this
		// backend.
		HttpUtils.sDomainName = server.host();
		HttpUtils.sDomainHelperName = server.host();
		return server;
	}

	/** The backend's answer to a GET of /?QUERY, as a test reads what the backend keeps (in a wait's condition too). */
	public String page(String query) {
		try {
			// The query is appended as given, so callers must encode it themselves.
			return get("http://" + server.host() + "/?" + query);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The body of a GET of the URL (a page the app links to). */
	public static String get(String url) throws IOException {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			// The whole body is read and decoded as UTF-8.
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper until the condition holds: worker threads deliver their results through it. */
	public static void until(BooleanSupplier condition) {
		// The limit is 30 seconds of real time.
		long end = System.currentTimeMillis() + 30000;
		// The looper is drained once before the first check, so results already posted count;
		// until(() -> true) therefore drains exactly once.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The sleep gives worker threads time to post their results before the next drain.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
