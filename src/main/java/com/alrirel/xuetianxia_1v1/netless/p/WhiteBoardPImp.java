/*
 * Presenter for a classroom whiteboard that connects the app's model layer to the whiteboard SDK
 * room. The constructor asks the model for the room uuid and token, and initWhiteBoard stores the
 * app identifier and credentials that joinRoom later uses to build the SDK and join. On a
 * successful join the Room is kept in the room field and a listener for the "UpdateBroadcaster"
 * event is registered; outcomes reach the caller through NetLessInterface. The tool, colour, role
 * and event methods all work on that stored room, so they belong after the join succeeds. Tool and
 * colour selections share currentApplianceName and currentColorIndex, and the colour popup feeds
 * its radio choices into setColor.
 */
package com.alrirel.xuetianxia_1v1.netless.p;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.http.exception.RxException;
import com.alrirel.xuetianxia_1v1.netless.UserBean;
import com.alrirel.xuetianxia_1v1.netless.m.IWhiteBoardM;
import com.alrirel.xuetianxia_1v1.netless.m.WhiteBoardMImp;
import com.alrirel.xuetianxia_1v1.netless.netlessInterface.NetLessInterface;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.google.gson.Gson;
import com.herewhite.sdk.AbstractRoomCallbacks;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.FontFace;
import com.herewhite.sdk.domain.GlobalState;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;
import com.herewhite.sdk.domain.ViewMode;
import com.herewhite.sdk.domain.WhiteDisplayerState;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WhiteBoardPImp implements IWhiteBoardP {

  private Context mContext;
  private WhiteboardView whiteboardView;
  /**
   * Set by initWhiteBoard and read when joinRoom builds the SDK configuration, so initWhiteBoard
   * has to run first.
   */
  private String AppIdentifier;

  private IWhiteBoardM iWhiteBoardM;
  private String uuid;
  private String roomToken;
  private int classroomId;
  private NetLessInterface netLessInterface;

  /**
   * Starts the uuid and token request at once; the constructor returns nothing about it, and the
   * result arrives through netLessInterface callbacks.
   */
  public WhiteBoardPImp(Context mContext, WhiteboardView whiteboardView, int classroomId, String roomLights, NetLessInterface netLessInterface) {
    this.mContext = mContext;
    this.whiteboardView = whiteboardView;
    this.netLessInterface = netLessInterface;
    this.classroomId = classroomId;

    iWhiteBoardM = new WhiteBoardMImp();
    //获取uuid和roomToken
    iWhiteBoardM.getUuidAndRoomToken(classroomId, roomLights, netLessInterface);
  }

  /**
   * Stores the credentials locally and in the model; WebView content debugging is switched on only
   * when the FLAG_DEBUGGABLE bit is set in the app's flags.
   */
  @Override
  public void initWhiteBoard(String APP_ID, String uuid, String demoRoomToken, String sdkToken) {
    AppIdentifier = APP_ID;
    this.uuid = uuid;
    this.roomToken = demoRoomToken;
    iWhiteBoardM.setInfo(uuid, demoRoomToken, sdkToken);
    if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      DWebView.setWebContentsDebuggingEnabled(true);  //debug 模式
    }
  }


  /**
   * Builds a fresh WhiteSdk on every call, so a reconnect also gets a new SDK instance rather than
   * reusing the old one.
   */
  public void joinRoom(WhiteboardView whiteBroad, String uuid, String roomToken) {
    AppLog.i("room uuid: " + uuid);

    this.uuid = uuid;
    this.roomToken = roomToken;
    WhiteSdkConfiguration configuration = new WhiteSdkConfiguration(AppIdentifier, true);
    configuration.setUserCursor(true);
    final WhiteSdk whiteSdk = new WhiteSdk(whiteBroad, mContext, configuration, new UrlInterrupter() {
      // Passes every resource URL through unchanged.
      @Override
      public String urlInterrupter(String sourceUrl) {
        return sourceUrl;
      }
    });
    //加载字体
    whiteSdk.loadFontFaces(new FontFace[]{
            new FontFace("AmstelvarAlpha", "url(https://cdn.example/SourceHanSansCN-Normal.otf)"),
            new FontFace("中文字体", "url(https://cdn.example/SourceHanSansCN-Normal.otf)")
    }, new Promise<JSONObject>() {
      @Override
      public void then(JSONObject data) {
        AppLog.i("加载白板字体", data.toString());
      }

      // A font load failure is ignored; text then falls back through the order given to
      // updateTextFont below.
      @Override
      public void catchEx(SDKError error) {

      }
    });
    //依次设置默认文本字体，如果字体不存在的话，回退顺序为设置顺序
    whiteSdk.updateTextFont(new String[]{"AmstelvarAlpha", "中文字体"});

    // The custom global state class is registered statically before joining so the room's global
    // state is read into MyGlobalState.
    WhiteDisplayerState.setCustomGlobalStateClass(MyGlobalState.class);
    // The member uid is the session "id" as text, e.g. 42 becomes "42"; the same id also goes into
    // the user payload.
    RoomParams roomParams = new RoomParams(uuid, roomToken, String.valueOf(Session.getInt("id")));
    roomParams.setDisableNewPencil(false);
    roomParams.setWritable(true);
    roomParams.setUserPayload(new UserBean(Session.getInt("id")));
    // Join start time, used to log the elapsed time, e.g. 1530 ms is logged as 1.53s.
    final Date joinDate = new Date();
    AppLog.i("白板准备加入房间  native join " + joinDate);

    whiteSdk.joinRoom(roomParams, new AbstractRoomCallbacks() {//房间状态监听
      @Override
      public void onPhaseChanged(RoomPhase phase) {
        AppLog.i("测试相位发生改变，重新连接----" + phase.name());
      }

      @Override
      public void onRoomStateChanged(RoomState modifyState) {    //白板房间状态发生改变会调用此方法
        AppLog.i("测试房间状态发生改变 = " + new Gson().toJson(modifyState));
      }

      @Override
      public void onDisconnectWithError(Exception e) {
        AppLog.i("测试房间错误和服务器断开 = " + e.toString());
      }
    }, new Promise<Room>() {
      @Override
      public void then(Room wRoom) {
        long joinTime = new Date().getTime() - joinDate.getTime();
        AppLog.i("测试本地加入房间耗时: " + (float) joinTime / 1000.0f + "s");

        // room must be assigned before addCustomEventListener, which uses it, and before success
        // is reported, so callers reacting to success find a room to work on.
        room = wRoom;
        addCustomEventListener();
        netLessInterface.joinWhiteRoomSuccess();
      }

      @Override
      public void catchEx(SDKError t) {
        AppLog.e("测试加入白板房间失败   reaseon = " + t.toString());
        netLessInterface.joinWhiteRoomFailed();
        // Besides telling the caller, the failure is uploaded through RxException with the uuid
        // attached.
        RxException.builder().isUpload(true).setExtraInfo("【课程】加入白板房间失败 " + t.toString() + "uuid = " + uuid).handleFinish();
      }
    });
  }

  /**
   * Shared by addCustomEventListener, removeMagixEventListener and dispatchCustomEvent, so all
   * three refer to the same event.
   */
  final String EVENT_NAME = "UpdateBroadcaster";

  /**
   * 添加自定义事件监听器事件监听器 Broadcaster:
   */
  private void addCustomEventListener() {
    // The payload is serialised to JSON with Gson and then reread with org.json to pull out
    // userId.
    room.addMagixEventListener(EVENT_NAME, new EventListener() {
      @Override
      public void onEvent(EventEntry eventEntry) {
        String result = new Gson().toJson(eventEntry.getPayload());
        AppLog.i("自定义事件 " + result);
        if (EVENT_NAME.equals(eventEntry.getEventName())) {
          try {
            JSONObject jsonObject = new JSONObject(result);
            // userId is read as a string and parsed, e.g. "17" gives 17; a missing key yields an
            // empty string, parseInt throws, and the exception is only printed, so no broadcaster
            // change is reported.
            int broadcasterId = Integer.parseInt(jsonObject.optString("userId"));
            AppLog.i("broadcasterId=" + broadcasterId);
            netLessInterface.broadcasterChange(broadcasterId);
          } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
          }
        } else {
          AppLog.i("自定义事件名称错误=======");
        }
      }
    });
  }

  /**
   * 取消自定义事件监听
   */
  public void removeMagixEventListener() {
    // Safe to call before a join, because room stays null until the join succeeds.
    if (room != null) {
      room.removeMagixEventListener(EVENT_NAME);
    }
  }

  /**
   * Null until the first successful join; each later successful join replaces it.
   */
  Room room;

  public void leaveRoom() {
    // Disconnects without waiting for a result, and the room reference is kept.
    if (room != null) {
      room.disconnect();
    }
  }

  /**
   * 白板重连
   *
   * @param whiteBroad 白板视图
   * @param uuid       房间uuid
   * @param roomToken  房间token
   */
  public void reConnect(final WhiteboardView whiteBroad, final String uuid, final String roomToken) {
    // The rejoin starts only after the disconnect resolves, and that rejoin registers the event
    // listener again on the new room. This needs an earlier successful join, because room is
    // dereferenced here.
    room.disconnect(new Promise<Object>() {
      @Override
      public void then(Object wonderful) {
        joinRoom(whiteBroad, uuid, roomToken);
      }

      @Override
      public void catchEx(SDKError t) {
        AppLog.i("重连失败 :" + t.toString());
      }
    });
  }

  // 主播身份
  @Override
  public void broadcastMode(String item) {
    // Broadcaster and free mode both request writable; the view mode that results depends on item,
    // so broadcastMode with "1vn" ends in Freedom.
    setWritenableAndChangeRole(true, item);
  }

  // 跟随者身份
  @Override
  public void followerMode(String item) {
    // Requests read-only, which always leads to Follower view with camera movement locked.
    setWritenableAndChangeRole(false, item);
  }

  // 自由模式
  @Override
  public void freeMode(String item) {
    setWritenableAndChangeRole(true, item);
  }

  @Override
  public void dispatchCustomEvent() {
    AppLog.i("发送自定义事件-----");
    HashMap<String, Object> payload = new HashMap<>();
    payload.put("device", "android");
    // The payload carries only a device key; this also needs a joined room.
    room.dispatchMagixEvent(new AkkoEvent(EVENT_NAME, payload));
  }

  @Override
  public void pencil() {
    // The appliance names are SDK tool identifiers; circle passes "ellipse".
    setAppliance("pencil");
  }

  @Override
  public void rectangle() {
    setAppliance("rectangle");
  }

  @Override
  public void circle() {
    setAppliance("ellipse");
  }

  @Override
  public void setColor(int index) {
    // index must be 0 to 4, because it selects a row of colorPalette.
    setCurrentApplianceColor(index);
  }

  @Override
  public void eraser() {
    setAppliance("eraser");
  }


  @Override
  public void screenShot(int classroomId, String item) {
    iWhiteBoardM.screenShot(classroomId, item, new NetLessInterface() {
      @Override
      public void getNetLessInfoSuccess(String uuid, String roomToken) {

      }

      @Override
      public void getNetLessInfoFailed(String error) {

      }

      @Override
      public void broadcasterChange(int id) {

      }

      @Override
      public void joinWhiteRoomSuccess() {

      }

      @Override
      public void joinWhiteRoomFailed() {

      }

      @Override
      public void screenShotSuccess(String url) {
        netLessInterface.screenShotSuccess(url);
      }

      @Override
      public void screenShotFialed(String error) {
        netLessInterface.screenShotFialed(error);
      }

      @Override
      public void isShowAppliance(boolean show) {

      }
    });
  }

  /**
   * 当前选中的颜色
   */
  private int currentColorIndex = 0;//颜色选板下标
  //颜色选板
  int[][] colorPalette = {
          new int[]{252, 80, 81},
          new int[]{82, 143, 255},
          new int[]{255, 172, 66},
          new int[]{148, 200, 69},
          new int[]{102, 102, 102},
  };
  /**
   * Kept so that a colour change re-sends the current tool instead of resetting it.
   */
  private String currentApplianceName = "pencil";

  /**
   * Both this method and setAppliance write the same four fields, so the member state always
   * carries the current tool and colour together. Stroke width 4 and text size 10 are fixed, and
   * the method starts from the room's existing member state or from a new one when that is null.
   */
  private void setCurrentApplianceColor(int index) {
    currentColorIndex = index;
    MemberState currentMemberState = room.getMemberState();
    if (currentMemberState == null) currentMemberState = new MemberState();
    currentMemberState.setStrokeColor(colorPalette[currentColorIndex]);
    currentMemberState.setCurrentApplianceName(currentApplianceName);
    currentMemberState.setStrokeWidth((double) 4);
    currentMemberState.setTextSize((double) 10);
    room.setMemberState(currentMemberState);
  }

  private void setAppliance(String item) {
    currentApplianceName = item;
    MemberState currentMemberState = room.getMemberState();
    if (currentMemberState == null) currentMemberState = new MemberState();
    currentMemberState.setStrokeColor(colorPalette[currentColorIndex]);
    currentMemberState.setCurrentApplianceName(currentApplianceName);
    currentMemberState.setStrokeWidth((double) 4);
    currentMemberState.setTextSize((double) 10);
    room.setMemberState(currentMemberState);
  }

  /**
   * 设置可写状态，成功后切换视角模式
   *
   * @param item 课程类型 "1v1" 或 "1vn"
   */
  private void setWritenableAndChangeRole(final boolean writable, final String item) {
    // Does nothing before a join. The view mode changes only when the promise succeeds, and the
    // branch uses the requested writable value rather than isWritable. A writable request whose
    // item is neither "1v1" nor "1vn" changes writability but leaves the view mode and camera
    // unchanged.
    if (room != null)
      room.setWritable(writable, new Promise<Boolean>() {
        @Override
        public void then(Boolean isWritable) {//true进入主播/自由模式，false进入跟随者模式
          if (writable) {
            if ("1v1".equals(item)) {
              AppLog.i("进入主播模式-----");
              room.setViewMode(ViewMode.Broadcaster);
              room.disableCameraTransform(false);//允许视角移动
            } else if ("1vn".equals(item)) {
              AppLog.i("进入自由模式-----");
              room.setViewMode(ViewMode.Freedom);
              room.disableCameraTransform(false);//允许视角移动
            }
          } else {
            AppLog.i("进入跟随者模式----- ");
            room.setViewMode(ViewMode.Follower);
            room.disableCameraTransform(true);//禁止视角移动
          }
        }

        @Override
        public void catchEx(SDKError error) {
          AppLog.i("进入/退出 只读失败 " + error.toString());
        }
      });
  }


  /**
   * Non-static inner class holding one string field, registered above as the custom global state
   * type.
   */
  class MyGlobalState extends GlobalState {
    String one;

    public String getOne() {
      return one;
    }

    public void setOne(String one) {
      this.one = one;
    }
  }

  private PopupWindow popupWindow;
  private View colorPaletteView;
  private RadioGroup radio_group;

  /**
   * Each call inflates a new view and replaces popupWindow and radio_group, so
   * setDefaultSelectColorUI acts on the most recent popup. The popup gets a fully transparent
   * background, is touchable and accepts outside touches, but is not focusable.
   */
  public PopupWindow createColorPopWindow() {
    colorPaletteView = LayoutInflater.from(mContext).inflate(
            R.layout.color_palette_layout, null, false);
    popupWindow = new PopupWindow(colorPaletteView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    // 透明背景
    popupWindow.setBackgroundDrawable(new ColorDrawable(
            0x00000000));

    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(false);

    radio_group = (RadioGroup) colorPaletteView.findViewById(R.id.radio_group);
    radio_group
            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

              @Override
              public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to its palette index 0 to 4; any other id is ignored.
                switch (checkedId) {
                  case R.id.rd_color0:
                    setColor(0);
                    break;
                  case R.id.rd_color1:
                    setColor(1);
                    break;
                  case R.id.rd_color2:
                    setColor(2);
                    break;
                  case R.id.rd_color3:
                    setColor(3);
                    break;
                  case R.id.rd_color4:
                    setColor(4);
                    break;

                  default:
                    break;
                }
              }
            });
    return popupWindow;
  }

  /**
   * Needs createColorPopWindow first, since radio_group is set there. Checking a different button
   * fires the change listener, which calls setColor and pushes the member state to the room again.
   */
  public void setDefaultSelectColorUI() {
    switch (currentColorIndex) {
      case 0:
        radio_group.check(R.id.rd_color0);
        break;
      case 1:
        radio_group.check(R.id.rd_color1);
        break;
      case 2:
        radio_group.check(R.id.rd_color2);
        break;
      case 3:
        radio_group.check(R.id.rd_color3);
        break;
      case 4:
        radio_group.check(R.id.rd_color4);
        break;
    }
  }

}
