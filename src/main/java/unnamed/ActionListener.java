/*
 * Callback that receives a menu command together with the item it was fired on.
 */
package unnamed;

public interface ActionListener {
	void onAction(MenuCommand command, Item item);
}
