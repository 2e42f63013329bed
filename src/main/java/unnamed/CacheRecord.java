package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Serialisable record referring to either a food entry or a budget record.
 * Stores the referenced record's id, its kind, its text and a timestamp.
 */
public final class CacheRecord
{
    /** Record kind: 0 for a food entry, 1 for a budget record. */
    public byte kind;
    
    /** Id of the referenced record. */
    private int revision;
    
    /** Note text of the referenced record. */
    public String text;
    
    /** Timestamp stored with the record. */
    private Date date;
    
    /** Index given when the record is read back from bytes. */
    public int pageIndex;
    
    public CacheRecord() {
    }
    
    public CacheRecord(final FoodEntry foodEntry, final Date date) {
        this.kind = 0;
        this.date = date;
        this.revision = foodEntry.getEntryId();
        this.text = foodEntry.getNote();
    }
    
    public CacheRecord(final BudgetRecord budgetRecord, final Date date) {
        this.kind = 1;
        this.date = date;
        this.revision = budgetRecord.slot;
        this.text = budgetRecord.note;
    }
    
    /**
     * Fields are read in the order toBytes writes them: text, time, kind, id. A read error is
     * swallowed, so fields already read keep their values and the rest keep their defaults.
     */
    public CacheRecord(final byte[] array, final int pageIndex) {
        this.pageIndex = pageIndex;
        final ByteArrayInputStream in = new ByteArrayInputStream(array);
        final DataInputStream dataInputStream = new DataInputStream(in);
        try {
            this.text = dataInputStream.readUTF();
            this.date = new Date(dataInputStream.readLong());
            this.kind = dataInputStream.readByte();
            this.revision = dataInputStream.readInt();
            dataInputStream.close();
            in.close();
        }
        catch (Exception ex) {}
    }
    
    public final byte[] toBytes() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(out);
        // text must not be null, because writeUTF rejects null strings.
        dataOutputStream.writeUTF(this.text);
        // A null date is stored as 1 ms, so reading it back gives a Date rather than null.
        dataOutputStream.writeLong((this.date == null) ? 1L : this.date.getTime());
        dataOutputStream.writeByte(this.kind);
        dataOutputStream.writeInt(this.revision);
        dataOutputStream.close();
        out.close();
        return out.toByteArray();
    }
}
