/*
 * A hash map from non-null keys to non-null values that uses separate chaining, so each table slot
 * holds a singly linked list of HashEntry nodes. put, get and remove compute the slot the same way
 * from the key's hashCode and walk that chain, comparing keys with equals. Before inserting, put
 * grows the table through resize once the fill percentage exceeds the load factor. values and keys
 * walk the slots in index order and then each chain in order, so their arrays line up index by
 * index and are sized from size.
 */
package unnamed;

public final class EntryList {

    public HashEntry[] table;
    public int size;

    private final boolean isPowerOfTwo;
    private final int loadFactor;

    public EntryList() {
        this(16, 75);
    }

    private EntryList(int initialCapacity, int loadPercent) {
        // the table size and load factor are fixed; the arguments are not used
        int power;
        // The loop doubles power from 1 through 2, 4, 8 and 16 to 32, which is not 21. So
        // isPowerOfTwo is false and every slot index is taken by remainder.
        for(power=1; power<21; power=power<<1);
        isPowerOfTwo = power == 21;
        table = new HashEntry[21];
        loadFactor = 75;
    }

    public final Object put(Object key, final Object value) {
        if (key == null || value == null) throw new IllegalArgumentException("HashMap cannot accept null key ["+key+"] or value ["+value+"].");
        // The check uses the size before this put, even when the key is already present. With 21
        // slots, size 16 gives 1600/21 = 76 > 75, so the table grows before a 17th entry is
        // stored.
        if (((size*100) / table.length) > loadFactor) {
            resize();
        }
        final Object curVal;
        // Clearing the sign bit keeps the remainder non-negative; for example, a hash of 44 lands
        // in slot 44 % 21 = 2.
        final int hash = key.hashCode();
        final int index;
        if (isPowerOfTwo) {
            index = hash&0x7FFFFFFF & (table.length-1);
        } else {
            index = (hash&0x7FFFFFFF) % table.length;
        }
        HashEntry slot = table[index];
        if (slot == null) {
            slot = new HashEntry(hash, key, value);
            table[index] = slot;
            size++;
            return null;
        }
        // An equal key has its value replaced in place and the old value returned; otherwise the
        // new node is appended after the chain's last node.
        do {
            if (slot.key.equals(key)) {
                curVal = slot.value;
                slot.value = value;
                return curVal;
            }
            if (slot.next == null) {
                break;
            }
            slot = slot.next;
        } while (true);
        slot.next = new HashEntry(hash, key, value);
        size++;
        return null;
    }

    public final Object get(Object key) {
        if (key == null) throw new IllegalArgumentException();
        final int index;
        if (isPowerOfTwo) {
            index = key.hashCode()&0x7FFFFFFF & (table.length-1);
        } else {
            index = (key.hashCode()&0x7FFFFFFF) % table.length;
        }
        HashEntry slot = table[index];
        // traverse chain until target is found
        if (slot == null) {
            return null;
        }
        do {
            if (slot.key.equals(key)) {
                return slot.value;
            }
            if (slot.next == null) {
                return null;
            }
            slot = slot.next;
        } while(true);
    }

    public final Object remove(Object key) {
        if (key == null) throw new IllegalArgumentException();
        final int index;
        if (isPowerOfTwo) {
            index = key.hashCode()&0x7FFFFFFF & (table.length-1);
        } else {
            index = (key.hashCode()&0x7FFFFFFF) % table.length;
        }
        HashEntry slot = table[index];
        // traverse chain until target is found
        if (slot == null) {
            return null;
        }
        // prevSlot trails slot by one node so that a match can be unlinked; the table is never
        // shrunk.
        HashEntry prevSlot = null;
        do {
            if (slot.key.equals(key)) {
                // matches, remove entry from chain
                if (prevSlot == null) {
                    // removing from start of list
                    table[index] = slot.next;
                } else {
                    prevSlot.next = slot.next;
                }
                size--;
                return slot.value;
            }
            // not found, try next element in chain
            if (slot.next == null) {
                return null;
            }
            prevSlot = slot;
            slot = slot.next;
        } while(true);
    }

    public final Object[] values() {
        // Results come out in slot order, so their order can change after resize redistributes the
        // nodes.
        final Object[] valueArr = new Object[size];
        int index = 0;
        for (int i = 0; i < table.length; i++) {
            HashEntry slot = table[i];
            while (slot != null) {
                valueArr[index] = slot.value;
                index++;
                slot = slot.next;
            }
        }
        return valueArr;
    }

    public final Object[] keys() {
        final Object[] keysArr = new Object[size];
        int index = 0;
        for (int i = 0; i < table.length; i++) {
            HashEntry slot = table[i];
            while (slot != null) {
                keysArr[index] = slot.key;
                index++;
                slot = slot.next;
            }
        }
        return keysArr;
    }

    public final String toString() {
        // super.toString() gives Object's class-name-and-hash form, which is followed by one value
        // per line in values() order. The 23 characters per entry only set the initial capacity.
        StringBuffer sb = new StringBuffer(size * 23);
        sb.append(super.toString()).append("{\n");
        final Object[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            sb.append(vals[i]);
            sb.append('\n');
        }
        sb.append('}');
        return sb.toString();
    }

    private void resize() {
        final int newLength;
        // With isPowerOfTwo false the new length is 2n - 1, so 21 grows to 41 and then to 81.
        if (isPowerOfTwo) {
            newLength =  table.length << 1;
        } else {
            newLength =  (table.length << 1)-1;
        }
        final HashEntry[] newTable = new HashEntry[newLength];
        for (int i = 0; i < table.length; i++) {
            HashEntry slot = table[i];
            HashEntry movedSlot;
            // Each node is appended at the tail of its new chain. slot.next is read before
            // movedSlot.next is cleared, because clearing first would lose the rest of the old
            // chain. The clearing itself keeps the moved node from carrying its old followers into
            // the new chain.
            while (slot != null) {
                final int hashIndex;
                if (isPowerOfTwo) {
                    hashIndex = slot.hash&0x7FFFFFFF & (newLength-1);
                } else {
                    hashIndex = (slot.hash&0x7FFFFFFF) % newLength;
                }
                HashEntry newTableSlot = newTable[hashIndex];
                if (newTableSlot == null) {
                    newTable[hashIndex] = slot;
                } else {
                    while (newTableSlot.next != null) {
                        newTableSlot = newTableSlot.next;
                    }
                    newTableSlot.next = slot;
                }

                movedSlot = slot;
                slot = slot.next;
                movedSlot.next = null;
            }
        }
        table = newTable;
    }



}
