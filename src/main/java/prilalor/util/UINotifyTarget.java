/*
 * Callback for objects notified of UI events, identified by a type string.
 */
package prilalor.util;

public interface UINotifyTarget{
	public void UINotify(String type);

}
