/*
 * Robolectric tests for the delivery-address list and form. Addresses are seeded through the
 * Retrofit API with blocking calls or entered through AddAddressActivity. ManageAddressActivity is
 * reached from the 我 tab through MeTabTest.fromMe. shown and words flatten each visible row into
 * its non-empty texts joined by "|", so list checks compare plain strings, and tapInRow clicks a
 * view inside one row. The tests cover ordering with the default first, delete confirmation, the
 * empty state, adding with the region picker, editing, and field checks that leave nothing stored.
 */
package com.alrirel.xuetianxia_1v1.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.AddressBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.main.MeTabTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我 → 收货地址: see, delete, add and edit delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The words of each row (or of the empty view) the list shows, joined by "|". */
    private static List<String> shown(ManageAddressActivity list) {
        ViewGroup rows = list.findViewById(R.id.ll_address_container);
        // When the address container is hidden, the empty view's children are read instead, so an
        // empty list shows as its placeholder texts.
        if (rows.getVisibility() != View.VISIBLE) rows = list.findViewById(R.id.ll_no_address_container);
        List<String> shown = new ArrayList<>();
        // substring(1) drops the leading '|' that words puts before the first text.
        for (int n = 0; n < rows.getChildCount(); n++) shown.add(words(rows.getChildAt(n), new StringBuilder()).substring(1));
        return shown;
    }

    private static StringBuilder words(View view, StringBuilder into) {
        // A hidden view and everything under it are skipped, so only what the user sees is
        // collected.
        if (view.getVisibility() != View.VISIBLE) return into;
        // Depth-first, with a view's own text before its children's, so texts come in layout
        // order: name, phone, 默认, region, street, 编辑, 删除.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.append('|').append(((TextView) view).getText());
        if (view instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) words(((ViewGroup) view).getChildAt(n), into);
        return into;
    }

    private static void tapInRow(ManageAddressActivity list, int row, int view) throws InterruptedException {
        LessonScreens.tap(((ViewGroup) list.findViewById(R.id.ll_address_container)).getChildAt(row).findViewById(view));
    }

    @Test
    public void showsTheAddressesDefaultFirstAndDeletesAfterConfirming() throws Exception {
        TestServer.login("13900001251");
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // The last argument is 2 here and 1 for the next address. The list then shows 韩梅梅 first
        // with 默认, so 1 marks the default.
        api.post_addAddress("李雷", "13900001251", "上海市 上海市 徐汇区", "漕溪北路2号", 2).blockingFirst();
        api.post_addAddress("韩梅梅", "13900001252", "北京市 北京市 海淀区", "中关村大街1号", 1).blockingFirst();
        ManageAddressActivity list = MeTabTest.fromMe("13900001251", R.id.rl_address, ManageAddressActivity.class);
        assertEquals(List.of("韩梅梅|13900001252|默认|北京市 北京市 海淀区|中关村大街1号|编辑|删除",
                "李雷|13900001251|上海市 上海市 徐汇区|漕溪北路2号|编辑|删除"), shown(list));

        // Cancelling first leaves the count at 2. Confirming the second time drops it to 1.
        tapInRow(list, 1, R.id.if_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.tv_cotent)).getText().toString());
        LessonScreens.tap(confirm.findViewById(R.id.tv_negitive));
        assertEquals(2, shown(list).size());
        tapInRow(list, 1, R.id.if_delete);
        LessonScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        assertEquals(1, shown(list).size());
        // Deleting the last address leaves the empty view with its own add button, and the
        // header's add icon is hidden.
        tapInRow(list, 0, R.id.if_delete);
        LessonScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));

        assertEquals(List.of("暂无收货地址|添加地址"), shown(list));
        assertEquals(View.GONE, list.findViewById(R.id.if_add_new_address).getVisibility());
        LessonScreens.tap(list.findViewById(R.id.tv_order));
        assertEquals(AddAddressActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(AddAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressWithTheRegionPickerAndEditsIt() throws Exception {
        ManageAddressActivity list = MeTabTest.fromMe("13900001261", R.id.rl_address, ManageAddressActivity.class);
        LessonScreens.tap(list.findViewById(R.id.tv_order));
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("添加地址", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        type(add, R.id.edt_consignee_value, "李雷");
        type(add, R.id.edt_phone_num_value, "13900001261");
        // the first tap reads the regions from province.json, the next one opens the picker on them
        LessonScreens.tap(add.findViewById(R.id.rl_region));
        LessonScreens.tap(add.findViewById(R.id.rl_region));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's bar is the first child of its content view, and the third view in the bar's
        // first child is 完成, which is checked by its text before the tap.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        TextView done = (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(2);
        assertEquals("完成", done.getText().toString());
        LessonScreens.tap(done);
        // Confirming with nothing scrolled gives 北京市 北京市 东城区.
        assertEquals("北京市 北京市 东城区", ((TextView) add.findViewById(R.id.tv_region_value)).getText().toString());
        type(add, R.id.tv_address_value, "东长安街1号");
        // The switch makes this address the default, which shows as 默认 in the row.
        LessonScreens.tap(add.findViewById(R.id.switch_button));
        LessonScreens.tap(add.findViewById(R.id.tv_save));
        assertTrue(add.isFinishing());
        // The list already shows the saved address with 默认.
        assertEquals(List.of("李雷|13900001261|默认|北京市 北京市 东城区|东长安街1号|编辑|删除"), shown(list));

        tapInRow(list, 0, R.id.if_edit);
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddAddressActivity change = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        assertEquals("编辑地址", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("东长安街1号", ((EditText) change.findViewById(R.id.tv_address_value)).getText().toString());
        type(change, R.id.tv_address_value, "东长安街2号");
        // Tapping the switch again clears the default, so 默认 disappears from the row.
        LessonScreens.tap(change.findViewById(R.id.switch_button));
        LessonScreens.tap(change.findViewById(R.id.tv_save));
        assertTrue(change.isFinishing());
        assertEquals(List.of("李雷|13900001261|北京市 北京市 东城区|东长安街2号|编辑|删除"), shown(list));
    }

    @Test
    public void anEditedAddressIsStoredAsTyped() throws Exception {
        TestServer.login("13900001281");
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        AddressBean stored = api.post_addAddress("李雷", "13900001281", "北京市 北京市 东城区", "东长安街1号", 2).blockingFirst().getResult();
        // The addressBean extra opens the form in edit mode for that stored address.
        AddAddressActivity change = Robolectric.buildActivity(AddAddressActivity.class, new Intent().putExtra("addressBean", stored)).setup().get();
        // The '+' signs and the letters must come back from the server unchanged.
        type(change, R.id.tv_address_value, "东长安街2号A+B座");
        LessonScreens.tap(change.findViewById(R.id.tv_save));
        assertTrue(change.isFinishing());
        assertEquals("东长安街2号A+B座", api.get_addressList().blockingFirst().getResult().get(0).getAddress());
    }

    @Test
    public void everyFieldIsNeededAndThePhoneMustBeAMobileNumber() throws Exception {
        TestServer.login("13900001271");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // full holds valid values in the same order as fields.
        String[] full = {"李雷", "13900001271", "北京市 北京市 东城区", "东长安街1号"};
        int[] fields = {R.id.edt_consignee_value, R.id.edt_phone_num_value, R.id.tv_region_value, R.id.tv_address_value};
        // left = -1 fills every field but uses a bad phone number. left 0 to 3 empties that one
        // field; for example, left = 2 clears the region.
        for (int left = -1; left < fields.length; left++) {
            for (int n = 0; n < fields.length; n++) ((TextView) add.findViewById(fields[n])).setText(n == left ? "" : full[n]);
            // 12345678901 has 11 digits, yet the form refuses it as a mobile number.
            if (left < 0) type(add, R.id.edt_phone_num_value, "12345678901");
            LessonScreens.tap(add.findViewById(R.id.tv_save));
            String toast = ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
            assertEquals(left < 0 ? "请填写正确的手机号" : "请将信息填写完整", toast);
        }
        assertFalse(add.isFinishing());
        // No round saved anything, so the server's list for this user is empty.
        assertEquals(0, RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_addressList().blockingFirst().getResult().size());
    }
}
