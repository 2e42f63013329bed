package unnamed;

/**
 * Receives the result a screen hands back to the screen that opened it.
 */
public interface ResultListener {
	void onResult(Object result);
}
