// Stand-in for the Netless whiteboard SDK's Room: keeps the room's state locally and delivers magix events to the listeners of their name; the room's other side reaches a connected room through connected(uuid).
package com.herewhite.sdk;

import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.ViewMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
    /** The rooms this process is connected to, by uuid: where the room's other side reaches it. */
    private static final Map<String, Room> connected = new HashMap<>();
    private final RoomParams params;
    private final AbstractRoomCallbacks callbacks;
    private final Map<String, List<EventListener>> magixListeners = new HashMap<>();
    private MemberState memberState;
    private boolean writable;
    private ViewMode viewMode = ViewMode.Freedom;
    private boolean cameraTransformDisabled;

    Room(RoomParams params, AbstractRoomCallbacks callbacks) {
        this.params = params;
        this.writable = params.writable;
        this.callbacks = callbacks;
        connected.put(params.getUuid(), this);
    }

    /** The connected room with this uuid, or null. */
    public static Room connected(String uuid) {
        return connected.get(uuid);
    }

    public RoomParams getRoomParams() {
        return params;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void addMagixEventListener(String eventName, EventListener listener) {
        if (!magixListeners.containsKey(eventName)) magixListeners.put(eventName, new ArrayList<EventListener>());
        magixListeners.get(eventName).add(listener);
    }

    public void removeMagixEventListener(String eventName) {
        magixListeners.remove(eventName);
    }

    public void dispatchMagixEvent(AkkoEvent event) {
        List<EventListener> listeners = magixListeners.get(event.getEventName());
        if (listeners == null) return;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(new EventEntry(event.getEventName(), event.getPayload()));
        }
    }

    public void disconnect() {
        connected.remove(params.getUuid(), this);
        magixListeners.clear();
        callbacks.onPhaseChanged(RoomPhase.disconnected);
    }

    public void disconnect(Promise<Object> promise) {
        disconnect();
        promise.then(null);
    }

    public MemberState getMemberState() {
        return memberState;
    }

    public void setMemberState(MemberState memberState) {
        this.memberState = memberState;
    }

    /**
     * Takes effect and resolves the promise at once. The SDK instead asks the whiteboard service
     * and resolves when it answers.
     */
    public void setWritable(boolean writable, Promise<Boolean> promise) {
        this.writable = writable;
        promise.then(writable);
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * The flag is only stored and has no effect here. In the SDK it stops the user's gestures from
     * zooming or moving the view.
     */
    public void disableCameraTransform(boolean disabled) {
        cameraTransformDisabled = disabled;
    }
}
