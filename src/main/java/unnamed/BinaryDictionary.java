package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Read-only built-in catalogue, loaded whole from the resource /db<id>.dat. The resource holds,
 * until its end, a UTF category path and an int n followed by n products, each a UTF name, the
 * floats kcal, protein, fat and carbs (per unit base, -1 = unknown) and a byte unit index. Entry
 * ids are id*100000 + the product's index in the file, so the file may only grow at its end.
 */
public final class BinaryDictionary extends ProductCatalog {
	private final int id;
	private final Vector foods = new Vector();

	public BinaryDictionary(int id, String title) throws IOException {
		this.id = id;
		this.title = title;
		this.categories = new Vector();
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/db" + id + ".dat"));
		try {
			while (in.available() > 0) {
				Dictionary category = new Dictionary(in.readUTF(), 0, 0);
				categories.addElement(category);
				for (int n = in.readInt(); n > 0; n--) {
					FoodEntry food = new FoodEntry(id * 100000 + foods.size(), in.readUTF(), in.readFloat(),
							in.readFloat(), in.readFloat(), in.readFloat(), in.readByte(), "");
					category.add(food);
					foods.addElement(food);
				}
			}
		} finally {
			in.close();
		}
	}

	public final int getCatalogId() {
		return id;
	}

	public final FoodEntry getEntry(int entryId) {
		int n = entryId - id * 100000;
		return n >= 0 && n < foods.size() ? (FoodEntry) foods.elementAt(n) : null;
	}

	public final TextWrapper getDetail(int entryId) {
		return null;
	}

	public final Vector searchAll(String categoryPath) {
		Vector result = new Vector();
		for (int i = 0; i < foods.size(); i++) {
			FoodEntry food = (FoodEntry) foods.elementAt(i);
			if (food.getFoodRef().name.equals(categoryPath)) {
				result.addElement(food);
			}
		}
		return result;
	}

	/**
	 * Case-insensitive substring match on names, as in ProductStore.
	 */
	public final Vector filter(String query) {
		Vector result = new Vector();
		for (int i = 0; i < foods.size(); i++) {
			FoodEntry food = (FoodEntry) foods.elementAt(i);
			if (food.getName().toUpperCase().indexOf(query.toUpperCase()) >= 0) {
				result.addElement(food);
			}
		}
		return result;
	}
}
