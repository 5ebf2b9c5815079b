package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub backend's state, in memory: the games of games.json, and tables of records (users,
 * goods, orders, ...) that the requests create, each record a map of its JSON fields.
 */
public class Store {

	public List<Map<String, Object>> games;
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** The request lines answered (method and target), as a server's access log keeps them. */
	public final List<String> requestLines = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
	private int lastId;

	public Store() {
		reset();
	}

	/** Back to the games of the data file and nothing else. */
	public synchronized void reset() {
		tables.clear();
		files.clear();
		requestLines.clear();
		lastId = 1000;
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/games.json"), StandardCharsets.UTF_8)) {
			games = new Gson().fromJson(in, new TypeToken<List<Map<String, Object>>>() {
			}.getType());
		} catch (Exception e) {
			throw new IllegalStateException("games.json", e);
		}
	}

	/** The records of a table by id, in the order they were made. */
	public synchronized Map<String, Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new LinkedHashMap<String, Map<String, Object>>());
	}

	/** A new record with a fresh "id", stored in the table. */
	public synchronized Map<String, Object> insert(String table) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", String.valueOf(++lastId));
		table(table).put((String) record.get("id"), record);
		return record;
	}

	public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> record : table(table).values()) {
			if (value.equals(record.get(field))) {
				found.add(record);
			}
		}
		return found;
	}

	public Map<String, Object> game(String name) {
		for (Map<String, Object> game : games) {
			if (game.get("name").equals(name)) {
				return game;
			}
		}
		return null;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
