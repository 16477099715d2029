package com.velrofen.ambaldroid.Common;

import android.content.Context;

import com.velrofen.ambaldroid.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's client for the dealer's REST server.
 */
public class RestUrl {

	/**
	 * Sends params form-encoded to path under the internal or the "External" base and returns the
	 * reply body, or null when the call fails. It blocks, so callers run it in doInBackground.
	 */
	public String queryRESTurlONline(Context context, String path,
			String method, String kind, HashMap<String, String> params) {
		// Any kind other than "External", in any case, selects the internal base.
		String base = context.getString(kind.equalsIgnoreCase("External")
				? R.string.rest_external_base : R.string.rest_internal_base);
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs go in HashMap order. A null value is sent as an empty "key=" pair.
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
				if (param.getValue() != null)
					body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(base + path).openConnection();
			// Locale.ENGLISH keeps the upper-casing independent of the device language.
			conn.setRequestMethod(method.toUpperCase(Locale.ENGLISH));
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// getInputStream throws on an HTTP error status, so such replies also return null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				reply.write(buffer, 0, count);
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
