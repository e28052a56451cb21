/*
 * Checks the login model against the local test server: one test logs in through TestServer and
 * then fetches the user's profile, the other sends a wrong code. Both tests pass LoginModleImp an
 * anonymous listener and record which callback fired in an AtomicReference. They then wait on it
 * through TestServer.await, because the answer comes in outside the test's own call. The profile
 * checks depend on login having stored a token before getuserInfo runs.
 */
package com.alrirel.xuetianxia_1v1.login.modle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.utils.Session;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginModleTest {

    @Before
    public void setUp() {
        // Each test needs the server running before the model makes any request.
        TestServer.start();
    }

    @Test
    public void signedCodeLogsInAndUserInfoFillsTheSession() throws Exception {
        // the server only sends the code for a correct md5 sign
        TestServer.login("13800000001");
        // getuserInfo relies on a token in the session, so this check guards the rest of the test.
        assertTrue(Session.getString("token").length() > 0);

        // Stays null until a callback fires. Success stores "ok" and failure stores the error
        // text, so a failed fetch shows its message in the assertion.
        AtomicReference<String> answer = new AtomicReference<>();
        new LoginModleImp().getuserInfo(new OnLoginRequestInterface.GetInfoListener() {
            @Override
            public void getUserInfoSuccess() {
                answer.set("ok");
            }

            @Override
            public void getUserInfFail(String errorInfo) {
                answer.set(errorInfo);
            }
        });
        assertEquals("ok", TestServer.await(answer::get));
        assertEquals("小明", Session.getString("nickname"));
        assertEquals("13800000001", Session.getString("phone"));
        assertEquals(1, Session.getInt("id"));
    }

    @Test
    public void aWrongCodeStoresNoToken() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // Code 000000 is refused for this phone. Each of the three callbacks records a different
        // word, so any unexpected path shows up as a mismatch.
        new LoginModleImp().userLogin("13800000002", "000000", "robolectric", "nukonow", 0, new OnLoginRequestInterface.GetTokenoListener() {
            @Override
            public void getTokenSuccess(String str_api_token, boolean newRegister) {
                answer.set("logged in");
            }

            @Override
            public void getTokenFail(String errorInfo) {
                answer.set("refused");
            }

            @Override
            public void unBindPhone(String str_api_token, boolean newRegister) {
                answer.set("unbound");
            }
        });
        assertEquals("refused", TestServer.await(answer::get));
        // A refused login leaves the session token empty instead of storing anything.
        assertEquals("", Session.getString("token"));
    }
}
