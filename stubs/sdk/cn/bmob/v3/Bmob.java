// Stand-in for the Bmob cloud SDK: records the app id and starts the local file service of the cloud folder.
package cn.bmob.v3;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Bmob {
	private static String appId;
	private static boolean started;

	public static void initialize(Context ctx, String appId) {
		Bmob.appId = appId;
		startFileService();
	}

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
							serve(ex);
						}
					});
					server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r, "bmob-files");
							t.setDaemon(true);
							return t;
						}
					}));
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

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			File f = resolve(ex.getRequestURI().getPath());
			if (f == null || !("GET".equals(method) || "HEAD".equals(method))) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = Files.readAllBytes(f.toPath());
			ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
			if ("HEAD".equals(method)) {
				ex.sendResponseHeaders(200, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			ex.close();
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

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".html")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}
}
