package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The command panel at the bottom of an in-canvas screen: slots for the left and right commands
 * and a group of further entries. The screens' commands go to the phone's own soft keys, so a
 * screen's panel holds nothing and takes no height.
 */
public class Panel extends Item {
	SubMenuItem leftSlot;
	SubMenuItem rightSlot;
	final ItemGroup group = new ItemGroup(false);
	boolean locked;

	public Panel(ListView parent, Attributes style) {
		super(style);
		owner = parent;
		group.parent = this;
	}

	public void attach(Attributes style) {
		setStyle(style);
	}

	public int getItemHeight(int firstLineWidth, int availWidth, int availHeight) {
		return group.size() == 0 ? 0 : super.getItemHeight(firstLineWidth, availWidth, availHeight);
	}

	protected final void measure(int firstLineWidth, int availWidth, int availHeight) {
		layoutChildren(firstLineWidth, availWidth, availHeight);
	}

	protected void layoutChildren(int firstLineWidth, int availWidth, int availHeight) {
		group.getItemHeight(availWidth, availWidth, availHeight);
		contentWidth = availWidth;
		contentHeight = group.height;
	}

	public final void paint(int x, int y, int left, int right, Graphics g) {
		paintContent(x, y, right - left, contentHeight, g);
	}

	protected void paintContent(int x, int y, int width, int height, Graphics g) {
		group.paintItem(x, y, x, x + width, g);
	}

	public final void tick(long time, DirtyRect dirtyRect) {
		processEvent(time, dirtyRect);
	}

	public void processEvent(long time, DirtyRect dirtyRect) {
		group.tick(time, dirtyRect);
	}

	protected boolean isWithinHeight(int y) {
		return y >= 0 && y < height;
	}
}
