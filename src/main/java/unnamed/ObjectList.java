package unnamed;

/**
 * Growable list. The backing array may be longer than the list; the slots after the last element
 * stay null, so a walk over items may stop at the first null.
 */
public final class ObjectList {
	public Object[] items = new Object[4];
	public int size;

	public synchronized void add(Object o) {
		if (size == items.length) {
			Object[] grown = new Object[size * 2];
			System.arraycopy(items, 0, grown, 0, size);
			items = grown;
		}
		items[size++] = o;
	}

	public synchronized Object get(int index) {
		if (index < 0 || index >= size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return items[index];
	}

	public synchronized Object set(int index, Object o) {
		Object old = get(index);
		items[index] = o;
		return old;
	}

	public synchronized Object remove(int index) {
		Object old = get(index);
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
		return old;
	}

	public synchronized boolean remove(Object o) {
		int index = indexOf(o);
		if (index < 0) {
			return false;
		}
		remove(index);
		return true;
	}

	public synchronized int indexOf(Object o) {
		for (int i = 0; i < size; i++) {
			if (items[i].equals(o)) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	public synchronized Object[] toArray(Object[] array) {
		System.arraycopy(items, 0, array, 0, Math.min(size, array.length));
		return array;
	}
}
