/*
 * Robolectric tests for the phone code check screen, run for a saved user whose phone is
 * 13812345678. They check the masked phone prompt and the code button's countdown. They also check
 * that empty and short codes are refused locally, and that the API server decides between a wrong
 * code and the right one. Each test opens a fresh screen in setUp after saving the user.
 */
package com.dorrivik.dmhw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrivik.dmhw.AppConstants;
import com.dorrivik.dmhw.bean.UserInfo;
import com.dorrivik.dmhw.data.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class WebViewSignUpCheckPhoneActivityTest {
    private WebViewSignUpCheckPhoneActivity screen;

    @Before
    public void setUp() throws Exception {
        // The API server issues SMS codes, which ApiServer.smsCode returns, and checks the codes
        // submitted.
        TestHost.startApiServer();
        AppPreferences.saveUserInfo(new UserInfo(new JSONObject().put("userid", "u1").put("userphone", "13812345678")));
        screen = Robolectric.buildActivity(WebViewSignUpCheckPhoneActivity.class).setup().get();
    }

    /**
     * settle(20) lets the click's work run before the caller asserts on toasts or views.
     */
    private void submit(String code) throws Exception {
        screen.phoneCodeEdit.setText(code);
        screen.phoneBtn.performClick();
        TestHost.settle(20);
    }

    @Test
    public void asksForTheCodeSentToTheMaskedPhoneAndRefusesBadCodes() throws Exception {
        assertEquals("请输入138****5678收到的短信验证码", screen.tv_content.getText().toString());

        screen.phoneCodeBtnText.performClick();
        TestHost.settle(20);
        assertFalse(screen.phoneCodeBtnText.isEnabled());
        // While counting down, the button is disabled and shows whole seconds followed by "s". The
        // pattern accepts 0 to 69.
        assertTrue(screen.phoneCodeBtnText.getText().toString().matches("[1-6]?[0-9]s"));
        assertTrue(TestHost.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));

        submit("");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A three-digit code fails the format check, which gives a different toast from the empty
        // check.
        submit("123");
        assertEquals("验证码格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRightCodeOpensTheUploadPageAndAWrongOnePutsTheScreenBack() throws Exception {
        screen.phoneCodeBtnText.performClick();
        assertTrue(TestHost.waitUntil(() -> ApiServer.smsCode("13812345678") != null));
        String code = ApiServer.smsCode("13812345678");
        // This picks a code that is guaranteed to differ from the one issued.
        String wrong = code.equals("0000") ? "1111" : "0000";

        submit(wrong);
        assertTrue(TestHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code clears the input and re-enables the code button with its original label,
        // ending the countdown.
        assertEquals("", screen.phoneCodeEdit.getText().toString());
        assertEquals("获取验证码", screen.phoneCodeBtnText.getText().toString());
        assertTrue(screen.phoneCodeBtnText.isEnabled());

        submit(code);
        assertTrue(TestHost.waitUntil(screen::isFinishing));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The upload page URL ends with the saved user's id.
        assertTrue(web.getStringExtra(AppConstants.WEB_URL).endsWith("/upload/u1"));
    }
}
