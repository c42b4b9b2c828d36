/*
 * Follows trace records through the f facade. f.a(context, appId) configures it, and f.a(traceId)
 * gets or creates one record per id. f.a and f.b add steps and results, and f.c finishes a record
 * and queues it for sending. The reporter c_2 keeps each batch it sends, so the test can check
 * that finished records go out together, after a delay, in the order they were finished.
 */
package cn.com.chinatelecom.account.api.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.chinatelecom.account.a.c_2;
import cn.com.chinatelecom.account.api.CtAuth;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceRecordTest {

    @Test
    public void finishedRecordsReachTheReporterInOneBatch() throws Exception {
        CtAuth.mContext = RuntimeEnvironment.getApplication();
        f.a(CtAuth.mContext, "app-1");
        assertEquals("app-1", c_2.appId);

        // The same id returns the same record, so later calls add to it instead of starting a new
        // one.
        assertSame(f.a("t1"), f.a("t1"));
        f.a("t1", null, "{\"step\":1}");
        f.b("t1", new JSONObject("{\"result\":0,\"msg\":\"ok\"}"), "login");
        // t2 is created here by f.b, without an earlier f.a call.
        f.b("t2", new JSONObject("{\"result\":-1,\"msg\":\"bad\"}"), "preLogin");
        int before = c_2.batches.size();
        f.c("t1");
        f.c("t2");

        // No batch exists after 7 s, so sending waits longer than that. The loop then allows up to
        // 60 × 100 ms = 6 s more.
        Thread.sleep(7000);
        assertEquals(before, c_2.batches.size());
        for (int i = 0; i < 60 && c_2.batches.size() == before; i++) {
            Thread.sleep(100);
        }
        // Both records arrive as one batch, t1 first, each as the JSON text that e_2.toString
        // produces.
        List<String> batch = c_2.batches.get(before);
        assertEquals(2, batch.size());
        JSONObject first = new JSONObject(batch.get(0));
        assertEquals("t1", first.getString("traceId"));
        assertEquals(0, first.getInt("result"));
        assertEquals("ok", first.getString("msg"));
        assertTrue(first.isNull("method"));
        assertEquals(new JSONArray().put("{\"step\":1}").toString(), first.getJSONArray("steps").toString());
        assertTrue(first.getLong("endTime") > 0);
        JSONObject second = new JSONObject(batch.get(1));
        assertEquals("t2", second.getString("traceId"));
        assertEquals(-1, second.getInt("result"));
        assertEquals("bad", second.getString("msg"));
        assertEquals("preLogin", second.getString("method"));
    }
}
