/*
 * Robolectric tests of WalletModelImp.getMyWallet against TestServer. One test sends an expired
 * token and expects three things: a failure text containing 401, an "unlogin" TTEvent on the
 * default EventBus, and an emptied stored token. The other logs in and expects a positive balance
 * and at least one record. Each model answer goes to an anonymous listener, which stores it in an
 * AtomicReference. The test reads it back through TestServer.await. The class registers itself on
 * EventBus only for the first test, so `event` is filled there alone.
 */
package com.alrirel.xuetianxia_1v1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.wallet.m.WalletInterface;
import com.alrirel.xuetianxia_1v1.wallet.m.WalletModelImp;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletModelTest {
    /**
     * Holds the message of the last TTEvent delivered while this instance is registered. An
     * AtomicReference lets a value set on the delivering thread be read by the test thread.
     */
    private final AtomicReference<String> event = new AtomicReference<>();

    @Before
    public void setUp() {
        // Every test calls the model over the network, so the server is started before each one.
        TestServer.start();
    }

    @Subscribe
    public void onEvent(TTEvent e) {
        event.set(e.getMessage());
    }

    @Test
    public void anExpiredLoginIsAnsweredWith401AndEndsTheSession() throws Exception {
        // A stored token the server rejects, together with the login flag set, makes the model act
        // as if the user were signed in.
        Session.setString("token", "expired");
        Session.setBoolean("is_login", true);
        // Registers before the call so that the event posted when the session ends is not missed.
        EventBus.getDefault().register(this);
        AtomicReference<String> failure = new AtomicReference<>();
        new WalletModelImp().getMyWallet(new WalletInterface.GetMyWalletListener() {
            @Override
            public void getMyWalletSuccess(WalletBean bean) {
                throw new AssertionError("answered without a login");
            }

            @Override
            public void getMyWalletFail(String info) {
                failure.set(info);
            }
        });
        // await yields the failure text, which must mention the 401 status code.
        assertTrue(TestServer.await(failure::get).contains("401"));
        // Unregisters only after the answer came back, so the event has been delivered by the time
        // it is read below.
        EventBus.getDefault().unregister(this);
        assertEquals("unlogin", event.get());
        // Ending the session leaves an empty token rather than the rejected one.
        assertEquals("", Session.getString("token"));
    }

    @Test
    public void balanceAndRecordsComeWithTheLogin() throws Exception {
        TestServer.login("13800000001");
        AtomicReference<WalletBean> wallet = new AtomicReference<>();
        new WalletModelImp().getMyWallet(new WalletInterface.GetMyWalletListener() {
            @Override
            public void getMyWalletSuccess(WalletBean bean) {
                wallet.set(bean);
            }

            @Override
            public void getMyWalletFail(String info) {
                throw new AssertionError(info);
            }
        });
        TestServer.await(wallet::get);
        // The wallet carries its total as a string, so it is parsed before the comparison.
        assertTrue(Double.parseDouble(wallet.get().getUserAmount().getTotal()) > 0);
        assertTrue(wallet.get().getEntry().size() > 0);
    }
}
