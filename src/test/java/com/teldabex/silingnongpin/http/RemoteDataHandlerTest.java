/*
 * Checks RemoteDataHandler's request paths against two endpoints added to the shop server under
 * act=plumbing_test: a member-only paged list of twelve rows and an echo of key_input. Each test
 * starts one request, waits through ShopTestSupport.await until the callback has stored a
 * ResponseData, then inspects that answer.
 */
package com.teldabex.silingnongpin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.teldabex.silingnongpin.ShopTestSupport;
import com.teldabex.silingnongpin.common.MyShopApplication;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.Reply;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataHandlerTest {

    private static final String URL = "https://www.shop.example/mobile/index.php?act=plumbing_test";
    /**
     * Holds the single answer; await polls it until the callback sets it.
     */
    private final AtomicReference<ResponseData> answer = new AtomicReference<ResponseData>();
    private final RemoteDataHandler.Callback callback = new RemoteDataHandler.Callback() {
        @Override
        public void dataLoaded(ResponseData data) {
            // Fails inside the callback if RemoteDataHandler delivers an answer off the main
            // thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answer.set(data);
        }
    };

    @Before
    public void setUp() {
        ShopServer s = ShopTestSupport.startServer();
        s.on("plumbing_test", "rows", r -> {
            // requireMember makes the rows endpoint depend on a login key, which the first test
            // supplies only through asyncLoginPostDataString.
            r.requireMember();
            JSONArray rows = new JSONArray();
            for (int i = 0; i < 12; i++) {
                rows.put(new JSONObject().put("n", i));
            }
            return Reply.paged(rows, "rows", r);
        });
        s.on("plumbing_test", "echo", r -> Reply.ok(new JSONObject().put("key_input", r.param("key_input"))));
    }

    private ResponseData await() {
        ShopTestSupport.await(() -> answer.get() != null);
        return answer.get();
    }

    /** A paged list, asked for with the login key that the caller's params leave out. */
    @Test
    public void loginPostAddsKeyAndReadsPagedEnvelope() throws Exception {
        ShopTestSupport.loginAs("farmer01");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("curpage", "1");
        RemoteDataHandler.asyncLoginPostDataString(URL + "&op=rows", params,
                (MyShopApplication) RuntimeEnvironment.getApplication(), callback);
        ResponseData data = await();
        assertEquals(200, data.getCode());
        // Twelve rows with curpage 1 give a first page of 10, has-more set, and page_total 2,
        // which is 12 divided by 10 rounded up.
        assertEquals(10, new JSONObject(data.getJson()).getJSONArray("rows").length());
        assertTrue(data.isHasMore());
        assertEquals(2, data.getPage_total());
    }

    @Test
    public void failedRequestStillCallsBack() {
        // The .invalid domain never resolves, so this takes the failure branch; the callback must
        // still fire, with a code that is neither 200 nor 201.
        RemoteDataHandler.asyncDataStringGet("http://nowhere.invalid/mobile/index.php?act=x", callback);
        int code = await().getCode();
        assertNotEquals(200, code);
        assertNotEquals(201, code);
    }

    @Test
    public void chineseKeywordInUrlReachesServer() throws Exception {
        // The keyword holds Chinese characters and a space, so it only echoes back unchanged if
        // the URL is encoded before it is sent.
        RemoteDataHandler.asyncDataStringGet(URL + "&op=echo&key_input=苹果 红富士", callback);
        assertEquals("苹果 红富士", new JSONObject(await().getJson()).getString("key_input"));
    }
}
