/*
 * Stand-in for the JPush SDK (cn.jpush.android), written for this project: only the members its
 * callers use.
 */
package cn.jpush.android.data;

/** A custom (pass-through) message: its text and its extras as a JSON string. */
public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
