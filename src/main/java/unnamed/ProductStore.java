package unnamed;

import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Product catalog kept in two record stores, one for food entries and one for categories.
 * Categories are also cached in index, keyed by name.
 */
public final class ProductStore extends ProductCatalog {
	private static int instances = 0;

	private RecordStore entryStore;
	private RecordStore categoryStore;
	private EntryList index;
	private RecordEnumeration enumerator = null;

	public ProductStore() {
		this.title = "Мой справочник";

		// Open failures are swallowed and leave the store fields null.
		try {
			this.entryStore = RecordStore.openRecordStore("MyProdsE", true);
			this.categoryStore = RecordStore.openRecordStore("MyProdsC", true);
		} catch (RecordStoreFullException e) {
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}

		// Load categories from category record store into index
		this.index = new EntryList();
		// A null store or an unreadable record ends loading in this catch, and the index keeps
		// only what was read so far.
		try {
			RecordEnumeration enumeration = this.categoryStore.enumerateRecords(null, null, false);
			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] data = this.categoryStore.getRecord(recordId);
				Dictionary category = new Dictionary(data, recordId);
				this.index.put(category.name, category);
			}
		} catch (Exception e) {
		}
	}

	public final int getRecordCount() {
		int count = 0;

		try {
			count = this.entryStore.getNumRecords();
		} catch (RecordStoreNotOpenException e) {
		}

		return count;
	}

	public final int getCatalogId() {
		return 0;
	}

	/**
	 * The values are the cached category objects, not food entries.
	 */
	public final Vector getCategories() {
		Vector result = new Vector();
		Object[] values = this.index.values();

		for (int i = 0; i < values.length; i++) {
			result.addElement(values[i]);
		}

		return result;
	}

	public final String[] getNames() {
		Object[] keys = this.index.keys();
		String[] names = new String[keys.length];

		for (int i = 0; i < keys.length; i++) {
			names[i] = (String) keys[i];
		}

		return names;
	}

	/**
	 * categoryPath must equal a category name exactly. An unknown name gives an empty vector.
	 */
	public final Vector searchAll(String categoryPath) {
		Dictionary category = (Dictionary) this.index.get(categoryPath);
		if (category == null) {
			return new Vector(0);
		}

		EntryList entryRecordIds = category.entries;
		Vector result = new Vector(entryRecordIds.size);

		// Resolve each record ID to an actual FoodEntry
		Object[] ids = entryRecordIds.keys();
		for (int i = 0; i < ids.length; i++) {
			// A record that cannot be read or parsed is skipped, and the others are still
			// returned.
			try {
				byte[] data = this.entryStore.getRecord((Integer) ids[i]);
				FoodEntry entry = new FoodEntry(data, ((Integer) ids[i]).intValue());
				result.addElement(entry);
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * This is a case-insensitive substring match on entry names, so an empty query matches every
	 * entry. The first failure ends the scan and returns what matched so far.
	 */
	public final Vector filter(String query) {
		Vector result = new Vector();

		try {
			RecordEnumeration enumeration = this.entryStore.enumerateRecords(null, null, false);
			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] data = this.entryStore.getRecord(recordId);
				FoodEntry entry = new FoodEntry(data, recordId);

				String name = entry.getName().toUpperCase();
				if (name.indexOf(query.toUpperCase()) >= 0) {
					result.addElement(entry);
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Gets or creates a category by path name.
	 * If a category with the given name already exists in the index, it is returned.
	 * Otherwise, a new category is created, persisted to the store, and added to the index.
	 *
	 * @param name the category name/path
	 * @return the Dictionary (category) for the given name
	 */
	public final Dictionary getOrCreateCategory(String name) {
		Dictionary existing = (Dictionary) this.index.get(name);
		if (existing != null) {
			return existing;
		}

		try {
			// The ID is read before addRecord so it can be stored inside the record. This holds
			// only if nothing else adds to this store in between.
			int recordId = this.categoryStore.getNextRecordID();
			Dictionary category = new Dictionary(name, recordId, 0);
			byte[] data = category.toBytes();
			this.categoryStore.addRecord(data, 0, data.length);
			this.index.put(name, category);
			return category;
		} catch (Exception e) {
			// The failure leaves through rethrow as an undeclared checked exception.
			throw rethrow(new IllegalAccessException());
		}
	}

	/**
	 * Saves (updates) a category record in the persistent category store.
	 *
	 * @param category the dictionary to save
	 */
	private void saveCategory(Dictionary category) {
		try {
			byte[] data = category.toBytes();
			// category.recordId is the record ID that gets overwritten. Write errors are dropped,
			// so the cache can differ from the stored record.
			this.categoryStore.setRecord(category.recordId, data, 0, data.length);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Adds a new product (food entry) to the store.
	 * Creates or retrieves the category, creates the FoodEntry,
	 * adds it to the category and persists both.
	 *
	 * @param categoryName category path/name
	 * @param name         product name
	 * @return the newly created FoodEntry
	 */
	public final FoodEntry addProduct(String categoryName, String name,
									  float calories, float protein, float fat, float carbs,
									  int unitIndex, String uniqueId) {
		try {
			FoodEntry entry = new FoodEntry(0, name, calories, protein, fat, carbs, unitIndex, uniqueId);
			Dictionary category = getOrCreateCategory(categoryName);

			// The entry takes the next record ID before it joins the category and is serialized,
			// so both carry the ID that addRecord is about to assign.
			int recordId = this.entryStore.getNextRecordID();
			entry.setEntryId(recordId);

			category.add(entry);
			// The category is saved before the entry record is added.
			saveCategory(category);

			byte[] data = entry.toBytes();
			this.entryStore.addRecord(data, 0, data.length);

			return entry;
		} catch (Exception e) {
			throw rethrow(new IllegalAccessException(e.toString()));
		}
	}

	/**
	 * Updates an existing product (food entry): adjusts the category
	 * lists and saves the updated entry.
	 *
	 * @param entry the FoodEntry with updated values
	 */
	public final void updateProduct(FoodEntry entry) {
		try {
			String newCategoryName = entry.getFoodRef().name;

			// Check if the new category already exists in the index
			Dictionary existingCategory = (Dictionary) this.index.get(newCategoryName);
			// Check if the category is new or the entry is not yet in it
			if (existingCategory == null || !existingCategory.contains(entry)) {
				// Search all categories and remove the entry from its old one
				Object[] categories = this.index.values();
				// Only the first category holding the entry is changed.
				for (int i = 0; i < categories.length; i++) {
					Dictionary cat = (Dictionary) categories[i];
					if (cat.contains(entry)) {
						cat.remove(entry);
						saveCategory(cat);
						break;
					}
				}
				// Add the entry to the category, created with proper ID if it doesn't exist
				Dictionary created = getOrCreateCategory(newCategoryName);
				created.add(entry);
				saveCategory(created);
			}

			// Persist the updated entry to the entry record store
			byte[] data = entry.toBytes();
			this.entryStore.setRecord(entry.getEntryId(), data, 0, data.length);
		} catch (Exception e) {
			throw rethrow(new IllegalAccessException(e.toString()));
		}
	}

	/**
	 * Deletes a category and all entries inside it.
	 *
	 * @param category the category to destroy
	 */
	private void deleteCategory(Dictionary category) {
		Object[] ids = category.entries.keys();

		try {
			// The category is removed from the index first, so a failure below still hides it from
			// lookups.
			this.index.remove(category.name);

			// Delete all entries in this category
			for (int i = 0; i < ids.length; i++) {
				// Each record is read before it is deleted, because the removed entry goes to the
				// sync log. Any failure stops the loop and leaves the later records and the
				// category record in place.
				byte[] data = this.entryStore.getRecord((Integer) ids[i]);
				FoodEntry entry = new FoodEntry(data, ((Integer) ids[i]).intValue());
				this.entryStore.deleteRecord((Integer) ids[i]);
				LogStore.getInstance().addSyncEntry(entry);
			}

			// Remove category record from category store
			this.categoryStore.deleteRecord(category.recordId);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Deletes the category and all its subcategories (names that start with its path and "/").
	 *
	 * @param categoryName category path
	 */
	public final void deleteByPrefix(String categoryName) {
		Object[] names = this.index.keys();

		for (int i = 0; i < names.length; i++) {
			// The prefix ends with "/", so "Fruit" matches "Fruit/Apple" but not "Fruits". The key
			// array is a snapshot, so removing from the index during the loop does not disturb it.
			if (((String) names[i]).indexOf(categoryName + "/") == 0) {
				Dictionary category = (Dictionary) this.index.get(names[i]);
				deleteCategory(category);
			}
		}

		// Also delete the exact category if it exists
		if (this.index.get(categoryName) != null) {
			Dictionary category = (Dictionary) this.index.get(categoryName);
			deleteCategory(category);
		}
	}

	/**
	 * Deletes the category if it has no entries and no subcategories,
	 * then repeats the same check for its parent.
	 *
	 * @param category the current category being cleaned up
	 */
	private void pruneEmptyParents(Dictionary category) {
		while (true) {
			// A category that still has entries ends the pruning at once.
			if (category.entries.size != 0) {
				return;
			}

			// Collect other categories whose names start with this category's path
			Dictionary searchCategory = category;
			Object[] names = this.index.keys();
			Vector children = new Vector();

			for (int i = 0; i < names.length; i++) {
				// Children are the other names that start with this name and "/", using the same
				// prefix test.
				if (!((String) names[i]).equals(searchCategory.name)
						&& ((String) names[i]).indexOf(searchCategory.name + "/") == 0) {
					children.addElement(names[i]);
				}
			}

			// If no child categories remain, delete this one and traverse up
			if (children.size() == 0) {
				deleteCategory(category);

				// Navigate to parent by removing the last segment of the category path
				String parentPath = "";
				Tokenizer tokenizer = new Tokenizer(category.name, "/");

				while (tokenizer.hasMore) {
					String segment = tokenizer.nextToken();
					if (tokenizer.hasMore) {
						parentPath = parentPath
								+ (parentPath.length() == 0 ? "" : "/")
								+ segment;
					}
				}

				Dictionary parentCategory = (Dictionary) this.index.get(parentPath);
				// The walk stops at the first parent path that is not in the index.
				if (parentCategory == null) {
					return;
				}

				category = parentCategory;
			} else {
				return;
			}
		}
	}

	/**
	 * Removes a record by its record store ID.
	 *
	 * @param recordId the record store ID
	 * @param addToSyncLog whether to add the removed entry to the log
	 */
	public final void removeRecord(int recordId, boolean addToSyncLog) {
		try {
			// The record is read before it is deleted, so the entry can still go to the log when
			// addToSyncLog is true.
			byte[] data = this.entryStore.getRecord(recordId);
			FoodEntry entry = new FoodEntry(data, recordId);

			// Find and remove the entry from its category
			Object[] categories = this.index.values();
			for (int i = 0; i < categories.length; i++) {
				Dictionary category = (Dictionary) categories[i];
				if (category.contains(entry)) {
					category.remove(entry);
					saveCategory(category);
					// Pruning runs after the category was saved without this entry, so an emptied
					// category and its empty ancestors are removed.
					pruneEmptyParents(category);
					break;
				}
			}

			// Delete from entry record store
			this.entryStore.deleteRecord(recordId);

			if (addToSyncLog) {
				LogStore.getInstance().addSyncEntry(entry);
			}
		} catch (Exception e) {
			throw rethrow(new IllegalAccessException(e.toString()));
		}
	}

	/**
	 * Replaces the leading oldName of the category oldName and of every category whose name starts
	 * with oldName and "/" by newName (so "old/sub" becomes "new/sub", and "older" stays), re-keys
	 * the index and re-maps the entries of those categories to them.
	 *
	 * @param oldName old category path
	 * @param newName new category path
	 */
	public final void renameCategory(String oldName, String newName) {
		try {
			Object[] names = this.index.keys();

			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(oldName) || ((String) names[i]).indexOf(oldName + "/") == 0) {
					Dictionary category = (Dictionary) this.index.remove(names[i]);

					// Update the category name
					category.name = newName + ((String) names[i]).substring(oldName.length());
					this.index.put(category.name, category);

					// Update all entries in this category
					Object[] ids = category.entries.keys();

					for (int j = 0; j < ids.length; j++) {
						int recordId = ((Integer) ids[j]).intValue();
						byte[] data = this.entryStore.getRecord(recordId);
						FoodEntry entry = new FoodEntry(data, recordId);
						entry.setFoodRef(category);

						// Persist the updated entry
						byte[] updatedData = entry.toBytes();
						this.entryStore.setRecord(recordId, updatedData, 0, updatedData.length);
					}

					// Persist the updated category
					saveCategory(category);
				}
			}
		} catch (RecordStoreException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Gets a food entry by its entry ID.
	 *
	 * @param entryId the entry ID, which is the record ID (this catalogue's id is 0)
	 * @return the FoodEntry, or null if not found
	 */
	public final FoodEntry getEntry(int entryId) {
		try {
			byte[] data = this.entryStore.getRecord(entryId);
			return new FoodEntry(data, entryId);
		} catch (RecordStoreNotOpenException e) {
		} catch (InvalidRecordIDException e) {
		} catch (RecordStoreException e) {
		}

		// Store errors give null. Other exceptions from parsing are not caught here.
		return null;
	}

	/**
	 * Returns the free space available in the entry record store.
	 *
	 * @return free size in bytes
	 */
	public final long getFreeSize() {
		try {
			return this.entryStore.getSizeAvailable();
		} catch (Exception e) {
			// 0 also stands for a failed query.
			return 0L;
		}
	}

	/**
	 * Returns the total size of both record stores.
	 *
	 * @return total size in bytes
	 */
	public final long getTotalSize() {
		try {
			return this.entryStore.getSize() + this.categoryStore.getSize();
		} catch (Exception e) {
			return 0L;
		}
	}

	public final TextWrapper getDetail(int id) {
		return null;
	}

	public final void close() {
		try {
			// If closing the entry store throws, the category store is not closed.
			this.entryStore.closeRecordStore();
			this.categoryStore.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * Starts the scan used by findInDateRange. A failure leaves the previous enumerator in place.
	 */
	public final void openEnumeration() {
		try {
			this.enumerator = this.entryStore.enumerateRecords(null, null, false);
		} catch (Exception e) {
		}
	}

	public final void closeEnumeration() {
		// Requires a successful openEnumeration. Without an enumerator this throws.
		this.enumerator.destroy();
	}

	/**
	 * Merges imported items into the stored entries. A record matches an item whose uniqueId equals
	 * the entry's, and matched items are removed from importedItems as they are used.
	 */
	public final void importEntries(Vector importedItems) {
		try {
			// Step 1: Enumerate all existing entry records
			RecordEnumeration enumeration = this.entryStore.enumerateRecords(null, null, false);

			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] data = this.entryStore.getRecord(recordId);
				FoodEntry entry = new FoodEntry(data, recordId);

				// Get or create the entry's category
				Dictionary category = (Dictionary) this.index.get(entry.getFoodRef().name);
				if (category == null) {
					category = getOrCreateCategory(entry.getFoodRef().name);
				}

				// Ensure the entry is in the category's entry list
				if (!category.contains(entry)) {
					category.add(entry);
					saveCategory(category);
				}

				// Update the entry's category reference to match
				entry.setFoodRef(category);

				// Stop here once every imported item has been consumed
				if (importedItems.size() == 0) {
					// Once every item is used the method returns here, which skips steps 2 and 3.
					return;
				}

				// Find a matching item in importedItems by uniqueId
				for (int i = 0; i < importedItems.size(); i++) {
					PersistentItem item = (PersistentItem) importedItems.elementAt(i);

					if (!item.uniqueId.equals(entry.getUniqueId())) {
						continue;
					}

					// Kind 1 removes the entry; its category goes only if that leaves it empty.
					if (item.kind == 1) {
						// Kind 1: remove the entry itself
						removeRecord(recordId, false);
					} else {
						// Check if the item's category differs from the entry's current category
						if (!entry.getFoodRef().name.equalsIgnoreCase(item.categoryName)) {
							// Remove from old category
							if (entry.getFoodRef() != null) {
								entry.getFoodRef().remove(entry);
								saveCategory(entry.getFoodRef());
							}

							// Get or create the target category
							Dictionary targetCategory = getOrCreateCategory(item.categoryName);

							// Add entry to target category
							targetCategory.add(entry);
							saveCategory(targetCategory);
						}

						// Apply changes from the imported item to the FoodEntry
						entry.setName(item.name);
						entry.setCalories(item.calories);
						entry.setProtein(item.protein);
						entry.setFat(item.fat);
						entry.setCarbs(item.carbs);
						entry.setUnitIndex(item.unitIndex);
						// The sync time is reset to now on every import update.
						entry.setSyncedAt(new Date());

						// Persist the updated entry
						byte[] entryData = entry.serialize(true);
						this.entryStore.setRecord(entry.getEntryId(), entryData, 0, entryData.length);
					}

					// Remove matched item from the vector so it won't be processed again
					importedItems.removeElementAt(i);
					break;
				}
			}

			// Step 2: Handle new items that don't match any existing record
			for (int i = 0; i < importedItems.size(); i++) {
				PersistentItem item = (PersistentItem) importedItems.elementAt(i);

				// Unmatched items of kind 1 are dropped. Every other kind becomes a new entry.
				if (item.kind != 1) {
					// This is a new entry — create and add it
					int recordId = this.entryStore.getNextRecordID();
					FoodEntry entry = new FoodEntry(recordId, item.name,
							item.calories, item.protein, item.fat,
							item.carbs, item.unitIndex, item.uniqueId);

					Dictionary category = getOrCreateCategory(item.categoryName);

					category.add(entry);
					saveCategory(category);

					byte[] entryData = entry.serialize(true);
					this.entryStore.addRecord(entryData, 0, entryData.length);
				}
			}

			// Step 3: Clean up empty categories
			Vector allCategories = getCategories();
			Vector toDelete = new Vector();

			// Empty categories are collected first and deleted afterwards. They are removed even
			// when other names start with theirs.
			for (int i = 0; i < allCategories.size(); i++) {
				Dictionary category = (Dictionary) allCategories.elementAt(i);
				if (category.entries.size == 0) {
					toDelete.addElement(category);
				}
			}

			for (int i = 0; i < toDelete.size(); i++) {
				deleteCategory((Dictionary) toDelete.elementAt(i));
			}
		} catch (RecordStoreException e) {
			// Only RecordStoreException is caught here. Failures inside the helpers already leave
			// through rethrow.
			throw rethrow(e);
		}
	}

	/**
	 * Searches for a food entry whose updatedAt lies within a date range.
	 * Continues through the entries of the open enumeration.
	 *
	 * @param startDate   start of date range
	 * @param endDate     end of date range
	 * @param syncAll     if false, the entry must also have syncedAt before updatedAt
	 * @param unused      not used
	 * @return matching FoodEntry, or null if none found
	 */
	public final FoodEntry findInDateRange(Date startDate, Date endDate, boolean syncAll, int unused) throws AppException {
		// The search continues from where the previous call stopped on the shared enumerator.
		long startTime = System.currentTimeMillis();

		// A call that scans for more than 30 seconds aborts with AppException.
		while (this.enumerator.hasNextElement()) {
			// Timeout after 30 seconds
			if (System.currentTimeMillis() - startTime > 30000L) {
				throw new AppException();
			}

			try {
				int recordId = this.enumerator.nextRecordId();
				byte[] data = this.entryStore.getRecord(recordId);
				FoodEntry entry = new FoodEntry(data, recordId);

				Date updatedAt = entry.getUpdatedAt();
				boolean inRange = false;

				if (syncAll) {
					// The range is half-open: start is included and end is not.
					if (updatedAt.getTime() >= startDate.getTime()
							&& updatedAt.getTime() < endDate.getTime()) {
						inRange = true;
					}
				} else {
					if (updatedAt.getTime() >= startDate.getTime()
							&& updatedAt.getTime() < endDate.getTime()) {
						// Only entries changed after they were last synced
						if (entry.getSyncedAt().getTime() < updatedAt.getTime()) {
							inRange = true;
						}
					} else {
						inRange = false;
					}
				}

				// A match gets its category replaced by the cached one with the same name, or null
				// if none is cached.
				if (!inRange) {
					continue;
				}

				// Resolve the category reference
				entry.setFoodRef((Dictionary) this.index.get(entry.getFoodRef().name));
				return entry;
			} catch (Exception e) {
				// Any read or parse failure ends the call with null. The enumerator has already
				// moved past that record.
				return null;
			}
		}

		return null;
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, so the compiler demands no throws
		// clause, and the original exception is thrown unchanged. The method never returns; the
		// return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
