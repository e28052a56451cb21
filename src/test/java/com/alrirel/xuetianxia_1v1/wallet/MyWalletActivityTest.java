/*
 * Robolectric tests of the wallet screen and of withdrawal. Each wallet is opened from the 我 tab
 * through MeTabTest.fromMe. Its amounts are compared with the server's "my/wallet" answer, and the
 * rows of its income and withdrawal fragments are read as text. The withdrawal test fills the
 * form, confirms the dialog and checks the balance on the server and the reloaded wallet. The last
 * test drives the form through submit, which tells an error toast from an opened confirmation
 * dialog.
 */
package com.alrirel.xuetianxia_1v1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MeTabTest;
import com.alrirel.xuetianxia_1v1.wallet.v.EntryAccountFragment;
import com.alrirel.xuetianxia_1v1.wallet.v.MyWalletActivity;
import com.alrirel.xuetianxia_1v1.wallet.v.OutAccountFragment;
import com.alrirel.xuetianxia_1v1.wallet.v.WithdrawalActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我 → 我的钱包, and 提现 to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finds the attached fragment of the given class and returns its list rows as strings; fails
     * with an AssertionError when none is attached.
     */
    private static List<String> records(MyWalletActivity wallet, Class<? extends Fragment> page) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return MeTabTest.rows(f.getView().findViewById(R.id.rv_info));
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void showsTheAmountsAndTheIncomeAndWithdrawalRecords() throws Exception {
        MyWalletActivity wallet = MeTabTest.fromMe("13800000001", R.id.rl_my_wallet, MyWalletActivity.class);
        JSONObject amounts = MeTabTest.server("my/wallet").getJSONObject("userAmount");
        assertEquals(amounts.getString("total"), text(wallet, R.id.tv_remain_money));
        // The withdrawn total is the one paid-out record of 50.00 shown under out below.
        assertEquals("50.00", text(wallet, R.id.tv_withdrawed_money));
        assertEquals(amounts.getString("inPro"), text(wallet, R.id.tv_withdrawing_money));
        assertEquals(List.of("邀请好友奖励|+200.00|2023-10-08 12:00:00", "分享课程奖励|+150.00|2023-11-20 18:30:00"),
                records(wallet, EntryAccountFragment.class));

        // Switches to the out tab so OutAccountFragment shows its rows.
        LessonScreens.tap(wallet.findViewById(R.id.ll_out));
        List<String> out = records(wallet, OutAccountFragment.class);
        // the newest first: a refused one with its reason, then one paid out
        assertEquals(List.of("提现失败|-60.00|失败原因：支付宝账号与姓名不符|2023-12-10 09:00:00", "提现成功|-50.00|2023-12-01 09:00:00"),
                out.subList(out.size() - 2, out.size()));
    }

    @Test
    public void withdrawsToAlipayAndTheRecordShowsUnderOut() throws Exception {
        MyWalletActivity wallet = MeTabTest.fromMe("13800000001", R.id.rl_my_wallet, MyWalletActivity.class);
        // The balance shown before withdrawing, used to work out the expected one after.
        double before = Double.parseDouble(text(wallet, R.id.tv_remain_money));
        LessonScreens.tap(wallet.findViewById(R.id.tv_right));
        WithdrawalActivity form = Robolectric.buildActivity(WithdrawalActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // The form shows the same balance the wallet does.
        assertEquals(text(wallet, R.id.tv_remain_money), text(form, R.id.tv_money));

        fill(form, "xiaoming@alipay.example", "王芳", "50");
        ((EditText) form.findViewById(R.id.et_annotate)).setText("学习奖励");
        LessonScreens.tap(form.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("账号：xiaoming@alipay.example", ((TextView) confirm.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("支付宝注册姓名：王芳", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        LessonScreens.tap(confirm.findViewById(R.id.tv_confirm));

        assertTrue(form.isFinishing());
        // Worked number: a balance of 300.00 gives "250.00", formatted with two decimals as the
        // server and label give it.
        String after = String.format("%.2f", before - 50);
        assertEquals(after, MeTabTest.server("my/wallet").getJSONObject("userAmount").getString("total"));
        // the wallet hears of it and reloads
        assertEquals(after, text(wallet, R.id.tv_remain_money));
        LessonScreens.tap(wallet.findViewById(R.id.ll_out));
        // The new request heads the out list, still in progress.
        assertTrue(records(wallet, OutAccountFragment.class).get(0).startsWith("提现中|-50.00|"));
    }

    private static void fill(WithdrawalActivity form, String account, String name, String money) {
        ((EditText) form.findViewById(R.id.et_account)).setText(account);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_money)).setText(money);
    }

    /** Submits the form; returns the toast it answers with, or null when it asks for confirmation instead. */
    private static String submit(WithdrawalActivity form, String account, String name, String money) throws InterruptedException {
        // The latest dialog before the tap is kept so any new dialog can be told from it.
        fill(form, account, name, money);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Cleared so any toast found afterwards comes from this tap.
        ShadowToast.reset();
        LessonScreens.tap(form.findViewById(R.id.tv_submit));
        // No toast means the form passed its checks and opened the confirmation dialog instead.
        if (ShadowToast.getLatestToast() == null) {
            assertNotSame(shown, ShadowDialog.getLatestDialog());
            return null;
        }
        // With a toast, no new dialog may have opened.
        assertSame(shown, ShadowDialog.getLatestDialog());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
    }

    @Test
    public void everyFieldIsNeededAndTheAmountIs50To5000WithinTheBalance() throws Exception {
        TestServer.login("13800000001");
        // Built without an intent, after the login.
        WithdrawalActivity form = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        TestServer.settle();
        // A lone space counts as no account.
        assertEquals("请输入支付宝账号", submit(form, " ", "王芳", "50"));
        assertEquals("请输入支付宝注册姓名", submit(form, "xm@alipay.example", "", "50"));
        assertEquals("请输入提现金额", submit(form, "xm@alipay.example", "王芳", ""));
        // 49 and 5001 lie just outside the allowed 50 to 5000.
        assertEquals("请输入50-5000的提现金额", submit(form, "xm@alipay.example", "王芳", "49"));
        assertEquals("请输入50-5000的提现金额", submit(form, "xm@alipay.example", "王芳", "5001"));

        // 5000 passes the form; the server refuses it beyond the balance and the form stays
        assertEquals(null, submit(form, "xm@alipay.example", "王芳", "5000"));
        LessonScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The server refuses an amount above the balance, and the form shows its message.
        assertEquals("可提现余额不足", ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString());
        // After a refusal the form stays open for another try.
        assertFalse(form.isFinishing());
    }
}
