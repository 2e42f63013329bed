package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Serialisable record referring to either a food entry or a budget record.
 * Stores the referenced record's id, its kind, its unique id and a timestamp.
 */
public final class CacheRecord
{
    /** Record kind: 0 for a food entry, 1 for a budget record. */
    public byte kind;
    
    /** Id of the referenced record. */
    private int referencedId;
    
    /** Unique id of the referenced record. */
    public String uniqueId;
    
    /** Timestamp stored with the record. */
    private Date date;
    
    /** Index given when the record is read back from bytes. */
    public int slot;
    
    public CacheRecord() {
    }
    
    public CacheRecord(final FoodEntry foodEntry, final Date date) {
        this.kind = 0;
        this.date = date;
        this.referencedId = foodEntry.getEntryId();
        this.uniqueId = foodEntry.getUniqueId();
    }
    
    public CacheRecord(final BudgetRecord budgetRecord, final Date date) {
        this.kind = 1;
        this.date = date;
        this.referencedId = budgetRecord.slot;
        this.uniqueId = budgetRecord.uniqueId;
    }
    
    /**
     * Fields are read in the order toBytes writes them: uniqueId, time, kind, id. A read error is
     * swallowed, so fields already read keep their values and the rest keep their defaults.
     */
    public CacheRecord(final byte[] array, final int slot) {
        this.slot = slot;
        final ByteArrayInputStream in = new ByteArrayInputStream(array);
        final DataInputStream dataInputStream = new DataInputStream(in);
        try {
            this.uniqueId = dataInputStream.readUTF();
            this.date = new Date(dataInputStream.readLong());
            this.kind = dataInputStream.readByte();
            this.referencedId = dataInputStream.readInt();
            dataInputStream.close();
            in.close();
        }
        catch (Exception ex) {}
    }
    
    public final byte[] toBytes() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(out);
        // uniqueId must not be null, because writeUTF rejects null strings.
        dataOutputStream.writeUTF(this.uniqueId);
        // A null date is stored as 1 ms, so reading it back gives a Date rather than null.
        dataOutputStream.writeLong((this.date == null) ? 1L : this.date.getTime());
        dataOutputStream.writeByte(this.kind);
        dataOutputStream.writeInt(this.referencedId);
        dataOutputStream.close();
        out.close();
        return out.toByteArray();
    }
}
