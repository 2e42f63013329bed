/*
 * A Form that sends its commands to a CommandHandler through a CommandDispatcher wrapping this
 * screen, and ignores size changes.
 */
package unnamed;

import javax.microedition.lcdui.Form;

public final class FormScreen extends Form implements Displayable2 {
	
	public FormScreen(String title) {
		super(title);
	}
	
	public final void addButton(MenuCommand cmd) {
		super.addCommand(cmd);
	}
	
	public final void setListener(CommandHandler listener) {
		super.setCommandListener(new CommandDispatcher(listener, this));
	}
	
	public final void sizeChanged(int w, int h) {}
	
}
