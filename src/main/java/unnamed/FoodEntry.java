package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

/**
 * Simple data container for a single food entry.
 */
public final class FoodEntry {
	/**
	 * Field order is the wire order shared by the byte constructor and serialize: reference name,
	 * name, four scaled ints, unitIndex, uniqueId, updatedAt, syncedAt. Changing one side alone
	 * breaks reading stored entries.
	 */
	private int entryId;
	private String name;
	private float calories;
	private float protein;
	private float fat;
	private float carbs;
	private int unitIndex;
	private String uniqueId;

	private Dictionary foodRef;

	private Date updatedAt;
	private Date syncedAt = new Date(1);

	private static String[] UNIT_LABELS = { "100 г", "100 мл", "шт.", "порц." };

	public static final String[] UNITS = { "г", "мл", "шт.", "порц." };

	public FoodEntry(int entryId, String name, float calories, float protein, float fat, float carbs, int unitIndex,
			String uniqueId) {
		this.entryId = entryId;
		this.name = name;
		this.calories = calories;
		this.protein = protein;
		this.fat = fat;
		this.carbs = carbs;
		this.unitIndex = unitIndex;
		this.uniqueId = uniqueId;
	}

	/**
	 * Обратное преобразование из потока
	 */
	public FoodEntry(byte[] arr, int entryId) {
		this.entryId = entryId;
		ByteArrayInputStream bais = new ByteArrayInputStream(arr);

		DataInputStream dis = new DataInputStream(bais);

		try {

			// Only the reference name is stored, so the Dictionary is rebuilt from it with zeros
			// for the other two arguments.
			foodRef = new Dictionary(dis.readUTF(), 0, 0);
			name = dis.readUTF();

			// floats are stored as int x10
			calories = dis.readInt() / 10f;
			// The cast truncates toward zero, so one decimal survives: 12.37 is written as 123 and
			// read back as 12.3.
			protein = dis.readInt() / 10f;
			fat = dis.readInt() / 10f;
			carbs = dis.readInt() / 10f;

			unitIndex = dis.readInt();
			uniqueId = dis.readUTF();

			updatedAt = new Date(dis.readLong());
			syncedAt = new Date(dis.readLong());

			dis.close();
			bais.close();
		} catch (Exception e) {
			// On short or unreadable input the entry keeps whatever was read so far; later fields
			// stay at their defaults, with updatedAt null and syncedAt at Date(1).
			return;
		}

	}

	/**
	 * Преобразование для записи в поток
	 */
	public final byte[] toBytes() {
		return serialize(false);
	}

	/**
	 * Requires foodRef, name and uniqueId to be non-null, since writeUTF and foodRef.name need them.
	 * With keepUpdatedAt false, every call restamps updatedAt with the current time, so toBytes
	 * changes the object; with keepUpdatedAt true an existing updatedAt is kept.
	 */
	public final byte[] serialize(boolean keepUpdatedAt) {
		try {
			ByteArrayOutputStream baos = null;
			DataOutputStream s = null;
			baos = new ByteArrayOutputStream();
			s = new DataOutputStream(baos);

			s.writeUTF(foodRef.name);
			s.writeUTF(name);

			// floats are stored as int x10
			s.writeInt((int) (calories * 10));
			s.writeInt((int) (protein * 10));
			s.writeInt((int) (fat * 10));
			s.writeInt((int) (carbs * 10));

			s.writeInt(unitIndex);
			s.writeUTF(uniqueId);

			if (!keepUpdatedAt) {
				updatedAt = new Date();
			} else if (updatedAt == null) {
				updatedAt = new Date(1);
			}
			s.writeLong(updatedAt.getTime());

			syncedAt = (syncedAt != null) ? syncedAt : new Date(1);
			s.writeLong(syncedAt.getTime());

			s.close();
			baos.close();

			// Closing a ByteArrayOutputStream leaves its buffer readable, so reading it after
			// close is valid.
			return baos.toByteArray();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final String getUnitLabel() {
		// unitIndex must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		return UNIT_LABELS[unitIndex];
	}

	public final int getEntryId() {
		return entryId;
	}

	public final void setCalories(float calories) {
		this.calories = calories;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final String getCaloriesText() {
		return Float.toString(calories);
	}

	public final float getCalories() {
		return calories;
	}

	public final int getUnitIndex() {
		return unitIndex;
	}

	public final void setUnitIndex(int u) {
		this.unitIndex = u;
	}

	public final int getUnitMultiplier() {

		// Indices 0 and 1 are per-100 units (100 g, 100 ml) and 2 and 3 are per item, matching
		// UNIT_LABELS. Any other index gives 0.
		switch (unitIndex) {
		case 0:
			return 100;
		case 1:
			return 100;
		case 2:
			return 1;
		case 3:
			return 1;
		}

		return 0;
	}

	public final Dictionary getFoodRef() {
		return foodRef;
	}

	public final void setFoodRef(Dictionary ref) {
		this.foodRef = ref;
	}

	public final String getUniqueId() {
		return uniqueId;
	}

	public final float getProtein() {
		return protein;
	}

	public final void setProtein(float protein) {
		this.protein = protein;
	}

	public final void setEntryId(int entryId) {
		this.entryId = entryId;
	}

	public final float getFat() {
		return fat;
	}

	public final void setFat(float fat) {
		this.fat = fat;
	}

	public final float getCarbs() {
		return carbs;
	}

	public final void setCarbs(float carbs) {
		this.carbs = carbs;
	}

	public final Date getUpdatedAt() {
		return updatedAt;
	}

	public final Date getSyncedAt() {
		return syncedAt;
	}

	public final void setSyncedAt(Date d) {
		this.syncedAt = d;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Callers write "throw sneakyThrow(t)" so the compiler sees the method end, while the
		// checked exception passes through undeclared.
		throw (T) thrown;
	}

}
