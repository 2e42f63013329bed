package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A style: name, layout flags, background and border painters, and values stored under short
 * keys. Keys used by the items: 1 focused style, 292 pressed style, 39 view, 58/59 minimum and
 * maximum width, 4 columns, 32712 margin, -2..-5 margin left/right/top/bottom, -6 padding, -7..-10
 * padding left/right/top/bottom, -11/-12 vertical/horizontal padding, -14 font style, -15 font
 * size, -16 font face, -17 font colour, 190/191 images before and after the content.
 */
public final class Attributes {

	public static final Boolean TRUE_VALUE = new Boolean(true);
	public static final Boolean FALSE_VALUE = new Boolean(false);

	public String name;
	public int flags;
	public Background background;
	public Border border;
	private short[] keys;
	private Object[] values;
	private Font font;

	public Attributes() {
		this(null, 0, null, null, null, null);
	}

	public Attributes(String name, int flags, Background background, Border border, short[] keys, Object[] values) {
		this.name = name;
		this.flags = flags;
		this.background = background;
		this.border = border;
		this.keys = keys == null ? new short[0] : keys;
		this.values = values == null ? new Object[0] : values;
	}

	public Object getObject(int key) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == key) {
				return values[i];
			}
		}
		return null;
	}

	public void setValue(int key, Object value) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == key) {
				values[i] = value;
				return;
			}
		}
		short[] newKeys = new short[keys.length + 1];
		Object[] newValues = new Object[keys.length + 1];
		System.arraycopy(keys, 0, newKeys, 0, keys.length);
		System.arraycopy(values, 0, newValues, 0, keys.length);
		newKeys[keys.length] = (short) key;
		newValues[keys.length] = value;
		keys = newKeys;
		values = newValues;
	}

	public void clearValue(int key) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == key) {
				values[i] = null;
			}
		}
	}

	public Integer getInteger(int key) {
		Object value = getObject(key);
		// A colour stored as a lazy value is read as its resolved number.
		if (value instanceof LazyResolvedInt) {
			return new Integer(((LazyResolvedInt) value).resolve());
		}
		return (Integer) value;
	}

	public String getString(int key) {
		return (String) getObject(key);
	}

	public Boolean getBoolean(int key) {
		return (Boolean) getObject(key);
	}

	public LazyResolvedInt getLazyResolvedInt(int key) {
		return (LazyResolvedInt) getObject(key);
	}

	/** A size value from a ScaleCalculator, relative to the given width for percentages. */
	int getSize(int key, int width, int fallback) {
		ScaleCalculator value = (ScaleCalculator) getObject(key);
		return value == null ? fallback : value.scaleValue(width);
	}

	/** Font from the face, style and size keys, with the system defaults for missing keys. */
	public Font getFont() {
		if (font == null) {
			Integer face = getInteger(-16);
			Integer style = getInteger(-14);
			Integer size = getInteger(-15);
			font = Font.getFont(face == null ? Font.FACE_SYSTEM : face.intValue(),
					style == null ? Font.STYLE_PLAIN : style.intValue(), size == null ? Font.SIZE_MEDIUM : size.intValue());
		}
		return font;
	}

	/** The font colour. */
	public int getFontColor() {
		LazyResolvedInt color = getLazyResolvedInt(-17);
		return color == null ? 0 : color.resolve();
	}

	/** Line spacing for wrapped image-font text. */
	public int getLineSpacing(int width) {
		return 1;
	}

	/** Horizontal alignment of image-font text, as a Graphics anchor. */
	public int getTextAlignment() {
		if ((flags & 3) == 3) {
			return Graphics.HCENTER;
		}
		return (flags & 3) == 2 ? Graphics.RIGHT : Graphics.LEFT;
	}

	/** The style's animations; none of the styles has any. */
	public StyleAnimation[] getAnimations() {
		return null;
	}
}
