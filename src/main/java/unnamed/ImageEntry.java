package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An icon field without a label.
 */
public final class ImageEntry extends IconField {

	// The main text is not used; the field is built from the secondary text and icon.
	public ImageEntry(String mainText, String secondaryText, Image icon, Attributes attrs) {
		// mainText is dropped; the label passed on is null.
		super(null, secondaryText, icon, attrs);
	}
}
