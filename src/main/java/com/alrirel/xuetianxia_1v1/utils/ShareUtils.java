/*
 * Sends a file to WeChat through its open SDK. It creates and registers an API object with the app
 * id from Config, chooses how to refer to the file, wraps the file in a media message titled with
 * its name, and sends the message for the given scene. The file is referred to by a FileProvider
 * content URI, with read permission granted to the WeChat package, when both the OS version and
 * the installed WeChat support it, and by its absolute path otherwise.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 通过微信开放 SDK 分享
 */
public class ShareUtils {
    /**
     * 支持通过 FileProvider 接收文件的微信版本
     */
    private static final int WX_FILE_PROVIDER_SUPPORT = 0x27000D00;

    /**
     * 分享文件给微信好友，scene 为 SendMessageToWX.Req 的场景（0 为会话）
     */
    public static void shareFileToWechat(Context context, File file, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Config.WEIXIN_APP_ID, true);
        api.registerApp(Config.WEIXIN_APP_ID);
        WXFileObject fileObject = new WXFileObject();
        // Android 11 起微信不能直接读应用目录里的文件，只能读授权给它的 FileProvider 地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && api.getWXAppSupportAPI() >= WX_FILE_PROVIDER_SUPPORT) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileObject.filePath = uri.toString();
        } else {
            fileObject.filePath = file.getAbsolutePath();
        }
        WXMediaMessage message = new WXMediaMessage(fileObject);
        message.title = file.getName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamped transaction string lets the reply to this request be told apart from
        // replies to others.
        req.transaction = "file" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
