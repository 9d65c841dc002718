/*
 * Wraps a raw response body string and parses it on demand, either whole into a JSONObject or for
 * a single string field. Each call parses the body again; a null body, malformed JSON or a missing
 * key gives null, after any parse error's stack trace is printed.
 */
package frame.http.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

	private String body;

	public HttpResponse(String body) {
		this.body = body;
	}

	public JSONObject toJson() {
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	public String getString(String key) {
		if (body == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(body);
			return json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
