/*
 * Shows a header item that opens and closes a list of child items. The children vector holds the
 * items to show. Opening appends each of them after the header, and closing removes every item
 * except the header. The header's default command switches between open and close each time.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public final class ExpandableGroup extends ItemGroup implements ActionListener
{
	private ImageEntry header;
	public boolean expanded;
	private static Image openedIcon;
	private static Image closedIcon;
	public Vector children;
	private final MenuCommand openCommand = new MenuCommand("\u041E\u0442\u043A\u0440\u044B\u0442\u044C", Command.OK, 0);
	private final MenuCommand closeCommand = new MenuCommand("\u0417\u0430\u043A\u0440\u044B\u0442\u044C", Command.OK, 0);
	
	public ExpandableGroup(String string) {
		super(false);
		// Starting as expanded lets the collapse call below run its body, so the group begins
		// closed and shows the closed icon.
		expanded = true;
		children = new Vector();
		header = new ImageEntry(null, string, null, ThemeRegistry.journalTreeDayPartStyle);
		header.setListener(this);
		super.append(header);
		try {
			// The icons are static, loaded once and shared by all groups. If loading fails they
			// stay null.
			if(openedIcon == null)
				openedIcon = Image.createImage("/treeOpened.gif");
			if(closedIcon == null)
				closedIcon = Image.createImage("/treeClosed.gif");
		} catch(Exception ignored) { }
		collapse();
	}
	
	private void collapse() {
		header.addCommand(closeCommand);
		header.setCommand(openCommand);
		if(expanded) {
			header.setIcon(closedIcon);
			Item items[] = super.getItems();
			for(int i = 0; i < items.length; i++) {
				Item item = items[i];
				if(item != header)
					removeItem(item);
			}

			expanded = false;
		}
	}
	
	public final void onAction(MenuCommand menucommand, Item item) {
		if(menucommand == openCommand) {
			header.addCommand(openCommand);
			header.setCommand(closeCommand);
			if(!expanded) {
				header.setIcon(openedIcon);
				for(int i = 0; i < children.size(); i++)
					append((Item)children.elementAt(i));

				expanded = true;
			}
		}
		if(menucommand == closeCommand)
			collapse();
	}
}
