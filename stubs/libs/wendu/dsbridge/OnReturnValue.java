// Stand-in for DSBridge's OnReturnValue (wendu.dsbridge is not served here): receives the value a JavaScript call returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
