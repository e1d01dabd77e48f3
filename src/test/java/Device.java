import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// MicroEmulator's device without a window, as its Headless launcher builds it, for tests that need a Canvas
// or a screen to draw on.
@SuppressWarnings("unchecked")
class Device implements EmulatorContext {
    private DisplayComponent component = new NoUiDisplayComponent();
    private InputMethod input = new J2SEInputMethod();
    private DeviceDisplay display = new J2SEDeviceDisplay(this);
    private FontManager fonts = new J2SEFontManager();

    static Graphics screen;

    // the device once, then a quiet game with no key down for each test
    static void start() {
        // The emulator device is opened once per JVM. Later calls only reset the game's sound and
        // keys.
        if (DeviceFactory.getDevice() == null) open();
        // One SoundPlayer is shared by all tests. It stays muted unless a test unmutes it, as
        // SoundTest does.
        if (GameCanvas.sound == null) GameCanvas.sound = new SoundPlayer(true);
        GameCanvas.muted = true;
        GameCanvas.resetKeys();
    }

    private static void open() {
        List params = new ArrayList();
        // Record stores are kept in memory, so saves live only as long as the JVM.
        params.add("--rms");
        params.add("memory");
        // A portrait 320x480 screen. The game's 480x320 frame lies rotated on it, as ScreensTest
        // shows.
        params.add("--resizableDevice");
        params.add("320");
        params.add("480");
        new Common(new Device()).initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // An off-screen landscape image the size of the game frame, for drawFrame.
        screen = Image.createImage(480, 320).getGraphics();
    }

    // frames of play while the hero is in the game (state 8)
    static void run(int frames, int keys) {
        // A death, hint or exit leaves state 8 and ends the loop, so frames is an upper bound.
        for (int i = 0; i < frames && GameCanvas.gameState == 8; i++) frame(keys);
    }

    // frames with the keys left as they are, as a held key is: one the game used up stays up until let go
    static void hold(int frames) {
        for (int i = 0; i < frames && GameCanvas.gameState == 8; i++) frame(GameCanvas.keysDown);
    }

    // one frame of the game as its loop runs it: the logic, then the drawing, which also steps the animations
    static void frame(int keys) {
        // Only keysDown is set here. A press that must count as new is put in keysNew by the
        // caller.
        GameCanvas.keysDown = keys;
        GameCanvas.tick();
        GameCanvas.drawFrame(screen);
    }

    public DisplayComponent getDisplayComponent() { return component; }
    public InputMethod getDeviceInputMethod() { return input; }
    public DeviceDisplay getDeviceDisplay() { return display; }
    public FontManager getDeviceFontManager() { return fonts; }
    /**
     * Resources come from the test classpath.
     */
    public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
    public boolean platformRequest(String url) { return false; }
}
