// Stand-in for the Netless whiteboard SDK's Promise (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public interface Promise<T> {
    void then(T t);

    void catchEx(SDKError t);
}
