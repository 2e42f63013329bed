/*
 * Key-value node with a precomputed hash and a next link for forming a chain.
 */
package unnamed;

final class HashEntry {
	public final int hash;
	public final Object key;
	public Object value;
	public HashEntry next;

	public HashEntry(int hash, Object key, Object value) {
		this.hash = hash;
		this.key = key;
		this.value = value;
	}
}
