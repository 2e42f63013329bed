package unnamed;

import mobi.melvivex.app.Kaloriyka;

public final class ScreenPair {
	
	public BaseScreen leftScreen;
	public BaseScreen rightScreen;

	/**
	 * app is not used. Note that the right screen comes before the left one in the arguments.
	 */
	public ScreenPair(Kaloriyka app, BaseScreen rightScreen, BaseScreen leftScreen) {
		this.leftScreen = leftScreen;
		this.rightScreen = rightScreen;
	}
	
}
