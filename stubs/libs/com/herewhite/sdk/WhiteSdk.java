// Stand-in for the Netless whiteboard SDK's WhiteSdk: the whiteboard is a remote rendering service, so rooms and replay players are kept locally, with no network and no drawing.
package com.herewhite.sdk;

import android.content.Context;

import com.herewhite.sdk.domain.FontFace;
import com.herewhite.sdk.domain.PlayerConfiguration;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.UrlInterrupter;

import org.json.JSONObject;

public class WhiteSdk {
    public WhiteSdk(WhiteboardView whiteboardView, Context context, WhiteSdkConfiguration configuration, UrlInterrupter urlInterrupter) {
    }

    /** Fonts are used only by the renderer, which this stand-in does not have: nothing is loaded. */
    public void loadFontFaces(FontFace[] fontFaces, Promise<JSONObject> promise) {
    }

    public void updateTextFont(String[] fontFamilies) {
    }

    public void joinRoom(RoomParams params, AbstractRoomCallbacks callbacks, Promise<Room> promise) {
        Room room = new Room(params, callbacks);
        callbacks.onPhaseChanged(RoomPhase.connected);
        promise.then(room);
    }

    public void createPlayer(PlayerConfiguration configuration, PlayerEventListener listener, Promise<Player> promise) {
        promise.then(new Player(configuration.getDuration() == null ? 0 : configuration.getDuration(), listener));
    }
}
