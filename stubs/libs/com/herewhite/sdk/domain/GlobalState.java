// Stand-in for the Netless whiteboard SDK's GlobalState (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class GlobalState {
}
