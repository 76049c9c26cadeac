package com.torvivex.client.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvivex.client.Await;
import com.torvivex.client.download.DownloadOptions;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.standin.StandinServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDataUtilTest {

	private HttpServer server;
	private String base;
	private final Map<String, String> received = new HashMap<String, String>();

	@Before
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				received.put("path", exchange.getRequestURI().getPath());
				received.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
				received.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
				received.put("body", new String(exchange.getRequestBody().readAllBytes(), "utf-8"));
				exchange.getResponseHeaders().add("Set-Cookie", "sid=new; path=/; httponly");
				exchange.getResponseHeaders().add("Set-Cookie", "seccode=abc; expires=Thu, 01 Jan 2099 00:00:00 GMT");
				byte[] answer = "{\"status\":\"0\",\"msg\":\"成功\"}".getBytes("utf-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream os = exchange.getResponseBody();
				os.write(answer);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void formPostSendsFieldsAndReadsUtf8Answer() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cookie", "auth=1");
		params.put("message", "你好 & =");

		String answer = HttpDataUtil.postDataWithCookie(base + "/post", params);

		assertEquals("{\"status\":\"0\",\"msg\":\"成功\"}", answer);
		assertEquals("/post", received.get("path"));
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", received.get("type"));
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : received.get("body").split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv[1], "utf-8"));
		}
		assertEquals("{cookie=auth=1, message=你好 & =}", form.toString());
	}

	@Test
	public void captchaRequestSendsStoredCookieAndKeepsTheNewOnes() {
		Context context = RuntimeEnvironment.getApplication();
		CommonUtil.saveCookie(context, "auth=1; sid=old");

		HttpDataUtil.getVcodeImageData(context, base + "/seccode", base, "agent");

		assertEquals("auth=1; sid=old", received.get("cookie"));
		assertEquals("auth=1; sid=new; seccode=abc", CommonUtil.getCookie(context));
	}

	@Test
	public void logFilesAreUploadedAsMultipartAndDeleted() throws Exception {
		StandinServer standin = StandinServer.start();
		Context context = RuntimeEnvironment.getApplication();
		File dir = new File(context.getApplicationInfo().dataDir + "/torvivex/log");
		dir.mkdirs();
		File log = new File(dir, "2013-05-20.log");
		FileWriter writer = new FileWriter(log);
		writer.write("崩溃 at line 1\n");
		writer.close();
		int before = standin.logs.size();

		DataService.uploadLog(context);
		Await.until(() -> !log.exists());

		assertEquals(before + 1, standin.logs.size());
		Map<String, String> sent = standin.logs.get(before);
		assertEquals("870", sent.get("uid"));
		assertEquals("2013-05-20.log", sent.get("logName"));
		assertEquals("崩溃 at line 1\n", sent.get("log"));
	}

	@Test
	public void aBrokenOffDownloadWhoseServerIgnoresTheRangeComesWhole() throws Exception {
		byte[] whole = new byte[120 * 1024];
		new Random(7).nextBytes(whole);
		server.createContext("/big.jpg", exchange -> {
			exchange.sendResponseHeaders(200, whole.length);
			exchange.getResponseBody().write(whole);
			exchange.close();
		});
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
		Files.write(file.toPath(), Arrays.copyOf(whole, 50 * 1024));

		DownloadOptions options = new DownloadOptions.Builder().context(RuntimeEnvironment.getApplication()).uri(base + "/big.jpg").fPath(file.getPath()).build();

		assertEquals(file, TorvivexDownload.download(options));
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
	}
}
