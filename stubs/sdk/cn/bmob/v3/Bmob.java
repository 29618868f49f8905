// Stand-in for the Bmob cloud SDK: records the app id and starts the local file service of the cloud folder.
package cn.bmob.v3;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class Bmob {
	private static String appId;
	private static boolean started;

	public static void initialize(Context ctx, String appId) {
		Bmob.appId = appId;
		startFileService();
	}

	/** Serves the files of the cloud folder on 127.0.0.1, port bmob.port, from daemon threads. */
	private static synchronized void startFileService() {
		if (started) {
			return;
		}
		started = true;
		final int port = Integer.getInteger("bmob.port", 18765);
		// Threads inherit the daemon flag, so the server's own dispatcher is started from a daemon thread.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
					server.createContext("/", new HttpHandler() {
						@Override
						public void handle(HttpExchange ex) throws IOException {
							File f = resolve(ex.getRequestURI().getPath());
							if (f == null) {
								ex.sendResponseHeaders(404, -1);
							} else {
								byte[] body = Files.readAllBytes(f.toPath());
								ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
								ex.getResponseBody().write(body);
							}
							ex.close();
						}
					});
					server.start();
				} catch (IOException e) {
					System.err.println("Bmob stand-in: warning: file service not started on port " + port + ": " + e);
				}
			}
		}, "bmob-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Maps a request path to a regular file inside the cloud folder, or null. */
	private static File resolve(String path) throws IOException {
		String dir = System.getProperty("bmob.dir");
		if (dir == null || dir.isEmpty() || path == null) {
			return null;
		}
		File root = new File(dir).getCanonicalFile();
		File f = new File(root, path).getCanonicalFile();
		if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
			return null;
		}
		return f;
	}
}
