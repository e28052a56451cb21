/*
 * Shows the user's saved addresses, fetched from the server, as one inflated row per address, or
 * an empty-state view with an add button when there are none. Each row either opens
 * AddAddressActivity with its AddressBean for editing, or asks for confirmation and deletes the
 * address, after which the list is fetched again. The screen registers with EventBus in initData
 * and unregisters in onDestroy. While registered, the add and alter events posted by
 * AddAddressActivity trigger a reload, so getAddressList is the path that refreshes
 * addressBeanList and the views.
 */
package com.alrirel.xuetianxia_1v1.address;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.AddressBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 管理地址
 */

public class ManageAddressActivity extends BaseActivity {
    private IconFont if_add_new_address;
    private LinearLayout ll_address_container;
    private LinearLayout ll_no_address_container;

    /**
     * Holds the result of the last successful fetch, replaced wholesale each time. The row click
     * handlers read from it by index.
     */
    private ArrayList<AddressBean> addressBeanList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_manage_address;
    }

    @Override
    public void initView() {
        initTitelBar("管理地址",getResources().getString(R.string.if_back));

        if_add_new_address = (IconFont) findViewById(R.id.if_add_new_address);
        ll_address_container = (LinearLayout)findViewById(R.id.ll_address_container);
        ll_no_address_container = (LinearLayout)findViewById(R.id.ll_no_address_container);
    }

    @Override
    public void initData() {
        // Registered before the first fetch, so an add or edit that finishes later still triggers
        // a reload; onDestroy undoes it.
        EventBus.getDefault().register(this);
        showLoadingDialog();

        getAddressList();
    }

    @Override
    public void initEvent() {
        if_add_new_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the form with an empty intent, so AddAddressActivity finds no addressBean
                // and runs in add mode.
                ActivityStartUtils.checkNetStartActivity(ManageAddressActivity.this,new Intent(),AddAddressActivity.class);
            }
        });

    }


    /**
     * Type 1 rebuilds the rows from list. Type 2 ignores list, which may be null, and shows the
     * empty-state view. The caller, getAddressList, sets the visibility of both containers.
     */
    private void addDataToContainer(int type,ArrayList<AddressBean> list){//type：1.有绑定地址   2：没有绑定地址

        switch(type){
            case 1:
                // All rows are removed first, so a reload replaces the previous rows instead of
                // appending to them.
                ll_address_container.removeAllViews();


                for(int i=0;i<list.size();i++){
                    View view = LayoutInflater.from(this).inflate(R.layout.item_manage_address,null);
                    TextView tv_default = (TextView)view.findViewById(R.id.tv_default);
                    // Only isdefault == 1 shows the default tag; any other value hides it.
                    if(list.get(i).getIsdefault()==1){
                        tv_default.setVisibility(View.VISIBLE);
                    }else{
                        tv_default.setVisibility(View.GONE);
                    }
                    ((TextView)view.findViewById(R.id.tv_consignee)).setText(list.get(i).getName());
                    ((TextView)view.findViewById(R.id.tv_phone)).setText(list.get(i).getPhone());
                    ((TextView)view.findViewById(R.id.tv_region)).setText(list.get(i).getRegion());
                    ((TextView)view.findViewById(R.id.tv_address)).setText(list.get(i).getAddress());

                    // Copy of the loop index for the click handlers. They read list.get(finalI) at
                    // click time, which matches this row because every successful fetch rebuilds
                    // all rows from the refreshed list.
                    int finalI = i;
                    ((TextView)view.findViewById(R.id.if_edit)).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("addressBean",(Serializable) list.get(finalI));
                            ActivityStartUtils.checkNetStartActivity(ManageAddressActivity.this,intent,AddAddressActivity.class);
                        }
                    });
                    ((TextView)view.findViewById(R.id.if_delete)).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            showCommonDialog(ManageAddressActivity.this, false, "","确定要删除吗？","确定","取消", new CommonDialog.CommonDialogInterface() {
                                @Override
                                public void OnPositiveClick() {
                                    hideCommonDialog();
                                    showLoadingDialog();
                                    // The id is read when the user confirms. The loading dialog
                                    // shown here is hidden by deleteAddress's callbacks.
                                    deleteAddress(list.get(finalI).getId());
                                }

                                @Override
                                public void OnNegitiveClick() {
                                    hideCommonDialog();
                                }
                            });

                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each row gets a bottom margin from DeviceUtils.dip2px(this, 12), spacing the
                    // rows apart.
                    params.setMargins(0, 0, 0, DeviceUtils.dip2px(this, 12));
                    view.setLayoutParams(params);

                    ll_address_container.addView(view);

                }


                break;
            case 2:
                // The empty-state view is added only while its container has no children, so
                // repeated empty results do not stack copies. The rows are cleared only when the
                // view is first added, and the caller hides the row container in either case.
                if(ll_no_address_container.getChildCount()==0){
                    ll_address_container.removeAllViews();
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_no_data,null);
                    ((TextView)view.findViewById(R.id.tv_tips)).setText("暂无收货地址");
                    TextView tv_content =  (TextView)view.findViewById(R.id.tv_content);
                    tv_content.setVisibility(View.GONE);
                    TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
                    tv_order.setText("添加地址");
                    tv_order.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            ActivityStartUtils.checkNetStartActivity(ManageAddressActivity.this,new Intent(),AddAddressActivity.class);
                        }
                    });
                    ll_no_address_container.addView(view);

                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, so unregister runs only for a registered screen.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void fillData(TTEvent ttEvent) {
        // Only the two events posted by AddAddressActivity trigger a reload; other TTEvent
        // messages are ignored. No thread mode is set, so this runs on the posting thread, which
        // here is the main thread where those request callbacks run.
        if("add_address".equals(ttEvent.getMessage()) || "alter_address".equals(ttEvent.getMessage())){
            AppLog.i("重新请求接口");
            getAddressList();
        }
    }


    /**
     * Fetches the list on the io scheduler and handles the result on the main thread, then
     * switches between the rows and the empty state. It calls hideLoadingDialog in both outcomes.
     */
    private void getAddressList(){
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_addressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<AddressBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<AddressBean> addressBeans, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        hideLoadingDialog();
                        // The list is cleared and refilled rather than reassigned, because the row
                        // handlers hold this same list object.
                        addressBeanList.clear();
                        addressBeanList.addAll(addressBeans);

                        AppLog.i("list="+addressBeanList.size());
                        AppLog.i("list="+addressBeanList);

                        // With no addresses the header add button is hidden too, leaving the
                        // empty-state button as the way to add one.
                        if(addressBeanList.size()==0){
                            ll_address_container.setVisibility(View.GONE);
                            if_add_new_address.setVisibility(View.GONE);
                            ll_no_address_container.setVisibility(View.VISIBLE);
                            addDataToContainer(2,null);
                        }else{
                            if_add_new_address.setVisibility(View.VISIBLE);
                            ll_address_container.setVisibility(View.VISIBLE);
                            ll_no_address_container.setVisibility(View.GONE);
                            addDataToContainer(1,addressBeanList);
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoadingDialog();
                        // On failure the previous rows and visibility stay as they were.
                        T.s("获取地址列表失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    
    
    
    /**
     * Deletes by id, then on success reloads the whole list instead of removing the row locally,
     * so the rows are rebuilt from the server's current list.
     */
    private void deleteAddress(int addressId){
        AppLog.i("addressId="+addressId);
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .delete_address(addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AddressBean>(1) {
                    @Override
                    public void onSuccess(AddressBean addressBean, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        hideLoadingDialog();
                        getAddressList();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoadingDialog();
                        // The row stays in place when deletion fails.
                        T.s("删除地址失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    

}
