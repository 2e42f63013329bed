/*
 * Holds two long values in public mutable fields, with no behaviour.
 */
package unnamed;

public final class LongPair {
	public LongPair() {
	}
	
	public long first;
	public long second;
}
