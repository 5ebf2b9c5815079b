package backend;

import java.nio.charset.StandardCharsets;

/** A reply of the stub backend; text always goes out as UTF-8 with the charset named. */
public class Reply {
	final int code;
	final String contentType;
	final byte[] body;

	Reply(int code, String contentType, byte[] body) {
		this.code = code;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply text(String text) {
		return new Reply(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply json(String json) {
		return new Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String contentType, byte[] body) {
		return new Reply(200, contentType, body);
	}

	public static Reply status(int code, String text) {
		return new Reply(code, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
