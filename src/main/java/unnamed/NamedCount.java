/*
 * Pairs a name with an int count, both set at construction.
 */
package unnamed;

public final class NamedCount {
	String name;
	int count;

	public NamedCount(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
