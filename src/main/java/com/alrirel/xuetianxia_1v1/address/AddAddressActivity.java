/*
 * Lets the user create a delivery address, or edit one passed in the intent extra "addressBean",
 * then sends it to the server and closes. The region field is filled from a three-level
 * province/city/area picker whose data is parsed once on a worker thread. A region tap while the
 * data is unloaded posts MSG_LOAD_DATA to mHandler, which starts initJsonData; that method posts
 * MSG_LOAD_SUCCESS, which sets isLoaded so the next tap opens the picker. Save checks the four
 * text fields and the phone, then either posts a new address or sends a PUT for the edited one. On
 * success it broadcasts a TTEvent so the address list screen reloads.
 */
package com.alrirel.xuetianxia_1v1.address;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.AddressBean;
import com.alrirel.xuetianxia_1v1.bean.AreaCityBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.SwitchButton;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.StringUtils;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity {


    private EditText edt_consignee_value;
    private EditText edt_phone_num_value;
    private RelativeLayout rl_region;
    private TextView tv_region_value;
    private EditText tv_address_value;
    private SwitchButton switch_button;
    private TextView tv_save;
    private String consignee;
    private String phone;
    private String region;
    private String address;
    /**
     * 1 marks the address as default and 2 as not default, and the value is sent as is in both
     * requests. Because the field is static, its value is shared by all instances of this
     * activity, so initData resets it on every open.
     */
    private static int isDefault;
    /**
     * Non-null only when an existing address was passed in. It switches the title, the prefilled
     * fields and the save request between edit and add.
     */
    private AddressBean addressBean;


    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;

    /**
     * Worker that runs initJsonData. It is kept so that repeated MSG_LOAD_DATA messages start it
     * at most once per activity instance.
     */
    private Thread thread;

    private ArrayList<String> mSListName = new ArrayList<>();
    private ArrayList<Integer> mSListId = new ArrayList<>();
    /**
     * Picker data is held as parallel lists: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the areas of city j in province
     * i. The picker and onOptionsSelect both rely on this index alignment.
     */
    private ArrayList<AreaCityBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaCityBean.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaCityBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();
    private OptionsPickerView mPvOptions;

    /**
     * Set only by MSG_LOAD_SUCCESS. Until then, region taps start loading instead of opening the
     * picker.
     */
    private boolean isLoaded = false;

    @Override
    public int initLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initView() {
        edt_consignee_value = (EditText) findViewById(R.id.edt_consignee_value);
        edt_phone_num_value = (EditText) findViewById(R.id.edt_phone_num_value);
        rl_region = (RelativeLayout) findViewById(R.id.rl_region);
        tv_region_value = (TextView) findViewById(R.id.tv_region_value);
        tv_address_value = (EditText) findViewById(R.id.tv_address_value);
        switch_button = (SwitchButton) findViewById(R.id.switch_button);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {

        // Read once per creation. A missing extra leaves addressBean null and puts the screen in
        // add mode.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");

        if(addressBean != null){
            initTitelBar("编辑地址", getResources().getString(R.string.if_back));
            edt_consignee_value.setText(addressBean.getName());
            edt_phone_num_value.setText(addressBean.getPhone());
            tv_region_value.setText(addressBean.getRegion());
            tv_address_value.setText(addressBean.getAddress());

            // Any isdefault other than 1 is treated as not default and normalised to 2.
            if(addressBean.getIsdefault()==1){
                isDefault = 1;
                switch_button.setChecked(true);
            }else{
                isDefault = 2;
                switch_button.setChecked(false);
            }
        }else {
            isDefault = 2;
            initTitelBar("添加地址", getResources().getString(R.string.if_back));
        }



    }

    @Override
    public void initEvent() {

        edt_phone_num_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole field, not just the change, so the keyboard closes whenever the
                // text reaches exactly 11 characters, whether typed or pasted.
                if (edt_phone_num_value.getText().toString().length() == 11) {
                    closeKeyBoard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        rl_region.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                closeKeyBoard();
                // The picker does not open by itself when loading finishes. While isLoaded is
                // false each tap only requests loading; a tap after MSG_LOAD_SUCCESS opens it.
                if (isLoaded) {
                    showPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
            }
        });

        switch_button.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 2;
                }
            }
        });

        tv_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                consignee = edt_consignee_value.getText().toString();
                phone = edt_phone_num_value.getText().toString();
                region = tv_region_value.getText().toString();
                address = tv_address_value.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only
                // input counts as filled. isDefault == 0 would mean no choice was recorded.
                if(TextUtils.isEmpty(consignee) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(region) || TextUtils.isEmpty(address) || isDefault == 0){
                    tv_save.setSelected(false);
                    T.s("请将信息填写完整");
                }else{
                    tv_save.setSelected(true);
                    // The loading dialog is shown only after both checks pass. Each request's
                    // success and failure callbacks hide it again.
                    if(StringUtils.isPhone(phone)){
                        showLoadingDialog();
                        if(addressBean != null){
                            putAlterAddress(addressBean.getId());
                        }else{
                            postAddAddress();
                        }
                    }else{
                        T.s("请填写正确的手机号");
                    }
                }



            }
        });
    }


    /**
     * Builds the three parallel picker lists from the parsed province JSON, then posts
     * MSG_LOAD_SUCCESS; it runs on the worker thread started by mHandler. Each call appends to the
     * existing lists, so a second run would duplicate every province, and the thread null check
     * keeps it to one run. Example: a province with two cities holding 3 and 5 areas adds an entry
     * of size 2 to options2Items and an entry to options3Items whose inner lists have sizes 3 and
     * 5.
     */
    private void initJsonData() {//解析数据

        /**
         * 添加省份数据
         */
        options1Items = JSONUtil.parseJsonToList(JSONUtil.getJson(this, "province.json"));


        for (AreaCityBean province : options1Items) {//遍历省份

            ArrayList<AreaCityBean.CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaCityBean.CityBean.AreaBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            // Cities and areas are added in source order, so picker wheel positions map straight
            // back to indexes in these lists.
            for (AreaCityBean.CityBean city : province.getCity()) {//遍历该省份的所有城市

                ArrayList<AreaCityBean.CityBean.AreaBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                for (AreaCityBean.CityBean.AreaBean areaBean : city.getArea()) {

                    city_AreaList.add(areaBean);
                }
                province_AreaList.add(city_AreaList);//添加该区的所有地区
                cityList.add(city);//添加该区的所有城市列表

            }

            /**
             * 添加城市数据
             */
            options3Items.add(province_AreaList);
            options2Items.add(cityList);
        }



        // Posted through mHandler so that isLoaded is written on the handler's thread rather than
        // on this worker.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }



    /**
     * Builds a new picker on each call and fills it from the three loaded lists. The wheels start
     * at the positions saved in Session from the last choice, or 0 when none was saved.
     */
    private void showPickerView() {

        mPvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                // Builds the region as "province city area" joined by spaces, skipping a level
                // whose list is empty. For example, a province with no cities yields just the
                // province name and a trailing space.
                if (options1Items.size() > 0) {
                    tx = options1Items.get(options1).getPickerViewText() + " ";
                }
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    tx = tx + options2Items.get(options1).get(options2).getPickerViewText() + " ";
                }

                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    tx = tx + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                }
                tv_region_value.setText(tx);

                // The text and the three indexes are stored in Session so the next showPickerView
                // call reopens on this choice. Save later reads the text back from
                // tv_region_value.
                Session.setString("region",tx);
                Session.setInt("options1",options1);
                Session.setInt("options2",options2);
                Session.setInt("options3",options3);

            }
        })

                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setContentTextSize(16)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(Session.getInt("options1", 0),Session.getInt("options2", 0),Session.getInt("options3", 0))
                .build();

        // The three lists passed here must keep the index alignment described at the fields,
        // because the wheels index into them by position.
        mPvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        mPvOptions.show();


    }

    /**
     * Sends the fields captured by the save click as separate arguments. On success it posts
     * "add_address", which ManageAddressActivity.fillData turns into a list reload, and closes
     * this screen.
     */
    private void postAddAddress() {
        AppLog.i("consignee添加=" + consignee + " phone=" + phone + " region=" + region + " address="+address + " isDefault="+ isDefault);
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .post_addAddress(consignee,phone,region,address,isDefault)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AddressBean>(1) {
                    @Override
                    public void onSuccess(AddressBean addressBean, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        hideLoadingDialog();
                        EventBus.getDefault().post(new TTEvent("add_address"));
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure the screen stays open with the entered values, so the user
                        // can retry.
                        hideLoadingDialog();
                        T.s("网络连接异常");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * add lets OkHttp form-encode the text values. isdefault is numeric and needs no escaping.
     */
    private void putAlterAddress(int id){


        // Unlike the add request, the edit sends a form body alongside the address id, with
        // isdefault set to 1 or 2.
        FormBody body = new FormBody.Builder()
                .add("name", consignee)
                .add("phone", phone)
                .add("region", region)
                .add("address", address)
                .addEncoded("isdefault", String.valueOf(isDefault))
                .build();

        AppLog.i("consignee修改=" + consignee + " phone=" + phone + " region=" + region + " address="+address + " isDefault="+ String.valueOf(isDefault)+ " id="+id);
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .put_alterAddress(id, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AddressBean>(1) {
                    @Override
                    public void onSuccess(AddressBean addressBean, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        hideLoadingDialog();
                        AppLog.i("是否默认=" + addressBean.getIsdefault());
                        // The "alter_address" event triggers the same list reload in
                        // ManageAddressActivity as an add does.
                        EventBus.getDefault().post(new TTEvent("alter_address"));
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoadingDialog();
                        T.s("网络连接异常");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages are handled
     * there, including MSG_LOAD_SUCCESS sent from the worker. MSG_LOAD_DATA starts parsing, and
     * MSG_LOAD_SUCCESS only flips isLoaded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any queued message, such as a pending MSG_LOAD_SUCCESS, so none is handled
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);

        }
    }
}
