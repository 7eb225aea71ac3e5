/*
 * Robolectric tests of payment and sharing. They cover card payment started from the page, WeChat
 * pay and share answers, Alipay results and failures, the page's share dialog, and the integral
 * dialog's buttons. Pay activities are built through pay(), which records each controller so
 * destroy() can tear it down after every test. Helpers read rows of the pay-method list, their
 * selection state and texts. returned() checks that a finished pay screen gave RESULT_OK with the
 * classification and previous page taken from the order parameters.
 */
package com.renrora.zkq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.renrora.zkq.dialog.PayShareDialog;
import com.renrora.zkq.dialog.PayShareDialogIntegral;
import com.renrora.zkq.http.ApiUtil;
import com.renrora.zkq.main.WebViewActivity;
import com.renrora.zkq.main.pay.PayKtActivity;
import com.renrora.zkq.main.pay.model.AlipayTransfer;
import com.renrora.zkq.user.User;
import com.renrora.zkq.user.UserManager;
import com.renrora.zkq.wxapi.WXEntryActivity;
import com.renrora.zkq.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends JobBase {
    /**
     * Controllers built during one test, destroyed after it so that its activities do not outlive
     * it.
     */
    final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<?> c : built) c.destroy();
    }

    /**
     * Builds the order JSON as the page sends it. The amount 0.01, previous page "3" and course id
     * C2001 are fixed, which lets returned() expect prevPage "3".
     */
    static String params(String order, String store, String cassify) {
        return "{\"orderId\":\"" + order + "\",\"storeId\":\"" + store + "\",\"cassify\":\"" + cassify
                + "\",\"moneyNum\":0.01,\"prevPage\":\"3\",\"id\":\"C2001\"}";
    }

    PayKtActivity pay(Intent i) {
        ActivityController<PayKtActivity> c = Robolectric.buildActivity(PayKtActivity.class, i).setup();
        built.add(c);
        return c.get();
    }

    PayKtActivity pay(String json) {
        return pay(new Intent().putExtra("intent_params_pay", json));
    }

    /**
     * Returns child i of the method list, or null past its end; the tests use this to count the
     * methods.
     */
    static View row(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.ll_item_pay_parent)).getChildAt(i);
    }

    static boolean selected(Activity a, int i) {
        return row(a, i).findViewById(R.id.iv_item_pay_selector).isSelected();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * A finished pay screen must return RESULT_OK with the order's cassify and the prevPage "3"
     * from params().
     */
    static void returned(Activity a, String cassify) {
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(cassify, shadowOf(a).getResultIntent().getStringExtra("intent_params_cassify"));
        assertEquals("3", shadowOf(a).getResultIntent().getStringExtra("intent_params_prevpage"));
    }

    @Test
    public void cardPaymentFromPageReturnsToPage() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The page asks the bridge to open the pay screen, and the web activity starts it for a
        // result.
        homeFinished(web).send("goToPayView", params("O5001", "S01", "2"), null);
        ShadowActivity.IntentForResult fired = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PayKtActivity.class.getName(), fired.intent.getComponent().getClassName());
        PayKtActivity a = pay(fired.intent);
        assertEquals("¥ 0.01", text(a.getWindow().getDecorView(), R.id.tv_activity_pay_service_price));
        // Eight methods load (rows 0 to 7), and there is no ninth.
        waitFor(() -> row(a, 7) != null);
        assertNull(row(a, 8));
        assertEquals("(HT2024006)", text(row(a, 7), R.id.tv_item_pay_name_number));
        // With eight rows the scroll area is fixed at 420 dp, while the four-row Alipay case below
        // wraps its content.
        assertEquals((int) (a.getResources().getDisplayMetrics().density * 420),
                a.findViewById(R.id.sv_item_pay_parent).getLayoutParams().height);
        // The first method starts selected, and choosing row 4 moves the single selection there.
        assertTrue(selected(a, 0));
        row(a, 4).performClick();
        assertTrue(selected(a, 4));
        assertFalse(selected(a, 0));
        click(a, R.id.tv_activity_pay_confirm);
        waitFor(() -> a.findViewById(R.id.tv_dialog_title) != null);
        // Paying with the chosen method marks the order paid on the test server and opens the
        // share dialog with its title and 5% text.
        assertTrue(server.isOrderPaid("O5001"));
        assertEquals("约课成功 推荐有赏", text(a.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("你可以获得购买金额的5%积分哦", text(a.getWindow().getDecorView(), R.id.tv_dialog_content_2));
        click(a, R.id.close_dialog);
        returned(a, "2");
        // Feeding the result back to the web activity makes it call the page handler
        // doSomeThingAfterShared with cassify and prevPage.
        shadowOf(web).receiveResult(fired.intent, RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("[{\"cassify\":\"2\",\"prevPage\":\"3\"}]", sentToPage("doSomeThingAfterShared").toString());
    }

    @Test
    public void wechatPayAnswerRunsPaySuccessAndShareEarnsIntegral() throws Exception {
        PayKtActivity a = pay(params("O5002", "S01", "1"));
        int shares = server.requestCount("zApp/commons/shareInfo");
        click(a, R.id.tv_activity_pay_confirm);
        // The SDK refuses the pay request here and a toast shows, yet the pending callback stays
        // with PayManager for the answer.
        waitFor(() -> ShadowToast.showedToast("微信支付失败"));
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancel answer takes the pending callback without running it. The ERR_OK answer right
        // after therefore finds none, and the screen stays open.
        wx.onResp(resp);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        assertFalse(a.isFinishing());
        ShadowToast.reset();
        click(a, R.id.tv_activity_pay_confirm);
        waitFor(() -> ShadowToast.showedToast("微信支付失败"));
        // The new attempt stored a fresh callback, and this ERR_OK answer runs it.
        wx.onResp(resp);
        waitFor(() -> a.findViewById(R.id.tv_dialog_title) != null);
        assertEquals("购买成功 推荐有赏", text(a.getWindow().getDecorView(), R.id.tv_dialog_title));
        // The paid path fetches share info exactly once.
        assertEquals(shares + 1, server.requestCount("zApp/commons/shareInfo"));
        // With cassify 1 the method list has at most two rows.
        assertNull(row(a, 2));
        // Sharing cannot reach WeChat here and toasts, but the screen still finishes with its
        // result.
        click(a, R.id.share_weixin);
        assertTrue(ShadowToast.showedToast("微信分享失败"));
        returned(a, "1");

        String id = MyApp.zwylMemberIntegralId;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // The first answer comes before this test stores a user, and the second is a cancel;
        // neither may credit I9001.
        MyApp.zwylMemberIntegralId = "I9001";
        entry.onResp(shared);
        shared.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        User user = new User();
        user.token = "T1";
        UserManager.getInstance().add(user);
        entry.onResp(shared);
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // Only the final ERR_OK answer, sent with a user stored and the original id restored,
        // credits that id.
        MyApp.zwylMemberIntegralId = id;
        entry.onResp(shared);
        waitFor(() -> server.isIntegralShared(id));
        assertFalse(server.isIntegralShared("I9001"));
    }

    @Test
    public void alipayPaysOnlyWhenAlipayAnswersPaidAndFailuresAreHandled() throws Exception {
        PayKtActivity a = pay(params("O5003", "S02", "2"));
        waitFor(() -> row(a, 3) != null);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, a.findViewById(R.id.sv_item_pay_parent).getLayoutParams().height);
        row(a, 1).performClick();
        assertTrue(selected(a, 1));
        click(a, R.id.tv_activity_pay_confirm);
        waitFor(() -> ShadowToast.showedToast("支付已取消"));
        // Without a preset the Alipay call ended as cancelled; "9000" makes the next call report
        // the payment as done.
        PayTask.setNextResultForTest("9000");
        click(a, R.id.tv_activity_pay_confirm);
        waitFor(() -> a.findViewById(R.id.tv_dialog_title) != null);
        click(a, R.id.share_pengyouquan);
        returned(a, "2");

        // An order the test server does not know makes the screen toast that fetching the order
        // failed.
        click(pay(params("O9999", "S01", "1")), R.id.tv_activity_pay_confirm);
        waitFor(() -> ShadowToast.showedToast("获取订单信息失败"));
        // With the server unreachable, posting an AlipayTransfer event with empty strings still
        // finishes the screen with its result.
        ApiUtil.BASE_URL = "http://127.0.0.1:1/";
        PayKtActivity failed = pay(params("O5003", "S01", "1"));
        EventBus.getDefault().post(new AlipayTransfer("", ""));
        waitFor(failed::isFinishing);
        returned(failed, "1");
    }

    @Test
    public void shareFromPageTellsPageWhenClosed() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        BridgeWebView page = homeFinished(web);
        // classify 4 opens the pay-share dialog, and its WeChat button fails to reach WeChat and
        // toasts.
        page.send("goToShared", "{\"classify\":4,\"title\":\"t\",\"link\":\"http://x\"}", null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PayShareDialog && d.isShowing());
        d.findViewById(R.id.share_weixin).performClick();
        assertTrue(ShadowToast.showedToast("微信分享失败"));
        // A second request opens another dialog; after closing it, neither dialog is showing.
        page.send("goToShared", "{\"classify\":5}", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        assertFalse(d.isShowing() || ShadowDialog.getLatestDialog().isShowing());
        // Runs the posted dismiss work, so both dismissals reach the page with prevPage -1.
        idleFor(0);
        assertEquals("[{\"cassify\":4,\"prevPage\":-1}, {\"cassify\":5,\"prevPage\":-1}]",
                sentToPage("doSomeThingAfterShared").toString());
    }

    @Test
    public void integralDialogButtonsRunListenersAndClose() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        // One builder creates three dialogs. Each of the three buttons closes its dialog, and only
        // the two share buttons run listeners, in click order.
        PayShareDialogIntegral.Builder b = new PayShareDialogIntegral.Builder(a).setTitle("t").setContent("8%")
                .setFriendsOnClickListener(() -> ran.add("f")).setWechatOnClickListener(() -> ran.add("w"));
        for (int id : new int[]{R.id.share_pengyouquan, R.id.share_weixin, R.id.close_dialog}) {
            Dialog d = b.create();
            assertEquals("t", text(d.getWindow().getDecorView(), R.id.tv_dialog_title));
            assertEquals("你可以获得购买金额的8%积分哦", text(d.getWindow().getDecorView(), R.id.tv_dialog_content_2));
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals("[f, w]", ran.toString());
    }
}
