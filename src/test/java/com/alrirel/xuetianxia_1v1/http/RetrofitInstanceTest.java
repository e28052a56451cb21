/*
 * Exercises the HTTP stack end to end against a JDK HttpServer on loopback. The wallet model's
 * request must carry the stored token as a Bearer Authorization header, and the JSON envelope must
 * be parsed into a WalletBean. Config.API_SERVER is pointed at the server's port before the call,
 * and the server is stopped after each test.
 */
package com.alrirel.xuetianxia_1v1.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.wallet.m.WalletInterface;
import com.alrirel.xuetianxia_1v1.wallet.m.WalletModelImp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitInstanceTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void sendsTheStoredTokenAndTurnsTheEnvelopeIntoBeans() throws Exception {
        AtomicReference<String> authorization = new AtomicReference<>();
        // Port 0 lets the system choose a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/my/wallet", exchange -> {
            // The handler runs on the server's own thread; the AtomicReference hands the header
            // back to the test thread.
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"code\":1,\"message\":\"ok\",\"result\":{\"userAmount\":{\"total\":\"12.50\"},\"entry\":[],\"out\":[]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Must be set before the request, since the base URL has to name the chosen port.
        Config.API_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Session.setString("token", "tok-1");

        AtomicReference<WalletBean> wallet = new AtomicReference<>();
        new WalletModelImp().getMyWallet(new WalletInterface.GetMyWalletListener() {
            @Override
            public void getMyWalletSuccess(WalletBean bean) {
                wallet.set(bean);
            }

            @Override
            public void getMyWalletFail(String info) {
                // Thrown while the test thread idles the main looper, so a failure answer fails
                // the test.
                throw new AssertionError(info);
            }
        });
        // Polls at most 100 times at 50 ms, about five seconds; any callback posted to the main
        // looper runs only when it is idled here.
        for (int i = 0; i < 100 && wallet.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Bearer tok-1", authorization.get());
        // If no wallet arrived, getUserAmount throws on null and the test fails.
        assertEquals("12.50", wallet.get().getUserAmount().getTotal());
    }
}
