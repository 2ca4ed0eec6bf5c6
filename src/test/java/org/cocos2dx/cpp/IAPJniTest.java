/*
 * Robolectric tests that drive IAPJni and MainActivity end to end. ShadowIAPJni records what
 * reaches the native side, the stub EgamePay dialogs stand in for paying, and GameServer answers
 * HTTP on the port from the manifest. Each test relaunches AppActivity after clearing the record.
 * Work posted to the main looper only runs when idle() is called. Replies that Manager produces on
 * its own threads are polled with await.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.sun.net.httpserver.HttpServer;
import com.tellato.KitchenStoryhd.egame.R;
import com.wz.senddata.cj.MainActivity;

import gameserver.GameServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPJniTest {
    /**
     * This is the same static map that the shadow fills, so clearing it here clears what the
     * shadow records.
     */
    private final Map<String, Object> received = ShadowIAPJni.received;
    private AppActivity game;
    private HttpServer server;

    /** The pay SDK paid: in the tests alone. */
    @Implements(EgamePay.class)
    public static class PaidEgamePay {
        /**
         * This field is static and lives across tests; only the moreGame test reads it.
         */
        static Activity moreGameFrom;

        @Implementation
        protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
            // The listener is answered at once, with no dialog, so an order paid through this
            // shadow succeeds on the first idle.
            listener.paySuccess(params);
        }

        @Implementation
        protected static void moreGame(Activity activity) {
            moreGameFrom = activity;
        }
    }

    @Before
    public void launch() {
        // The map is cleared before the activity is built, so the values that onCreate sends to
        // the native side remain for the test to check.
        received.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Every test binds the same manifest port, so a server left running would make the
            // next test's start fail.
            server.stop(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Runs the main looper until done holds, five seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 100 times at 50 ms, about five seconds. It returns quietly on
        // timeout and leaves the following assertion to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void startSetsDefaultsAndPauseResumesTheGame() {
        // These defaults come from IAPJni.setParam in AppActivity.onCreate.
        assertEquals(0, received.get("setAllPackage"));
        assertEquals(3, received.get("setSdkPay"));
        assertEquals(2, received.get("setQuitPackage"));

        List<String> events = new ArrayList<>();
        // The proxy records the name of every callback method and ignores its arguments; its
        // return value is ignored for these void methods.
        game.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
                        Application.ActivityLifecycleCallbacks.class }, (proxy, method, args) -> events.add(method.getName())));
        // Each call is followed by idle so that anything it posted to the main looper runs before
        // the events are compared. onPause(0) pauses and onPause(1) resumes.
        IAPJni.onPause(0);
        idle();
        IAPJni.onPause(1);
        idle();
        assertEquals(List.of("onActivityPaused", "onActivityResumed"), events);
    }

    @Test
    public void unpaidOrderFailsOrIsCancelled() {
        // Shop type 1, item 2 gives TOOL6. The stub EgamePay's positive button then reports a
        // failure.
        IAPJni.orderShop(1, 2, 1, 0);
        idle();
        assertEquals("EgamePay: TOOL6", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(received.containsKey("orderFaild"));

        received.clear();
        // Type 0, item 0 gives TOOL1. The stub's negative button cancels, which still reaches
        // orderFaild.
        IAPJni.orderShop(0, 0, 1, 0);
        idle();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(received.containsKey("orderFaild"));
        assertEquals("", IAPUtil.getMobilePayCode(0, 3));
    }

    @Test
    @Config(shadows = PaidEgamePay.class)
    public void paidOrderSucceedsAndMoreGameReachesThePaySdk() {
        // Type 0, item 1 is TOOL2. Under PaidEgamePay it succeeds without any button press.
        IAPJni.orderShop(0, 1, 1, 0);
        idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(received.containsKey("orderSuccess"));

        IAPJni.clickMoreGame();
        assertSame(game, PaidEgamePay.moreGameFrom);
    }

    @Test
    public void quitDialogCancelKeepsTheGame() {
        IAPJni.showQuitDialog();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
    }

    @Test
    public void toastsTellThePlayer() {
        IAPJni.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        IAPJni.showAlreadyReceivedTips();
        assertEquals("该兑换码已经领取过了！", ShadowToast.getTextOfLatestToast());
        IAPJni.orderSuccessByIAP();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(received.containsKey("orderSuccess"));
        IAPJni.orderFailedByIAP();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(received.containsKey("orderFaild"));
    }

    @Test
    public void awardCodeIsCheckedThenRedeemedAtTheServer() throws Exception {
        String status = "setDuihuanPackageStatus";
        IAPJni.checkAwardCode("", 0);
        // The malformed codes are answered synchronously: an empty code gives 994, one with a
        // letter gives 995, and ten digits give 996.
        assertEquals(994, received.get(status));
        IAPJni.checkAwardCode("12a", 0);
        assertEquals(995, received.get(status));
        IAPJni.checkAwardCode("1234567890", 0);
        assertEquals(996, received.get(status));

        received.clear();
        IAPJni.checkAwardCode("888888", 0);
        // A well-formed code goes to the server on Manager's thread, so the status appears only
        // later. With nothing listening it is 992.
        await(() -> received.containsKey(status));
        assertEquals(992, received.get(status));

        received.clear();
        server = GameServer.start(GameServer.port(game));
        IAPJni.checkAwardCode("888888", 0);
        await(() -> received.containsKey(status));
        // 3 is GameServer's codeID for "888888".
        assertEquals(3, received.get(status));

        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IAPJni.checkAwardCode("888888", 0);
        // With no active network the status 997 is set at once, so no await is needed.
        assertEquals(997, received.get(status));
    }

    @Test
    public void mainActivityButtonsShowTheServersReplies() throws Exception {
        server = GameServer.start(GameServer.port(game));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.notification_img);
        // These are prefixes because the lottery prize is random. Index i matches the view with
        // the fixed id plus i.
        String[] replies = { "{\"id\":\"000000\",\"prize\":", "{\"id\":\"000000\",\"phone\":\"13000000000\"}",
                "[{\"codeID\":1}]" };
        for (int i = 0; i < replies.length; i++) {
            // The text is cleared so that await waits for the new reply and not the one from the
            // previous pass.
            text.setText("");
            activity.findViewById(0x7f070002 + i).performClick();
            await(() -> text.length() > 0);
            assertTrue(text.getText().toString().startsWith(replies[i]));
        }
    }

    @Test
    public void auditSettingsReachTheGame() throws Exception {
        // GameServer reads stubs/settings.json relative to the working directory, so this test
        // needs to run from the project root.
        server = GameServer.start(GameServer.port(game));
        IAPJni.test();
        assertEquals("audit-1", IAPJni.testName);
        assertEquals(1, received.get("setAllPackage"));
        // G1 receives the same joined list that IAPUtil.getDropFreeBoxByText builds.
        assertEquals("TOOL1,TOOL2,TOOL3,TOOL4,TOOL5,TOOL6", received.get("setAuditPackageG1"));
        assertEquals("", received.get("setAuditPackageG2"));
        assertEquals(1, received.get("setShowFirstPayFont"));
    }

    @Test
    public void auditSettingsMissingOrBrokenAreToldToThePlayer() throws Exception {
        // With no server the settings reply is empty, and the toast below results.
        IAPJni.test();
        idle();
        assertEquals("测试接口为空!", ShadowToast.getTextOfLatestToast());

        // A one-off server takes the manifest port and serves the same body for every path, so the
        // settings request gets JSON with only name and ALL set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), GameServer.port(game)), 0);
        server.createContext("/", exchange -> {
            // A length of 0 means the body is chunked, so any number of bytes may follow.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"name\":\"broken\",\"ALL\":1}".getBytes());
            exchange.close();
        });
        server.start();
        IAPJni.test();
        idle();
        assertEquals("测试数据读取错误!", ShadowToast.getTextOfLatestToast());
    }
}
