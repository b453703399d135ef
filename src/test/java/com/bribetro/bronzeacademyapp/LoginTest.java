/*
 * Drives sign-in against the test's server. One test lets the shared signIn helper log a student
 * in and checks the stored login and user id. The other requests an SMS code for the student and
 * then types a code chosen to be wrong.
 */
package com.bribetro.bronzeacademyapp;

import com.bribetro.bronzeacademyapp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void aCodeFromTheServerSignsIn() throws Exception {
        signIn(STUDENT);
        assertEquals(STUDENT, MainApp.theApp.mSharedPreferencesUtil.getLoginInfo());
        assertEquals(1, MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserId());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, STUDENT);
        login.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> server.lastSmsCode(STUDENT) != null);
        // Chooses a code that always differs from the one the server issued: if the server sent
        // "000000" the test types "111111", otherwise it types "000000".
        String wrong = server.lastSmsCode(STUDENT).equals("000000") ? "111111" : "000000";
        type(login, R.id.et_code, wrong);
        login.findViewById(R.id.bt_login).performClick();
        // The refusal is reported later by a toast, so the test waits for it while the login
        // screen must still be open.
        waitUntil(() -> ShadowToast.getLatestToast() != null && !login.isFinishing());
        settle();
        assertEquals(0, MainApp.theApp.userId);
        assertTrue(!login.isFinishing());
    }
}
