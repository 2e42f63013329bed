package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record holding a name, a category name, a unique id, four floats, a unit index and a kind,
 * followed by a length check value.
 */
public final class PersistentItem extends BinaryRecord
{
    public byte kind;
    public float calories;
    public float protein;
    public float fat;
    public float carbs;
    public String name;
    public String categoryName;
    public String uniqueId;
    public int unitIndex;
    
    public PersistentItem() {
        this.kind = 0;
        this.name = "";
        this.categoryName = "";
    }
    
    /**
     * The stream must already be past the leading type byte 10 that serialize writes. The stored
     * trailing int is skipped, not compared.
     */
    public final void readFrom(final DataInputStream dataInputStream) throws IOException {
        this.name = dataInputStream.readUTF();
        this.categoryName = dataInputStream.readUTF();
        this.uniqueId = dataInputStream.readUTF();
        this.calories = dataInputStream.readFloat();
        this.protein = dataInputStream.readFloat();
        this.fat = dataInputStream.readFloat();
        this.carbs = dataInputStream.readFloat();
        this.unitIndex = dataInputStream.readInt();
        this.kind = dataInputStream.readByte();
        dataInputStream.readInt();
        this.computeLength();
    }
    
    public final byte[] serialize() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(out);
        dataOutputStream.writeByte(10);
        dataOutputStream.writeUTF(this.name);
        dataOutputStream.writeUTF(this.categoryName);
        // uniqueId must be set before serializing, because the constructor leaves it null and
        // writeUTF rejects null.
        dataOutputStream.writeUTF(this.uniqueId);
        dataOutputStream.writeFloat(this.calories);
        dataOutputStream.writeFloat(this.protein);
        dataOutputStream.writeFloat(this.fat);
        dataOutputStream.writeFloat(this.carbs);
        dataOutputStream.writeInt(this.unitIndex);
        dataOutputStream.writeByte(this.kind);
        dataOutputStream.writeInt(this.computeLength());
        dataOutputStream.close();
        out.close();
        return out.toByteArray();
    }
    
    private int computeLength() {
        // Length of all fields joined as text. Example: name "a", empty categoryName and uniqueId,
        // zero floats, unitIndex 0 and kind 0 give "a0.00.00.00.000", which is 15.
        return new String(String.valueOf(this.name) + this.categoryName + this.uniqueId + this.calories + this.protein + this.fat + this.carbs + this.unitIndex + this.kind).length();
    }
}
