package backend;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request to the stub backend: its query, form and multipart parameters, and uploaded files. */
public class Req {

	/** An uploaded file part. */
	public static class Upload {
		public final String name;
		public final String fileName;
		public final byte[] bytes;

		Upload(String name, String fileName, byte[] bytes) {
			this.name = name;
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	public final String method;
	public final String path;
	public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	public final List<Upload> files = new ArrayList<Upload>();

	Req(String method, String path, String contentType, String rawQuery, byte[] body) {
		this.method = method;
		this.path = path;
		parseForm(rawQuery);
		if (contentType != null && contentType.startsWith("multipart/")) {
			parseMultipart(contentType, body);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** The parameter's last value, or null. */
	public String get(String name) {
		List<String> values = params.get(name);
		return values == null ? null : values.get(values.size() - 1);
	}

	/** The parameter's value, or def when it is missing or empty. */
	public String get(String name, String def) {
		String value = get(name);
		return value == null || value.isEmpty() ? def : value;
	}

	public List<String> all(String name) {
		List<String> values = params.get(name);
		return values == null ? new ArrayList<String>() : values;
	}

	private void add(String name, String value) {
		params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	/** Parses a=b&c=d; bytes that arrived unencoded are taken as UTF-8. */
	private void parseForm(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				add(StubServer.decode(name), StubServer.decode(value));
			} catch (IllegalArgumentException e) {
				add(name, value);
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

	private void parseMultipart(String contentType, byte[] body) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!b.find()) {
			return;
		}
		byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd > 0 && headersEnd < next) {
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
				Matcher name = NAME.matcher(headers);
				Matcher fileName = FILE_NAME.matcher(headers);
				if (name.find()) {
					if (fileName.find()) {
						files.add(new Upload(name.group(1), fileName.group(1), content));
					} else {
						Matcher charset = CHARSET.matcher(headers);
						Charset cs = charset.find() && !charset.group(1).equalsIgnoreCase("US-ASCII")
								? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8;
						add(name.group(1), new String(content, cs));
					}
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
