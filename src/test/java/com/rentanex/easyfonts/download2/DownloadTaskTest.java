package com.rentanex.easyfonts.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fontserver.FontServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private FontServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resumesAPartialFileAndExtractsBothFonts() throws Exception {
		server = FontServer.start(FontServer.CATALOGUE);
		String url = "http://" + FontServer.HOST + "/font/101.zip";
		byte[] full;
		try (InputStream in = new URL(url).openStream()) {
			full = in.readAllBytes();
		}
		File store = dir.getRoot();
		Files.write(new File(store, "101.apk.tmp").toPath(), Arrays.copyOf(full, full.length / 2));

		List<String> reports = new CopyOnWriteArrayList<String>();
		new DownloadTask(RuntimeEnvironment.getApplication(), 101, url, store.getPath(), "101.apk",
				(status, key, progress) -> reports.add(status + " " + progress));
		for (int i = 0; i < 200 && !reports.toString().contains("SUEESSS"); i++) {
			Thread.sleep(50);
		}
		// the first report already counts the half that was on disk
		assertTrue(reports.toString(), Integer.parseInt(reports.get(0).split(" ")[1]) >= 50);
		assertEquals("SUEESSS", reports.get(reports.size() - 1).split(" ")[0]);
		assertArrayEquals(full, Files.readAllBytes(new File(store, "101.apk").toPath()));
		assertFalse(new File(store, "101.apk.tmp").exists());
		// the efid font becomes <id>.ttf, the one ending in en.ttf <id>-en.ttf
		assertArrayEquals(Files.readAllBytes(new File(DEJAVU + "DejaVuSerif.ttf").toPath()),
				Files.readAllBytes(new File(store, "101.ttf").toPath()));
		assertArrayEquals(Files.readAllBytes(new File(DEJAVU + "DejaVuSerif-Italic.ttf").toPath()),
				Files.readAllBytes(new File(store, "101-en.ttf").toPath()));
	}
}
