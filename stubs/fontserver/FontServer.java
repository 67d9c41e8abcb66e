// Stand-in for the font server behind FontListTask's fixed URL http://client.fontserver.example/.
// A setting points that host at this machine (the JVM hosts file, -Djdk.net.hosts.file); the server
// binds the address it resolves to, on port 80. It serves, from a catalogue file (catalogue.tsv beside
// this file): the JSON font list FontUtils.parseFontList reads, each font's package (a zip holding
// efid<id>.ttf and <id>_en.ttf, copied from a font of this machine) with Range support, and two
// preview PNGs drawn from the font's name in the font itself. Any other path answers 404. Packages
// go out at a phone's pace (about 160 KB/s), so a download lasts seconds and shows its progress.
package fontserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FontServer {
	public static final String HOST = "client.fontserver.example";
	public static final File CATALOGUE = new File("stubs/fontserver/catalogue.tsv");
	private static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
	private static final Pattern PACKAGE = Pattern.compile("/font/(\\d+)\\.zip");
	private static final Pattern PREVIEW = Pattern.compile("/preview/(\\d+)_([12])\\.png");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

	private final HttpServer server;
	private final Map<String, String[]> fonts = new LinkedHashMap<String, String[]>();
	private final Map<String, byte[]> packages = new LinkedHashMap<String, byte[]>();

	private FontServer(File catalogue) throws IOException {
		for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				String[] row = line.split("\t");
				fonts.put(row[0], row);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/", this::handle);
		// requests are served side by side, so a download does not hold up the list or previews
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	public static FontServer start(File catalogue) throws IOException {
		return new FontServer(catalogue);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher pkg = PACKAGE.matcher(path);
		Matcher preview = PREVIEW.matcher(path);
		byte[] body = null;
		int from = 0;
		if (path.equals("/json/font/font_apk.jsp")) {
			body = fontList().getBytes(StandardCharsets.UTF_8);
		} else if (pkg.matches() && fonts.containsKey(pkg.group(1))) {
			body = fontPackage(pkg.group(1));
			String range = exchange.getRequestHeaders().getFirst("Range");
			Matcher bytes = range == null ? null : RANGE.matcher(range);
			if (bytes != null && bytes.matches()) {
				from = (int) Math.min(Long.parseLong(bytes.group(1)), body.length);
				exchange.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			}
		} else if (preview.matches() && fonts.containsKey(preview.group(1))) {
			body = previewImage(fonts.get(preview.group(1)), preview.group(2).equals("1"));
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
		int step = pkg.matches() ? 8192 : body.length;
		try (OutputStream out = exchange.getResponseBody()) {
			for (int at = from; at < body.length; at += step) {
				out.write(body, at, Math.min(step, body.length - at));
				if (step < body.length) {
					out.flush();
					LockSupport.parkNanos(50_000_000L);
				}
			}
		}
	}

	private String fontList() throws IOException {
		JSONArray list = new JSONArray();
		try {
			for (String[] row : fonts.values()) {
				String base = "http://" + HOST;
				list.put(new JSONObject().put("id", Long.parseLong(row[0])).put("name", row[1])
						.put("size", String.format(Locale.US, "%.1fM", fontPackage(row[0]).length / 1048576f))
						.put("apk", Base64.getEncoder().encodeToString((base + "/font/" + row[0] + ".zip").getBytes("UTF-8")))
						.put("preview1", base + "/preview/" + row[0] + "_1.png")
						.put("preview2", base + "/preview/" + row[0] + "_2.png")
						.put("simpleFont", Boolean.parseBoolean(row[2])).put("complexFont", Boolean.parseBoolean(row[3]))
						.put("english", Boolean.parseBoolean(row[4])));
			}
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
		return list.toString();
	}

	private synchronized byte[] fontPackage(String id) throws IOException {
		if (!packages.containsKey(id)) {
			String[] row = fonts.get(id);
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(new ZipEntry("fonts/efid" + id + ".ttf"));
				out.write(Files.readAllBytes(new File(FONTS + row[5]).toPath()));
				if (!row[6].equals("-")) {
					out.putNextEntry(new ZipEntry("fonts/" + id + "_en.ttf"));
					out.write(Files.readAllBytes(new File(FONTS + row[6]).toPath()));
				}
			}
			packages.put(id, zip.toByteArray());
		}
		return packages.get(id);
	}

	// preview 1 is the large sample, preview 2 the list row's name strip
	private static byte[] previewImage(String[] row, boolean large) throws IOException {
		BufferedImage image = new BufferedImage(large ? 480 : 300, large ? 384 : 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.BLACK);
		try {
			Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + row[5]));
			// a font without Chinese shows the name's Latin part and a sample
			String name = font.canDisplayUpTo(row[1]) == -1 ? row[1] : "Font " + row[0];
			g.setFont(font.deriveFont(large ? 48f : 32f));
			g.drawString(name, 12, large ? 80 : 44);
			if (large) {
				g.setFont(font.deriveFont(36f));
				g.drawString("AaBbCc 0123", 12, 200);
				g.drawString("The quick brown fox", 12, 300);
			}
		} catch (java.awt.FontFormatException e) {
			throw new IOException(e);
		} finally {
			g.dispose();
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
