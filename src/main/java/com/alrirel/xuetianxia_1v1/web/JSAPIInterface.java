package com.alrirel.xuetianxia_1v1.web;

import com.alrirel.xuetianxia_1v1.web.bean.OpenNativeBean;
import com.alrirel.xuetianxia_1v1.web.bean.SaveBase64Image;
import com.alrirel.xuetianxia_1v1.web.bean.ShareBean;

/**
 * Web页面共用的JS接口
 */

public interface JSAPIInterface {

    /**
     * H5 更新分享文案
     *
     * @param shareBean
     */
    void updateShareInfo(ShareBean shareBean);

    /**
     * H5 判断是否有最新版本
     */
    void updateApp();


    /**
     * 底层设置分享按钮可用性
     *
     * @param isEnable 可用性
     */
    void setShareButtonEnable(boolean isEnable);


    /**
     * 唤醒登录
     */
    void toLoginWithChannel(final int requestCode);


    /**
     * 弹出分享框
     */
    void openSharePopup();

    /**
     * 直接分享微信
     */
    void straightShareWechat();

    /**
     * 直接分享朋友圈
     */
    void straightShareMoment();

    /**
     * 分享图片到微信好友
     */
    void straightShareImageToWechat(String shareImagePath);

    /**
     * 分享图片到朋友圈
     */
    void straightShareImageToMoment(String shareImagePath);


    /**
     * H5唤醒native相关页面
     *
     * @param openNativeBean
     */
    void openNativeView(OpenNativeBean openNativeBean);


    /**
     * 设置顶部导航栏展示及隐藏
     *
     * @param isEnable 是否展示
     */
    void setTopBarEnable(boolean isEnable);


    /**
     * 更新顶部菜单栏标题
     *
     * @param topBarTitle
     */
    void updateTopBar(String topBarTitle);


    /**
     * 课程详情退出
     */
    void exit();


    /**
     * 保存base64图片
     *
     * @param fileInfoBean=
     *                    {
     *                    fileName: '文件名',
     *                    fileType: '后缀名，png和jpg',
     *                    base64: 'base64数据'
     *                    }
     */
    void saveBase64Image(SaveBase64Image fileInfoBean);

    /**
     * 当前页面地址，用于判断是否为自家 H5 页面
     */
    String getPageUrl();


}
