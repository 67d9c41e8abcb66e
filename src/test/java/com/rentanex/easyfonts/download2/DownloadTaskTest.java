/*
 * Exercises DownloadTask against a local FontServer, starting each test from a half-finished
 * download. setUp fetches the whole package once into full and writes its first half as
 * 101.apk.tmp. download() starts a task whose callback appends "status progress" strings to a
 * thread-safe list, then polls that list until a final report arrives. The tests compare the
 * finished 101.apk with full and the extracted fonts with the system DejaVu files. tearDown stops
 * the shared server and, when serveOwn created one, the test's own HttpServer.
 */
package com.rentanex.easyfonts.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	/**
	 * The extracted fonts are compared byte for byte with files in this folder, so the test needs
	 * them installed on the machine.
	 */
	private static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
	private static final String URL = "http://" + FontServer.HOST + "/font/101.zip";
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private FontServer server;
	private HttpServer own;
	/**
	 * The package as the server sends it, read before any task runs, so both tests check against
	 * the same bytes.
	 */
	private byte[] full;

	@Before
	public void setUp() throws Exception {
		server = FontServer.start(FontServer.CATALOGUE);
		try (InputStream in = new URL(URL).openStream()) {
			full = in.readAllBytes();
		}
		// Half the package, e.g. 500 of 1000 bytes, becomes the partial file the task should
		// resume from; for an odd length the integer division rounds down.
		Files.write(new File(dir.getRoot(), "101.apk.tmp").toPath(), Arrays.copyOf(full, full.length / 2));
	}

	@After
	public void tearDown() {
		server.stop();
		if (own != null) {
			own.stop(0);
		}
	}

	// runs the download of 101.apk into the temporary folder until its last report
	private List<String> download(String url) throws Exception {
		// A copy-on-write list because the callback adds from the task's thread while this thread
		// reads the list.
		List<String> reports = new CopyOnWriteArrayList<String>();
		new DownloadTask(RuntimeEnvironment.getApplication(), 101, url, dir.getRoot().getPath(), "101.apk",
				(status, key, progress) -> reports.add(status + " " + progress));
		// Polls every 50 ms for at most 200 rounds, about ten seconds, matching the joined reports
		// against SUEESSS or ERROR. On timeout the list is returned as it stands and the asserts
		// then fail.
		for (int i = 0; i < 200 && !reports.toString().matches(".*(SUEESSS|ERROR).*"); i++) {
			Thread.sleep(50);
		}
		return reports;
	}

	// a server of the test's own that ignores Range and answers 200 with the whole package
	private String serveOwn() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below when the URL is built.
		own = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		own.createContext("/", exchange -> {
			// Status 200 with the full length instead of a partial answer, so the task gets the
			// whole body although half of it is already on disk.
			exchange.sendResponseHeaders(200, full.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(full);
			}
		});
		own.start();
		return "http://localhost:" + own.getAddress().getPort() + "/font/101.zip";
	}

	@Test
	public void resumesAPartialFileAndExtractsBothFonts() throws Exception {
		List<String> reports = download(URL);
		// the first report already counts the half that was on disk
		assertTrue(reports.toString(), Integer.parseInt(reports.get(0).split(" ")[1]) >= 50);
		assertEquals("SUEESSS", reports.get(reports.size() - 1).split(" ")[0]);
		assertArrayEquals(full, Files.readAllBytes(new File(dir.getRoot(), "101.apk").toPath()));
		assertFalse(new File(dir.getRoot(), "101.apk.tmp").exists());
		// the efid font becomes <id>.ttf, the one ending in en.ttf <id>-en.ttf
		assertArrayEquals(Files.readAllBytes(new File(DEJAVU + "DejaVuSerif.ttf").toPath()),
				Files.readAllBytes(new File(dir.getRoot(), "101.ttf").toPath()));
		assertArrayEquals(Files.readAllBytes(new File(DEJAVU + "DejaVuSerif-Italic.ttf").toPath()),
				Files.readAllBytes(new File(dir.getRoot(), "101-en.ttf").toPath()));
	}

	@Test
	public void aServerThatIgnoresTheRangeSendsTheWholeFileAgain() throws Exception {
		List<String> reports = download(serveOwn());
		assertEquals(reports.toString(), "SUEESSS", reports.get(reports.size() - 1).split(" ")[0]);
		// The file must equal full, not the half on disk followed by the whole body again.
		assertArrayEquals(full, Files.readAllBytes(new File(dir.getRoot(), "101.apk").toPath()));
	}
}
