/*
 * Starts a stub server and writes its address into the getapiurl preferences, so the app's content
 * requests go to it.
 */
package galmevel.test;

import org.robolectric.RuntimeEnvironment;

import galmevel.stub.StubServer;

/** Starts the stub server and points the app's content API (the getapiurl preferences) at it. */
public final class Api {
	private Api() {
	}

	public static StubServer serve() throws Exception {
		StubServer server = StubServer.start();
		// commit writes synchronously, so activities built after this read the stub address; the
		// caller must stop the returned server.
		RuntimeEnvironment.getApplication().getSharedPreferences("getapiurl", 0).edit()
				.putString("https://api.streamly.example", server.url()).commit();
		return server;
	}
}
