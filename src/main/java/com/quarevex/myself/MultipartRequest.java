/*
 * Lets Volley send a multipart form by having commons-httpclient write the whole encoded body,
 * boundary included, into memory. The entity is built once in the constructor, so the content type
 * and boundary stay the same between getBodyContentType and getBody.
 */
package com.quarevex.myself;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Volley POST whose body is multipart/form-data built from commons-httpclient Parts (StringPart,
 * FilePart). The reply body is delivered as a String.
 */
public class MultipartRequest extends Request<String> {
	private final Response.Listener<String> mListener;
	private final MultipartRequestEntity mEntity;

	public MultipartRequest(String url, Part[] parts, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		// The entity picks its own boundary and getContentType reports it, so the header and the
		// body agree.
		mEntity = new MultipartRequestEntity(parts, new HttpMethodParams());
	}

	@Override
	public String getBodyContentType() {
		return mEntity.getContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole body, files included, is buffered in memory, so a large file costs about its
		// own size in memory.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mEntity.writeRequest(bos);
		} catch (IOException e) {
			Log.e("MultipartRequest", "IOException writing to ByteArrayOutputStream", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset from Content-Type and falls back to UTF-8 when none is
			// given; the catch covers an unknown charset name.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// Cache headers pass through, so Volley's cache rules apply as they do for its own
		// requests.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this on the main thread.
		mListener.onResponse(response);
	}
}
