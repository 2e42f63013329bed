package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: MicroEmulator's headless device in this JVM, with the build's JAD properties and
 * memory record stores.
 */
public final class Emulator {

	static Common common;
	static NoUiDisplayComponent displayComponent;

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
}
