/*
 * A callback through which a single NamedCount result is handed back.
 */
package unnamed;

public interface ResultHandler {
	void handleResult(NamedCount result);
}
