package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** What the start path calls: the home page's games, the newest version, and files. */
class StartRoutes {

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/game/homepage", req -> {
			List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> game : store.games) {
				if (Boolean.TRUE.equals(game.get("homepage"))) {
					games.add(game);
				}
			}
			return result(1, "", games);
		});
		// The newest version that the server holds; the app compares its "versions" with its own.
		server.route("/versions/getNow", req -> {
			Map<String, Object> newest = null;
			for (Map<String, Object> version : store.table("versions").values()) {
				newest = version;
			}
			return result(0, newest == null ? "暂无版本" : "", newest);
		});
		server.route("/file/download", req -> file(store, req.get("path", "")));
		server.route("/file/downloadAPK", req -> file(store, req.get("downLoadPath", "")));
	}

	/** A stored file, or a plain placeholder picture for a game's icon. */
	static Object file(Store store, String path) throws Exception {
		byte[] bytes = store.files.get(path);
		if (bytes != null) {
			return Reply.bytes(path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", bytes);
		}
		for (Map<String, Object> game : store.games) {
			if (path.equals(game.get("icon"))) {
				return Reply.bytes("image/png", placeholder(new Color(path.hashCode() | 0xff000000)));
			}
		}
		return Reply.status(404, "no such file: " + path);
	}

	static byte[] placeholder(Color color) throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The usual reply: {"status":..,"msg":..,"data":..}. */
	static Map<String, Object> result(Object status, String msg, Object data) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("status", status);
		result.put("msg", msg);
		result.put("data", data);
		return result;
	}
}
