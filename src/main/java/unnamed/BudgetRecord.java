package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

/**
 * Stored log entry. kind records which constructor built it: 0 from a FoodEntry, 1 from a
 * TextWrapper, and 2 for the daily figure.
 */
public final class BudgetRecord {
    public byte kind;
    public String label;
    public String title;
    public String uniqueId;
    public String categoryName;
    public Date date;
    public Date modifiedDate;
    /**
     * The default is 1 ms after the epoch, so toBytes never has to write a null sync date.
     */
    public Date syncedDate = new Date(1L);
    public float amount;
    public float calories;
    public float protein;
    public float fat;
    public float carbs;
    public int entryId;
    public int slot;
    public int unitIndex;

    public BudgetRecord() {
    }

    public BudgetRecord(FoodEntry foodEntry, String meal, float grams, Date timestamp, String uniqueId) {
        this.kind = 0;
        if (foodEntry.getFoodRef() != null) {
            this.categoryName = foodEntry.getFoodRef().name;
        }
        this.label = meal;
        float unitCalories = foodEntry.getCalories();
        float protein = foodEntry.getProtein();
        float fat = foodEntry.getFat();
        float carbs = foodEntry.getCarbs();
        this.amount = grams;
        // Every per-gram value is divided by the unit multiplier. For example, 150 g with
        // 52 calories per multiplier 100 gives 78 calories. A zero multiplier gives Infinity
        // or NaN in float arithmetic rather than an exception. A missing nutrient (-1) stays -1.
        this.calories = grams * unitCalories / foodEntry.getUnitMultiplier();
        this.protein = protein == -1 ? -1 : grams * protein / foodEntry.getUnitMultiplier();
        this.fat = fat == -1 ? -1 : grams * fat / foodEntry.getUnitMultiplier();
        this.carbs = carbs == -1 ? -1 : grams * carbs / foodEntry.getUnitMultiplier();
        this.title = foodEntry.getName();
        this.entryId = foodEntry.getEntryId();
        this.unitIndex = foodEntry.getUnitIndex();
        this.date = timestamp;
        this.uniqueId = uniqueId;
    }

    public BudgetRecord(float calories, Date timestamp, String uniqueId) {
        this.kind = 2;
        this.calories = calories;
        this.title = "Дневная потребность";
        this.date = timestamp;
        this.uniqueId = uniqueId;
    }

    public BudgetRecord(TextWrapper expense, float minutes, Date timestamp, String uniqueId) {
        this.kind = 1;
        if (expense.category != null) {
            this.categoryName = expense.category.name;
        }
        this.label = "";
        // The profile weight is in kg. For example, 30 minutes with calorieRate -1000
        // and a weight of 70 give 30*-1000*70/10000 = -210.
        this.calories = minutes * expense.calorieRate * LogStore.getInstance().getProfile().getWeight() / 10000.0F;
        this.title = expense.text;
        this.entryId = expense.id;
        this.amount = minutes;
        this.date = timestamp;
        this.uniqueId = uniqueId;
    }

    /**
     * Fields are read in exactly the order toBytes writes them. Any read failure is swallowed, so
     * a truncated payload leaves the remaining fields at their defaults. slot is taken from the
     * index argument, not from the payload.
     */
    public BudgetRecord(byte[] payload, int index) {
        this.slot = index;
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(payload);
        DataInputStream dataInputStream = new DataInputStream(arrayInputStream);

        try {
            this.uniqueId = dataInputStream.readUTF();
            this.date = new Date(dataInputStream.readLong());
            this.kind = dataInputStream.readByte();
            this.categoryName = dataInputStream.readUTF();
            // skips the time at which the record was written
            dataInputStream.readLong();
            this.entryId = dataInputStream.readInt();
            this.title = dataInputStream.readUTF();
            this.label = dataInputStream.readUTF();
            this.amount = dataInputStream.readFloat();
            this.calories = dataInputStream.readFloat();
            this.protein = dataInputStream.readFloat();
            this.fat = dataInputStream.readFloat();
            this.carbs = dataInputStream.readFloat();
            this.unitIndex = dataInputStream.readInt();
            this.modifiedDate = new Date(dataInputStream.readLong());
            this.syncedDate = new Date(dataInputStream.readLong());
            dataInputStream.close();
            arrayInputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Serializes the record into bytes.
     */
    public final byte[] toBytes(boolean keepModifiedDate) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            // uniqueId must be non-null, because writeUTF rejects null. The other strings are
            // written as "" when null. A string longer than 65535 encoded bytes makes writeUTF throw.
            dataOutputStream.writeUTF(this.uniqueId);
            dataOutputStream.writeLong(this.date == null ? 0L : this.date.getTime());
            dataOutputStream.writeByte(this.kind);
            dataOutputStream.writeUTF(this.categoryName == null ? "" : this.categoryName);
            // The write time is stamped on every call, and the reading constructor skips it.
            dataOutputStream.writeLong(System.currentTimeMillis());
            dataOutputStream.writeInt(this.entryId);
            dataOutputStream.writeUTF(this.title == null ? "" : this.title);
            dataOutputStream.writeUTF(this.label == null ? "" : this.label);
            dataOutputStream.writeFloat(this.amount);
            dataOutputStream.writeFloat(this.calories);
            dataOutputStream.writeFloat(this.protein);
            dataOutputStream.writeFloat(this.fat);
            dataOutputStream.writeFloat(this.carbs);
            dataOutputStream.writeInt(this.unitIndex);
            // With false, the record is stamped with the current time. With true, the existing
            // date is kept, or set to 1 ms when unset.
            if (!keepModifiedDate) {
                this.modifiedDate = new Date();
            } else if (this.modifiedDate == null) {
                this.modifiedDate = new Date(1L);
            }

            dataOutputStream.writeLong(this.modifiedDate.getTime());
            this.syncedDate = this.syncedDate != null ? this.syncedDate : new Date(1L);
            dataOutputStream.writeLong(this.syncedDate.getTime());
            dataOutputStream.close();
            outputStream.close();
            // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
            // afterwards.
            return outputStream.toByteArray();
        } catch (Throwable throwable) {
            // A checked IOException escapes unchanged, without being wrapped or declared.
            throw rethrow(throwable);
        }
    }

    /**
     * Kind 0 returns its meal label, and every other kind returns a fixed string.
     */
    public final String describeKind() {
        if (this.kind != 0) {
            return "Расход";
        } else {
            return this.label;
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
