package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An icon field without a label.
 */
public final class ImageEntry extends IconField {

	// The label is not used; the field is built from the text and icon.
	public ImageEntry(String label, String text, Image icon, Attributes attrs) {
		// label is dropped; the label passed on is null.
		super(null, text, icon, attrs);
	}
}
