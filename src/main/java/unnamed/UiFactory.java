/*
 * Builds themed labels, input fields and image entries through static methods that pair each
 * widget with a ThemeRegistry style. An instance made for a MIDlet wraps that MIDlet's Display to
 * look up colors and switch the current screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class UiFactory implements PageSource {
	
	public Display display;

	/**
	 * Leaves display null, so getColor, setCurrent and setDisplayable need an instance built from
	 * a MIDlet.
	 */
	public UiFactory() {}
	
	public static TextLabel createTextLabel(String title, String text) {
		return new TextLabel(title, text, ThemeRegistry.textStyle);
	}
	
	public static InputField createTextField(String title, String text, int maxSize, int constraints) {
		return new InputField(title, text, maxSize, constraints, ThemeRegistry.textFieldStyle);
	}
	
	public static ImageEntry createLabel(String title) {
		return new ImageEntry(null, title, null, ThemeRegistry.buttonStyle);
	}
	
	/**
	 * Builds a throwaway label only to take its attributes in the focused style.
	 */
	public static Attributes getFocusedStyle() {
		return new TextLabel(null, null, ThemeRegistry.focusedStyle).getAttributes();
	}
	
	/**
	 * The id argument is not used here, nor in createWarning or createNotice.
	 */
	public static TextLabel createMessage(String id, String text) {
		return new TextLabel(null, text, ThemeRegistry.markedTextStyle);
	}
	
	public static TextLabel createWarning(String id, String text) {
		return new TextLabel(null, text, ThemeRegistry.warningStyle);
	}
	
	public static TextLabel createNotice(String id, String text) {
		return new TextLabel(null, text, ThemeRegistry.boldTextRightStyle);
	}
	
	public static UiFactory create(MIDlet midlet) {
		return new UiFactory(midlet);
	}
	
	public UiFactory(MIDlet midlet) {
		this.display = Display.getDisplay(midlet);
	}
	
	public int getColor(int colorSpecifier) {
		return this.display.getColor(colorSpecifier);
	}
	
	public void setCurrent(MainCanvas canvas) {
		this.display.setCurrent(canvas);
	}
	
	public void setDisplayable(Displayable2 displayable) {
		// The cast requires the Displayable2 to be a real Displayable, as FormScreen is through
		// Form.
		display.setCurrent((Displayable) displayable);
	}
    
}
