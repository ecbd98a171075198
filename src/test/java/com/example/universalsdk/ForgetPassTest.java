/*
 * Robolectric tests drive the forget-password flow end to end against an AccountServer started on
 * a free local port. Each test hosts a new BaseForgetPassView in a FragmentActivity, types into
 * fields and clicks buttons looked up by resource name. After each request the test waits for the
 * SDK's single background thread and then the main looper before checking the current step, its
 * arguments or the latest dialog's message. toStep2, toStep3 and submitPass chain the steps, and
 * leaveDuring removes the page while a request is still queued.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.ForgetPass.View.BaseForgetPassView;
import com.example.universalsdk.User.ForgetPass.View.ModifyPassView;
import com.example.universalsdk.User.ForgetPass.View.SuccessPassView;
import com.example.universalsdk.User.ForgetPass.View.VerifySaveView;
import com.example.universalsdk.User.ForgetPass.View.veirifyAccountView;
import com.example.universalsdk.Utils.VerifyStringUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest {
    private HttpServer server;
    private FragmentActivity activity;
    private BaseForgetPassView base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. serverUrl then points at that port, and
        // because CommonStatus is a shared singleton this applies to every SDK request in the
        // test.
        server = AccountServer.start(0);
        CommonStatus.getInstance().serverUrl = "http://localhost:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open();
    }

    private void open() throws Exception {
        base = new BaseForgetPassView();
        // commitNow runs onCreateView at once, but the step it adds is committed asynchronously
        // and only appears after idle drains the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, base).commitNow();
        idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    //等后台请求结束，再执行主线程上的任务
    private void idle() throws Exception {
        // The executor has one thread, so this empty task finishes only after every request queued
        // before it. Their runOnUiThread posts are therefore already queued when the looper is
        // idled.
        CommonStatus.getInstance().singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int id(String type, String name) {
        return MResource.getIdByName(activity, type, name);
    }

    private Fragment step() {
        return base.getChildFragmentManager().findFragmentById(id("id", "forgetPass_content"));
    }

    private void type(String field, String text) {
        ((EditText) step().getView().findViewById(id("id", field)).findViewById(id("id", "commonEdit_edit"))).setText(text);
    }

    private void click(String button) throws Exception {
        step().getView().findViewById(id("id", button)).performClick();
        idle();
    }

    //当前显示的提示，读后关闭
    private String notice() {
        // The latest dialog stays the same object until a new one is created. Asserting isShowing
        // and then dismissing it makes a check fail if no new dialog appeared, instead of reading
        // a stale message again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    private String string(String name) {
        return activity.getString(id("string", name));
    }

    private void assertStep(Class<?> type, String... args) {
        assertTrue(type.isInstance(step()));
        for (int i = 0; i < args.length; i += 2) {
            assertEquals(args[i + 1], step().getArguments().getString(args[i]));
        }
    }

    private View sendCodeButton() {
        // The send-code button is the first child placed in the commonEdit_rightLayout slot of the
        // step now showing.
        return ((ViewGroup) step().getView().findViewById(id("id", "commonEdit_rightLayout"))).getChildAt(0);
    }

    //请求还在后台时关闭页面
    private void leaveDuring(View button) throws Exception {
        // The latch task holds the only background thread, so the click's request queues behind it
        // and cannot start until the page is removed. countDown then lets the request finish
        // against a detached fragment.
        final CountDownLatch latch = new CountDownLatch(1);
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                }
            }
        });
        button.performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(base).commitNow();
        latch.countDown();
        idle();
        open();
    }

    private void toStep2(String account) throws Exception {
        type("verifyAccount_accountEdit", account);
        click("verifyAccount_submitButton");
    }

    private void toStep3(String code) throws Exception {
        toStep2("user1");
        type("verifySave_codeEdit", code);
        click("verifySave_nextStep");
    }

    private void submitPass(String pass, String passAgain) throws Exception {
        type("modifyPass_passEdit", pass);
        type("modifyPass_passAgainEdit", passAgain);
        click("modifyPass_nextStep");
    }

    @Test
    public void verifyAccountLooksUpAccount() throws Exception {
        click("verifyAccount_submitButton");
        assertEquals(string("placeEnterAccount"), notice());
        toStep2("user1");
        // user1's phone and id are those in the server's accounts file, passed on unchanged as
        // step two's arguments.
        assertStep(VerifySaveView.class, "account", "user1", "phone", "13800000001", "userId", "1");
    }

    @Test
    public void verifyAccountTakesUnknownElevenDigitsAsPhone() throws Exception {
        // An unknown 11-digit account goes to step two with itself as the phone and an empty user
        // id. Both a non-numeric account and the 10-digit 1390000000 stay on step one with
        // noPhoneNotice.
        toStep2("13900000000");
        assertStep(VerifySaveView.class, "account", "13900000000", "phone", "13900000000", "userId", "");
        click("verifySave_lastStep");
        toStep2("nophone");
        assertEquals(string("noPhoneNotice"), notice());
        toStep2("1390000000");
        assertEquals(string("noPhoneNotice"), notice());
        assertStep(veirifyAccountView.class);
    }

    @Test
    public void verifySaveShowsAccountAndPhone() throws Exception {
        toStep2("user1");
        assertEquals(string("accountII") + "user1", ((TextView) step().getView().findViewById(id("id", "verifySave_accountText"))).getText().toString());
        assertEquals(string("phoneII") + "13800000001", ((TextView) step().getView().findViewById(id("id", "verifySave_phoneText"))).getText().toString());
    }

    @Test
    public void sendCodeShowsServerReply() throws Exception {
        toStep2("user1");
        sendCodeButton().performClick();
        idle();
        assertEquals("验证码已发送", notice());
        // sendSms stores the code in the server's static codes map under the phone; the code is
        // zero-padded to six digits, so 4207 becomes 004207.
        assertTrue(AccountServer.codes.get("13800000001").matches("[0-9]{6}"));
    }

    @Test
    public void verifySaveNeedsSixCharacterCode() throws Exception {
        // A 5-character code is refused on the client with notice_rightCode. Any six characters
        // reach step three without asking the server, as 123456 shows.
        toStep3("12345");
        assertEquals(string("notice_rightCode"), notice());
        click("verifySave_lastStep");
        assertStep(veirifyAccountView.class);
        toStep3("123456");
        assertStep(ModifyPassView.class, "userId", "1", "phone", "13800000001", "code", "123456");
    }

    @Test
    public void modifyPassChangesPassword() throws Exception {
        toStep2("user1");
        sendCodeButton().performClick();
        idle();
        notice();
        // The code just sent is read back from the server's map, because forgetPass compares the
        // submitted code with it.
        type("verifySave_codeEdit", AccountServer.codes.get("13800000001"));
        click("verifySave_nextStep");
        submitPass("newPass1", "newPass1");
        assertStep(SuccessPassView.class);
    }

    @Test
    public void modifyPassRejects() throws Exception {
        // This test walks the rejections in order: verifyPass's length message, the client's
        // mismatch notice, and the server's wrong-code reply. It then checks HttpUtils's
        // connection error after the server is stopped, and finally that lastStep goes back to
        // step two with step one's data.
        toStep3("000000");
        submitPass("abc", "abc");
        assertEquals(VerifyStringUtils.verifyPass("abc"), notice());
        submitPass("abc123", "abc124");
        assertEquals(string("notice_secondDifferentPass"), notice());
        submitPass("abc123", "abc123");
        assertEquals("验证码错误", notice());
        server.stop(0);
        submitPass("abc123", "abc123");
        assertTrue(notice().startsWith("无法连接服务器"));
        click("modifyPass_lastStep");
        assertStep(VerifySaveView.class, "account", "user1", "phone", "13800000001", "userId", "1");
    }

    @Test
    public void leavingDuringRequestDoesNotCrash() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on the background thread would not by itself fail the test, so uncaught
        // exceptions are collected and the list must end empty. The previous handler is restored
        // in finally.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            type("verifyAccount_accountEdit", "user1");
            // The three leaveDuring calls cover the account lookup, the send-code request and the
            // password change.
            leaveDuring(step().getView().findViewById(id("id", "verifyAccount_submitButton")));
            toStep2("user1");
            leaveDuring(sendCodeButton());
            toStep3("000000");
            type("modifyPass_passEdit", "abc123");
            type("modifyPass_passAgainEdit", "abc123");
            leaveDuring(step().getView().findViewById(id("id", "modifyPass_nextStep")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void verifyPassTakesSixToSixteenLettersOrDigits() {
        // Both bounds are inclusive: 6 and 16 characters pass and 5 and 17 fail on length. A space
        // fails the letters-and-digits check.
        assertNull(VerifyStringUtils.verifyPass("abc123"));
        assertNull(VerifyStringUtils.verifyPass("ABCdef1234567890"));
        assertEquals("密码长度须为6-16位", VerifyStringUtils.verifyPass("abc12"));
        assertEquals("密码长度须为6-16位", VerifyStringUtils.verifyPass("ABCdef12345678901"));
        assertEquals("密码只能包含字母和数字", VerifyStringUtils.verifyPass("abc 123"));
    }
}
