/*
 * Drives the MIDlet lifecycle: the first start builds one GameCanvas, shows it and runs it on a
 * thread; later starts re-show it, and destroy sets state 11 before shutdown.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftPP10 extends MIDlet{
	static GloftPP10 instance;
	static GameCanvas canvas = null;
	static Display display = null;
	public GloftPP10(){
		instance = this;
	}
	public void startApp(){
		if (display == null){
			display = Display.getDisplay(this);
		}
		if (canvas == null)
		{
			canvas = new GameCanvas();
			display.setCurrent(canvas);
			// Starts only once, since canvas stays set and later starts take the else branch.
			new Thread(canvas).start();
		}
		else
		{
			display.setCurrent(canvas);
			canvas.setFullScreenMode(true);
			canvas.showNotify();
		}
	}
	public void pauseApp(){
		canvas.hideNotify();
	}
	public void destroyApp(boolean unconditional){
		if (canvas != null)
		{
			if (GameCanvas.gameState != 11)
			{
				GameCanvas.gameState = 11;
			}
			GameCanvas.shutdown(true);
		}
		notifyDestroyed();
	}
}
