/*
 * Keeps per-trace records open by trace id, moves finished ones onto a pending list, and hands
 * that list to c_2.a(Context, List) as strings after a delay. a(String) gets or creates the live
 * record, and a(String, JSONObject, String) and b(String, JSONObject, String) add data to it.
 * b(String) and c(String) remove a record from the live map, and only c(String) schedules the
 * 8-second flush. All shared state sits in static fields, guarded by the class lock.
 */
package cn.com.chinatelecom.account.api.d;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.a.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class f {
	private static final String a = "f";

	/**
	 * Live records by trace id; an entry stays here until b(String) or c(String) removes it.
	 */
	private static Map<String, e_2> c = new HashMap<String, e_2>();
	/**
	 * Records that have been removed and are waiting for the next flush; b(Context) empties it.
	 */
	private static List<e_2> d = new ArrayList<e_2>();
	/**
	 * The record most recently taken by b(String); it goes onto d when another one replaces it, or
	 * is sent directly by the flush.
	 */
	private static e_2 e = null;
	
	/**
	 * Pending-flush flag: 1 from the moment c(String) schedules a timer until b(Context) runs, 0
	 * otherwise.
	 */
	private static int b = 0;

	public static synchronized e_2 a(String traceId){
		e_2 tTraceRecord = null;

		try {
			if (c.containsKey(traceId)) {
				tTraceRecord = c.get(traceId);
			}

			if (tTraceRecord == null) {
				tTraceRecord = new e_2(traceId);
				c.put(traceId, tTraceRecord);
			}

		} catch (Throwable e) {
			e.printStackTrace();

			// This record is not stored in c, so anything set on it is not seen by later lookups.
			tTraceRecord = new e_2(traceId);
		}

		return tTraceRecord;
	}
	
	public static void a(Context ctx, String appId){
		c_2.a(ctx, appId);
	}
	
	/**
	 * Data for an id that is no longer live is added to each matching record in d, with dataObj
	 * first; a record held only in e is not reached.
	 */
	public static synchronized void a(String traceId, JSONObject dataObj, String json){
		
		try {
			if (c.containsKey(traceId)) {
				c.get(traceId).g(json);
			}else{
				if (d.size() > 0) {
					for (e_2 _record : d) {
						if (_record.a() != null && _record.a().equals(traceId)) {
							if (dataObj != null) {
								// This changes the caller's JSONObject as well.
								dataObj.remove("data");
								_record.g(dataObj.toString());
								_record.g(json);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike c(String), this schedules no flush, so the record waits until a later c(String)
	 * starts a timer.
	 */
	public static synchronized void b(String traceId){
		try {
			if (c.containsKey(traceId)) {
				if (e != null) {
					d.add(e);
				}
				e = c.get(traceId);
				e.b();
				c.remove(traceId);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static void b(Context ctx){
		if (ctx == null) {
			return;
		}
		
		try {
			List<String> t = new ArrayList<String>();
			
			// A snapshot is taken under the lock, and the sending happens outside it.
			synchronized (f.class) {
				if (e != null) {
					t.add(e.toString());
					e = null;
				}
				
				for (e_2 record : d) {
					t.add(record.toString());
				}

				// Resetting the flag lets the next c(String) schedule a new timer.
				b = 0;
				d.clear();
			}

			if (t.isEmpty()) {
				return;
			}
			
			c_2.a(ctx, t);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void b(String traceId, JSONObject json, String method){
		try {
			int result = json.optInt("result");
			String msg = json.optString("msg");

			// A result of 0 stores the result and the message; any other result also stores the
			// method.
			if (result == 0) {
				a(traceId).a(result).e(msg);
			} else {
				a(traceId).a(result).e(msg).d(method);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void c(String traceId){
		try {
			synchronized (f.class) {
				if (c.containsKey(traceId)) {
					e_2 record = c.get(traceId);
					record.b();
					
					d.add(record);
					
					c.remove(traceId);
				}
				
				// only one delayed flush is scheduled at a time
				if (b == 0 && !d.isEmpty()) {			
					b = 1;
				}else{
					return;
				}
			}
			
			// Each flush gets its own Timer, which the task cancels so that the timer's thread
			// ends.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				
				@Override
				public void run() {
					b(CtAuth.mContext);
					timer.cancel();
				}
			};
			
			timer.schedule(task, 8000);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
