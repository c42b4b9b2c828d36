/*
 * Builds one trace record through chained setters and appended JSON steps, and toString turns it
 * into a single JSON object whose keys keep a fixed insertion order. The start time is taken when
 * the record is constructed and the end time only when b is called, so endTime reads 0 until then.
 * Appending steps and calling toString both hold the instance lock.
 */
package cn.com.chinatelecom.account.api.d;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One trace record: its traceId, result code, message, method, JSON steps, and start and end
 * times. toString gives the record as one JSON object text, which is what a batch sends.
 */
public class e_2 {
	private final String a;
	/**
	 * Set once, when the record is created, and written out as startTime.
	 */
	private final long b = System.currentTimeMillis();
	private long c;
	private int d;
	private String e;
	private String f;
	private final JSONArray g = new JSONArray();

	public e_2(String traceId) {
		a = traceId;
	}

	public String a() {
		return a;
	}

	public e_2 a(int result) {
		d = result;
		return this;
	}

	public e_2 e(String msg) {
		e = msg;
		return this;
	}

	public e_2 d(String method) {
		f = method;
		return this;
	}

	public synchronized void g(String json) {
		g.put(json);
	}

	/**
	 * Marks the record finished.
	 */
	public void b() {
		c = System.currentTimeMillis();
	}

	@Override
	public synchronized String toString() {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("traceId", a);
		record.put("result", d);
		record.put("msg", e);
		record.put("method", f);
		record.put("startTime", b);
		record.put("endTime", c);
		// Each step stays a raw string, so it appears as a quoted string element of the array and
		// not as a nested object.
		record.put("steps", g);
		return new JSONObject(record).toString();
	}
}
