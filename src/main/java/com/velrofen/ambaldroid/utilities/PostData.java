/*
 * Sends a JSON object as a UTF-8 application/json POST body with Apache HttpClient and returns the
 * response body as one string. The constructor stores the payload and URL in static fields, so all
 * instances share them and getResult posts whatever the latest constructor set. getResult blocks
 * the calling thread until the body has been read.
 */
package com.velrofen.ambaldroid.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class PostData {

	public static JSONObject jobject;
	public static String url;

	public PostData(JSONObject jobj, String url) {
		jobject = jobj;
		PostData.url = url;
	}

	public String getResult() {
		HttpPost httpPost = new HttpPost(url);
		System.out.println(url);
		try {
			StringEntity se = new StringEntity(jobject.toString(), "UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);

			HttpClient client = new DefaultHttpClient();
			String result = null;
			try {
				HttpResponse response = client.execute(httpPost);
				InputStream input = response.getEntity().getContent();
				result = getStringFromInputStream(input);
				System.out.println("KKKKKK" + result);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Null when the request or reading fails, otherwise the full body text.
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	
	private static String getStringFromInputStream(InputStream stream) {

		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();

		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			String line = null;

			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a multi-line body comes back joined without
				// newlines.
				builder.append(line);
			}
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// On a read error, this returns whatever text was read before it.
		return builder.toString();
	}

}
