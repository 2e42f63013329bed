package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: MicroEmulator's headless device in this JVM, with the build's JAD properties and
 * memory record stores, and the app driven on it as a user would: keys, taps, soft-key commands
 * and the native editors.
 */
public final class Emulator {

	static Common common;
	static NoUiDisplayComponent displayComponent;
	static MIDletAccess midlet;
	/** Set when the app ends itself (notifyDestroyed). */
	static boolean destroyed;

	public static synchronized Common init() throws Exception {
		if (common != null) {
			return common;
		}
		System.setProperty("java.awt.headless", "true");
		displayComponent = new NoUiDisplayComponent();
		EmulatorContext ctx = new EmulatorContext() {
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return Emulator.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common c = new Common(ctx) {
			{
				InputStream in = new FileInputStream("target/Kaloriyka.jad");
				jad.read(in);
				in.close();
			}

			public void notifyDestroyed(org.microemu.MIDletContext context) {
				destroyed = true;
			}
		};
		c.setDevice(DeviceImpl.create(ctx, Emulator.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
		common = c;
		resetRms();
		return c;
	}

	/** Empties every record store: the memory stores are global to this JVM. */
	public static void resetRms() throws Exception {
		init().setRecordStoreManager(new MemoryRecordStoreManager());
		MIDletBridge.getRecordStoreManager().init(common);
	}

	/**
	 * Starts the app on empty record stores, as a new phone, and waits for its tabs. The MIDlet
	 * is made once per JVM (its canvas is a singleton); later starts pause it and start it again.
	 */
	public static void start() throws Exception {
		init();
		if (midlet == null) {
			midlet = MIDletBridge.getMIDletAccess(new Kaloriyka());
		} else {
			revive();
			midlet.pauseApp();
		}
		resetRms();
		Field profile = LogStore.class.getDeclaredField("userProfile");
		profile.setAccessible(true);
		profile.set(LogStore.getInstance(), null);
		restart();
	}

	/** Starts the paused app again, keeping its record stores. */
	static void restart() throws Exception {
		midlet.startApp();
		waitFor("Kcal");
	}

	static DisplayAccess display() {
		return midlet.getDisplayAccess();
	}

	/** The shown in-canvas screen: the selected tab's or the one shown alone. */
	static ListView screen() {
		Object current = MainCanvas.instance.getCurrentScreen();
		return current instanceof TabbedPane ? (ListView) ((TabbedPane) current).getCurrentItem().owner() : (ListView) current;
	}

	/** The texts of the shown screen's items, one per line. */
	static String text() {
		ListView view = screen();
		return view == null || view.container == null ? "" : text(view);
	}

	private static void collect(Item item, StringBuffer out) {
		if (item instanceof TextLabel && ((TextLabel) item).getText() != null) {
			out.append(((TextLabel) item).getText()).append('\n');
		}
		if (item instanceof ItemGroup) {
			for (int i = 0; i < ((ItemGroup) item).size(); i++) {
				collect(((ItemGroup) item).getItem(i), out);
			}
		}
	}

	/** Waits until the shown screen's texts contain the given text. */
	static void waitFor(String expected) throws Exception {
		for (int i = 0; i < 100 && shown().indexOf(expected) < 0; i++) {
			Thread.sleep(50);
		}
		if (shown().indexOf(expected) < 0) {
			throw new AssertionError("\"" + expected + "\" not shown in:\n" + text());
		}
	}

	/** The shown texts, or nothing while a background thread is refilling the screen. */
	private static String shown() {
		try {
			return text();
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** Presses and releases each key, e.g. Canvas key codes or the digits '0'..'9'. */
	static void key(int... keyCodes) throws Exception {
		for (int i = 0; i < keyCodes.length; i++) {
			display().keyPressed(keyCodes[i]);
			display().keyReleased(keyCodes[i]);
			settle();
		}
	}

	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int RIGHT = -4;
	static final int FIRE = -5;

	/** Taps the point of the screen laid out for the mode the last switch asked for. */
	static void tap(int x, int y) throws Exception {
		settle();
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	/**
	 * Chooses the command with the label on the shown screen as a user does: by its soft key, or
	 * from the phone's Menu when the soft keys have no room for it. Soft keys show only outside
	 * full-screen mode.
	 */
	static void command(String label) throws Exception {
		settle();
		Displayable shown = display().getCurrent();
		if (display().isFullScreenMode()) {
			throw new AssertionError("no soft keys on " + shown);
		}
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			javax.microedition.lcdui.Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				if (onSoftKey(command)) {
					display().commandAction(command, shown);
				} else {
					display().commandAction(List.SELECT_COMMAND, menuAt(label));
				}
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + shown);
	}

	/** Opens the phone's Menu and moves its selection to the command with the label. */
	static List menuAt(String label) throws Exception {
		CommandManager.getInstance().commandAction(CommandManager.CMD_MENU);
		settle();
		List menu = (List) display().getCurrent();
		for (int j = 0; j < menu.size(); j++) {
			if (menu.getString(j).equals(label)) {
				menu.setSelectedIndex(j, true);
			}
		}
		return menu;
	}

	private static boolean onSoftKey(javax.microedition.lcdui.Command command) {
		Vector buttons = DeviceFactory.getDevice().getSoftButtons();
		for (int i = 0; i < buttons.size(); i++) {
			if (((SoftButton) buttons.elementAt(i)).getCommand() == command) {
				return true;
			}
		}
		return false;
	}

	/** Types into the native text editor shown by a text field, and confirms. */
	static void type(String text) throws Exception {
		((TextField) editor().get(0)).setString(text);
		command("OK");
	}

	/** Picks a date in the native date editor shown by a date field, and confirms. */
	static void pick(Date date) throws Exception {
		((DateField) editor().get(0)).setDate(date);
		command("OK");
	}

	private static Form editor() throws Exception {
		for (int i = 0; i < 40 && !(display().getCurrent() instanceof Form); i++) {
			Thread.sleep(50);
		}
		return (Form) display().getCurrent();
	}

	/** Lets the event thread handle what was queued. */
	static void settle() throws Exception {
		Thread.sleep(150);
		display().serviceRepaints();
	}

	/** Makes the device a keypad phone (no touch screen) or a touch phone. */
	static void keypad(boolean keypad) throws Exception {
		Field touch = DeviceFactory.getDevice().getClass().getSuperclass().getDeclaredField("hasPointerEvents");
		touch.setAccessible(true);
		touch.setBoolean(DeviceFactory.getDevice(), !keypad);
	}

	/** The texts of the given screen's items, one per line, shown or not. */
	static String text(ListView view) {
		StringBuffer out = new StringBuffer();
		collect(view.container, out);
		return out.toString();
	}

	/**
	 * Registers the app with the emulator again when it has ended itself: notifyDestroyed drops
	 * it, and the display then paints nothing more in this JVM.
	 */
	static void revive() {
		if (MIDletBridge.getMIDletContext(midlet.midlet) == null) {
			MIDletBridge.registerMIDletContext(new org.microemu.MIDletContext() {
				{
					setMIDletAccess(midlet);
				}
			});
		}
	}

	/** This phone's record stores, to start the app on again with use(stores). */
	static Object stores() throws Exception {
		return init().getRecordStoreManager();
	}

	/** Pauses the app and starts it again on another phone's record stores. */
	static void use(Object stores) throws Exception {
		midlet.pauseApp();
		common.setRecordStoreManager((org.microemu.RecordStoreManager) stores);
		Field profile = LogStore.class.getDeclaredField("userProfile");
		profile.setAccessible(true);
		profile.set(LogStore.getInstance(), null);
		restart();
	}
}
