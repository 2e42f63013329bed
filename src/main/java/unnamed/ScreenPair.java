package unnamed;

import mobi.melvivex.app.Kaloriyka;

public final class ScreenPair {
	
	public BaseScreen toScreen;
	public BaseScreen fromScreen;

	/**
	 * app is not used. Note that the screen left from comes before the screen gone to in the arguments.
	 */
	public ScreenPair(Kaloriyka app, BaseScreen fromScreen, BaseScreen toScreen) {
		this.toScreen = toScreen;
		this.fromScreen = fromScreen;
	}
	
}
