package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record holding a name, a description, a url, four floats, a count and a kind, followed by a
 * length check value.
 */
public final class PersistentItem extends BinaryRecord
{
    public byte kind;
    public float rating;
    public float score;
    public float average;
    public float deviation;
    public String name;
    public String description;
    public String url;
    public int count;
    
    public PersistentItem() {
        this.kind = 0;
        this.name = "";
        this.description = "";
    }
    
    /**
     * The stream must already be past the leading type byte 10 that serialize writes. The stored
     * trailing int is skipped, not compared.
     */
    public final void readFrom(final DataInputStream dataInputStream) throws IOException {
        this.name = dataInputStream.readUTF();
        this.description = dataInputStream.readUTF();
        this.url = dataInputStream.readUTF();
        this.rating = dataInputStream.readFloat();
        this.score = dataInputStream.readFloat();
        this.average = dataInputStream.readFloat();
        this.deviation = dataInputStream.readFloat();
        this.count = dataInputStream.readInt();
        this.kind = dataInputStream.readByte();
        dataInputStream.readInt();
        this.computeLength();
    }
    
    public final byte[] serialize() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(out);
        dataOutputStream.writeByte(10);
        dataOutputStream.writeUTF(this.name);
        dataOutputStream.writeUTF(this.description);
        // url must be set before serializing, because the constructor leaves it null and writeUTF
        // rejects null.
        dataOutputStream.writeUTF(this.url);
        dataOutputStream.writeFloat(this.rating);
        dataOutputStream.writeFloat(this.score);
        dataOutputStream.writeFloat(this.average);
        dataOutputStream.writeFloat(this.deviation);
        dataOutputStream.writeInt(this.count);
        dataOutputStream.writeByte(this.kind);
        dataOutputStream.writeInt(this.computeLength());
        dataOutputStream.close();
        out.close();
        return out.toByteArray();
    }
    
    private int computeLength() {
        // Length of all fields joined as text. Example: name "a", empty description and url, zero
        // floats, count 0 and kind 0 give "a0.00.00.00.000", which is 15.
        return new String(String.valueOf(this.name) + this.description + this.url + this.rating + this.score + this.average + this.deviation + this.count + this.kind).length();
    }
}
