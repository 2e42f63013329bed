/*
 * Keeps a food and calorie journal in five MIDP record stores: log entries, a per-day index of log
 * record ids, a sync cache of removed entries, a capped set of recent entries, and key/value
 * config. openStores must run first; it opens every store and loads all day records into an
 * in-memory index keyed by formatted date, which getOrCreateDay then serves and extends. Adding,
 * updating or removing a log entry writes the log store and keeps the matching day record's slot
 * list in step by saving it back. Adds also refresh the recent store, and removals append a cache
 * record to the sync store. Export runs through start, next and end calls over a log or sync
 * cursor, and mergeEntries applies incoming changes grouped by day.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * RMS持久化存储引擎
 * 管理记录、配置、日志等持久化数据
 */
public final class LogStore {

    /**
     * Store names passed to openRecordStore; changing one makes the app open a new, empty store
     * and leave the old data behind.
     */
    private static final String LOG_STORE_NAME    = "logs";
    private static final String DAY_STORE_NAME    = "days";
    private static final String SYNC_STORE_NAME   = "synclogs";
    private static final String RECENT_STORE_NAME = "last20";
    private static final String CONFIG_STORE_NAME = "cfg";
    /**
     * USER_KEY is a config key, not a store name: setProfile and getProfile keep the serialized
     * profile under it in the cfg store.
     */
    private static final String USER_KEY          = "userProfile";

    // 核心存储实例
    private RecordStore logStore     = null;  // 日志记录
    private RecordStore dayStore     = null;  // 日期索引
    private RecordStore syncLogStore = null;  // 同步缓存
    private RecordStore last20Store  = null;  // 最近20条
    private RecordStore configStore  = null;  // 配置信息

    /**
     * Lazily created by getInstance; removeEntry reaches the sync store through this instance
     * rather than through this.
     */
    private static LogStore instance;

    // 用户档案
    private Record userProfile = null;

    // 枚举器
    private RecordEnumeration syncEnumeration = null;
    /**
     * Cursor state for the export loops: start creates it, next advances it, end destroys it. next
     * and end use these fields directly, so start must come first.
     */
    private RecordEnumeration logEnumeration  = null;

    // 按天索引缓存
    private EntryList dayIndex;

    /**
     * Each store is created if missing. The day index is rebuilt from every record in the day
     * store so later date lookups need no scan. An error while reading days keeps the days loaded
     * so far, and an error while opening leaves that store and the later ones null.
     */
    public final void openStores() {
        try {
            this.logStore     = RecordStore.openRecordStore(LOG_STORE_NAME,    true);
            this.dayStore     = RecordStore.openRecordStore(DAY_STORE_NAME,    true);
            this.syncLogStore = RecordStore.openRecordStore(SYNC_STORE_NAME,   true);
            this.last20Store  = RecordStore.openRecordStore(RECENT_STORE_NAME, true);
            this.configStore  = RecordStore.openRecordStore(CONFIG_STORE_NAME, true);

            this.dayIndex = new EntryList();
            RecordEnumeration days = null;
            try {
                days = this.dayStore.enumerateRecords(null, null, true);
                while (days.hasNextElement()) {
                    final int recordID = days.nextRecordId();
                    final byte[] bytes = this.dayStore.getRecord(recordID);
                    // The DailyRecord keeps the recordID it was read from, so saveDay can later
                    // overwrite that same record.
                    final DailyRecord day = new DailyRecord(bytes, recordID);
                    this.dayIndex.put(AppUtils.formatDate(day.date), day);
                }
            } catch (final Exception ex) {
            } finally {
                days.destroy();
            }
        } catch (final RecordStoreFullException ex2) {
            return;
        } catch (final RecordStoreNotFoundException ex3) {
            return;
        } catch (final RecordStoreException ex4) {}
    }

    /**
     * Callers change the cached DailyRecord first and then call this, so the stored copy follows
     * the in-memory one.
     */
    private void saveDay(final DailyRecord dailyLogs) {
        try {
            final byte[] asBytes = dailyLogs.toBytes();
            // recordId on a DailyRecord is its record id in the day store, not a date key.
            // Failures are dropped, so the in-memory index can run ahead of what is stored.
            this.dayStore.setRecord(dailyLogs.recordId, asBytes, 0, asBytes.length);
        } catch (final Exception ex) {}
    }

    /**
     * Returns the cached day for the date's key, creating and storing an empty one on first use.
     * getNextRecordID is read before addRecord so the new DailyRecord already holds the id the
     * store assigns, which saveDay relies on. If creation throws, nothing is cached and the final
     * lookup returns null.
     */
    private DailyRecord getOrCreateDay(final Date date) {
        final String dateKey = AppUtils.formatDate(date);
        if (this.dayIndex.get(dateKey) == null) {
            try {
                final int recordID = this.dayStore.getNextRecordID();
                final DailyRecord day = new DailyRecord(date, recordID);
                final byte[] bytes = day.toBytes();
                this.dayStore.addRecord(bytes, 0, bytes.length);
                this.dayIndex.put(dateKey, day);
                return day;
            } catch (final Exception ex) {}
        }
        return (DailyRecord)this.dayIndex.get(dateKey);
    }

    /**
     * Each config record holds the key and then the value as two writeUTF strings. An existing key
     * is overwritten in place, otherwise a record is added, so setConfig("a", "b") twice leaves
     * one record. Any throwable, including the null check, leaves through rethrow unchanged.
     */
    public final void setConfig(final String key, final String value) {
        try {
            if (key == null || value == null) {
                throw new NullPointerException("config key or value is null");
            }
            final int recordID = this.findConfigRecord(key);

            final ByteArrayOutputStream byteStream;
            final DataOutputStream stream = new DataOutputStream(byteStream = new ByteArrayOutputStream());
            stream.writeUTF(key);
            stream.writeUTF(value);
            // DataOutputStream writes straight through to the byte stream, so the array is
            // complete before the streams are closed.
            final byte[] byteBuffer = byteStream.toByteArray();
            stream.close();
            byteStream.close();

            if (recordID == -1) {
                this.configStore.addRecord(byteBuffer, 0, byteBuffer.length);
            } else {
                this.configStore.setRecord(recordID, byteBuffer, 0, byteBuffer.length);
            }
        } catch (final Throwable t) {
            throw LogStore.<RuntimeException>rethrow(t);
        }
    }

    /**
     * Returns null when no record has the key; the first readUTF only skips past the stored key.
     */
    public final String getConfig(final String key) {
        try {
            if (key == null) {
                throw new NullPointerException("configuration record key is null");
            }
            final int recordIndex = this.findConfigRecord(key);

            if (recordIndex == -1) {
                return null;
            }
            final byte[] configBytes = this.configStore.getRecord(recordIndex);
            final DataInputStream input = new DataInputStream(new ByteArrayInputStream(configBytes));
            input.readUTF();
            return input.readUTF();
        } catch (final Throwable t) {
            throw LogStore.<RuntimeException>rethrow(t);
        }
    }

    /**
     * Linear scan that reads only the leading key string of each record and returns the first
     * matching record id. It returns -1 when the store is not open, no key matches, or a read
     * fails.
     */
    private int findConfigRecord(final String key) {
        if (this.configStore == null) {
            return -1;
        }
        RecordEnumeration records = null;
        try {
            records = this.configStore.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                final int recordIndex = records.nextRecordId();
                final byte[] configBytes = this.configStore.getRecord(recordIndex);
                final DataInputStream input = new DataInputStream(new ByteArrayInputStream(configBytes));
                final String name = input.readUTF();
                if (name.equals(key)) {
                    return recordIndex;
                }
            }
        } catch (final Exception ex) {
        } finally {
            if (records != null) {
                records.destroy();
            }
        }
        return -1;
    }

    /**
     * Creates the instance on first call without opening any stores; openStores must still run
     * before the store methods work.
     */
    public static LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    /**
     * Writes a new log entry, adds it to the recent store, then links its log record id into the
     * day record for date. The id from addRecord is what the day index holds, so entries are read
     * back by that id. A failure at any step skips the rest silently; if addRecord fails, nothing
     * is linked.
     */
    public final void addEntry(final FoodEntry food, final float n, final String meal, final Date date, final String note) {
        try {
            final BudgetRecord log = new BudgetRecord(food, meal, n, date, AppUtils.makeUniqueId());
            final byte[] bytes = log.toBytes(false);
            final int recordId = this.logStore.addRecord(bytes, 0, bytes.length);
            this.updateLast20(log);
            final DailyRecord daily = this.getOrCreateDay(date);
            daily.addValue(recordId);
            this.saveDay(daily);
        } catch (final Exception ex) {}
    }

    /**
     * Same sequence as the FoodEntry overload, for an entry built from a TextWrapper.
     */
    public final void addEntry(final TextWrapper entry, final float n, final Date date, final String remoteId) {
        try {
            final BudgetRecord log = new BudgetRecord(entry, n, date, AppUtils.makeUniqueId());
            final byte[] bytes = log.toBytes(false);
            final int recordId = this.logStore.addRecord(bytes, 0, bytes.length);
            this.updateLast20(log);
            final DailyRecord daily = this.getOrCreateDay(date);
            daily.addValue(recordId);
            this.saveDay(daily);
        } catch (final Exception ex) {}
    }

    /**
     * Stores a summary record holding the calorie figure. It uses remoteId as its uniqueId when
     * non-empty and a fresh id otherwise. Unlike addEntry it sets slot to the new record id and
     * skips the recent store. Returns null on any failure.
     */
    private BudgetRecord createSummary(final float calories, final Date date, final String remoteId) {
        BudgetRecord log = null;
        try {
            final String makeUniqueId = AppUtils.makeUniqueId();
            String s;
            if (remoteId != null && remoteId.length() > 0) {
                s = remoteId;
            } else {
                s = makeUniqueId;
            }
            log = new BudgetRecord(calories, date, s);
            final byte[] bytes = log.toBytes(false);
            final int recordId = this.logStore.addRecord(bytes, 0, bytes.length);
            log.slot = recordId;
            final DailyRecord daily = this.getOrCreateDay(date);
            daily.addValue(recordId);
            this.saveDay(daily);
        } catch (final Exception ex) {
            return null;
        }
        return log;
    }

    /**
     * Rewrites an entry at its slot. If the day for its date does not list the slot, the entry's
     * date has changed: the stored copy is read to find the old day, the slot is unlinked there,
     * and it is linked to the new day. For example, moving slot 7 from Monday to Tuesday unlinks 7
     * from Monday's record and links it to Tuesday's before record 7 is overwritten.
     */
    public final void updateEntry(final BudgetRecord newEntry, final boolean keepModifiedDate) {
        try {
            final DailyRecord daily = this.getOrCreateDay(newEntry.date);
            // Day entries are keyed by boxed Integer slot ids, so the lookup boxes the slot.
            if (daily.entries.get(new Integer(newEntry.slot)) == null) {
                try {
                    final byte[] record = this.logStore.getRecord(newEntry.slot);
                    final BudgetRecord oldEntry = new BudgetRecord(record, newEntry.slot);
                    final DailyRecord day = this.getOrCreateDay(oldEntry.date);
                    day.removeValue(oldEntry.slot);
                    this.saveDay(day);
                } catch (final Exception ex) {}
                daily.addValue(newEntry.slot);
                this.saveDay(daily);
            }
            final byte[] bytes = newEntry.toBytes(keepModifiedDate);
            this.logStore.setRecord(newEntry.slot, bytes, 0, bytes.length);
        } catch (final Exception ex2) {}
    }

    /**
     * Loads the entry first to learn its date, and an unreadable id returns at once. The slot is
     * unlinked from its day and saved before the log record is deleted. A cache record of the
     * removed entry with the removal time then goes to the sync store, where nextSyncEntry can
     * later read it.
     */
    public final void removeEntry(final int recordID) {
        System.out.println(new StringBuffer().append("Removing log with id:").append(recordID).toString());
        try {
            final BudgetRecord record = this.loadEntry(recordID);
            if (record == null) {
                return;
            }
            final DailyRecord day = this.getOrCreateDay(record.date);
            day.removeValue(recordID);
            this.saveDay(day);
            this.logStore.deleteRecord(recordID);
            // 将删除记录写入同步缓存
            final LogStore store = getInstance();
            final CacheRecord cache = new CacheRecord(record, new Date());
            final byte[] bytes = cache.toBytes();
            store.syncLogStore.addRecord(bytes, 0, bytes.length);
        } catch (final Exception ex) {}
    }

    /**
     * recent.slot is used as a record id in the recent store, so this expects an entry read by
     * listRecentOfType, whose slots are recent-store ids.
     */
    public final void deleteRecent(final BudgetRecord recent) {
        try {
            this.last20Store.deleteRecord(recent.slot);
        } catch (final Exception ex) {}
    }

    // 最多保留20条，已满时覆盖最旧的一条
    private void updateLast20(final BudgetRecord log) {
        RecordEnumeration recent = null;
        // While scanning, oldestRecent tracks the entry with the smallest date, and ties keep the
        // first one seen; dates 5, 3, 3 leave the first record dated 3.
        BudgetRecord oldestRecent = null;
        try {
            recent = this.last20Store.enumerateRecords(null, null, true);
            while (recent.hasNextElement()) {
                final int recordID = recent.nextRecordId();
                final byte[] bytes = this.last20Store.getRecord(recordID);
                final BudgetRecord recentLog = new BudgetRecord(bytes, recordID);
                // A recent record with the same entryId is overwritten in place and the method
                // stops, so the record count does not grow.
                if (recentLog.entryId == log.entryId) {
                    final byte[] newBytes = log.toBytes(false);
                    this.last20Store.setRecord(recordID, newBytes, 0, newBytes.length);
                    return;
                }
                if (oldestRecent == null) {
                    oldestRecent = recentLog;
                }
                else {
                    if (recentLog.date.getTime() >= oldestRecent.date.getTime()) {
                    	continue;
                    }
                    oldestRecent = recentLog;
                    continue;
                }
            }
            final byte[] bytes = log.toBytes(false);
            if (this.last20Store.getNumRecords() >= 20) {
                // oldestRecent.slot is the recent-store record id it was read with, so the oldest
                // record is replaced and the count stays fixed.
                this.last20Store.setRecord(oldestRecent.slot, bytes, 0, bytes.length);
            } else {
                this.last20Store.addRecord(bytes, 0, bytes.length);
            }
        } catch (final Exception ex) {
            return;
        } finally {
            if (recent != null) {
                recent.destroy();
            }
        }
    }

    /**
     * Returns recent entries whose kind equals type, for types 0 and 1 only; any other type yields
     * an empty Vector. The nested loop is a bubble sort that puts newer dates first, so dates 1,
     * 3, 2 end as 3, 2, 1. On error, the entries gathered so far are returned, possibly unsorted.
     */
    public final Vector listRecentOfType(final byte type) {
        final Vector results = new Vector();
        RecordEnumeration enumeration = null;
        try {
            enumeration = this.last20Store.enumerateRecords(null, null, true);
            while (enumeration.hasNextElement()) {
                final int id = enumeration.nextRecordId();
                final byte[] bytes = this.last20Store.getRecord(id);
                final BudgetRecord entry = new BudgetRecord(bytes, id);
                if (entry.kind == 0 && type == 0) {
                    results.addElement(entry);
                }
                if (entry.kind == 1 && type == 1) {
                    results.addElement(entry);
                }
            }
            for (int i = 0; i < results.size(); ++i) {
                for (int j = 1; j < results.size(); ++j) {
                    final BudgetRecord first = (BudgetRecord) results.elementAt(j - 1);
                    final BudgetRecord second = (BudgetRecord) results.elementAt(j);
                    if (second.date.getTime() > first.date.getTime()) {
                        results.setElementAt(second, j - 1);
                        results.setElementAt(first, j);
                    }
                }
            }
        } catch (final Exception ex) {
            return results;
        } finally {
            if (enumeration != null) {
                enumeration.destroy();
            }
        }
        return results;
    }

    /**
     * Returns null when the id is missing or its record cannot be read.
     */
    private BudgetRecord loadEntry(final int recordID) {
        BudgetRecord entry = null;
        try {
            final byte[] bytes = this.logStore.getRecord(recordID);
            entry = new BudgetRecord(bytes, recordID);
        } catch (final Exception ex) {}
        return entry;
    }

    /**
     * Reads every slot listed for the date from the log store. A slot that cannot be read is
     * unlinked from the day and saved, so stale ids are pruned as they are met. Querying any date
     * stores an empty day record for it if none existed. When no kind 2 entry is found,
     * findOrCreateSummary's result is appended; an existing summary is returned without refreshing
     * its calories.
     */
    public final Vector entriesForDay(final Date date) {
        final DailyRecord daily = this.getOrCreateDay(date);
        final Object[] keys = daily.entries.keys();
        final Vector results = new Vector();
        for (int i = 0; i < keys.length; ++i) {
            // Keys are boxed Integer slot ids; the cast unboxes them.
            final int slot = (Integer)keys[i];
            try {
                final byte[] bytes = this.logStore.getRecord(slot);
                final BudgetRecord entry = new BudgetRecord(bytes, slot);
                results.addElement(entry);
            } catch (final Exception ex) {
                daily.removeValue(slot);
                this.saveDay(daily);
            }
        }
        BudgetRecord summary = null;
        for (int j = 0; j < results.size(); ++j) {
            final BudgetRecord entry = (BudgetRecord) results.elementAt(j);
            if (entry.kind == 2) {
                summary = (BudgetRecord)results.elementAt(j);
                break;
            }
        }
        if (summary == null) {
            results.addElement(this.findOrCreateSummary(results, date));
        }
        return results;
    }

    /**
     * The profile is stored as a config string under USER_KEY, then today's summary is refreshed
     * to the new norm.
     */
    public final void setProfile(final Record profile) {
        // The profile is cached in memory before the try, so it stays set even if storing it
        // fails.
        this.userProfile = profile;
        try {
            this.setConfig(USER_KEY, this.userProfile.serialize());
            // The return value is dropped; the call only creates or refreshes today's summary.
            this.findOrCreateSummary(null, new Date());
        } catch (final Exception ex) {}
    }

    /**
     * Parsed from config once, then cached, so later calls return the same object. If parsing
     * throws, the partly filled Record stays cached.
     */
    public final Record getProfile() {
        if (this.userProfile == null) {
            try {
                this.userProfile = new Record();
                this.userProfile.parse(this.getConfig(USER_KEY));
            } catch (final Exception ex) {}
        }
        return this.userProfile;
    }

    /**
     * With null entries, the day's records are loaded from the store. An existing summary gets its
     * calories refreshed from the profile norm. Otherwise a new one is created.
     */
    private BudgetRecord findOrCreateSummary(Vector entries, final Date date) {
        // entriesForDay passes its list to avoid reading the day twice. Here, unreadable slots are
        // skipped without being pruned.
        if (entries == null) {
            entries = new Vector();
            final DailyRecord daily = this.getOrCreateDay(date);
            final Object[] keys = daily.entries.keys();
            for (int i = 0; i < keys.length; ++i) {
                final int slot = (Integer)keys[i];
                try {
                    final byte[] bytes = this.logStore.getRecord(slot);
                    final BudgetRecord entry = new BudgetRecord(bytes, slot);
                    entries.addElement(entry);
                } catch (final Exception ex) {}
            }
        }
        BudgetRecord summary = null;
        for (int j = 0; j < entries.size(); ++j) {
            final BudgetRecord entry = (BudgetRecord) entries.elementAt(j);
            if (entry.kind == 2) {
                summary = entry;
                break;
            }
        }
        if (summary == null) {
            // A fresh id is passed as remoteId, so it becomes the new summary's uniqueId.
            summary = this.createSummary(this.userProfile.getNorm(), date, AppUtils.makeUniqueId());
        }
        else {
            summary.calories = this.userProfile.getNorm();
            this.updateEntry(summary, false);
        }
        return summary;
    }

    /**
     * Each store is closed in its own try so one failure does not stop the rest; the fields keep
     * their references after closing.
     */
    public final void closeStores() {
        if (this.logStore != null) {
            try {
                this.logStore.closeRecordStore();
            } catch (final Exception ex) {}
        }
        if (this.dayStore != null) {
            try {
                this.dayStore.closeRecordStore();
            } catch (final Exception ex2) {}
        }
        if (this.syncLogStore != null) {
            try {
                this.syncLogStore.closeRecordStore();
            } catch (final Exception ex3) {}
        }
        if (this.last20Store != null) {
            try {
                this.last20Store.closeRecordStore();
            } catch (final Exception ex5) {}
        }
        if (this.configStore != null) {
            try {
                this.configStore.closeRecordStore();
            } catch (final Exception ex4) {}
        }
    }

    /**
     * Returns five pairs in the order cfg, last20, logs, synclogs, days, with available bytes in
     * first and used bytes in second. If a store call throws, the pairs after that store stay
     * null. The getName results are discarded.
     */
    public final LongPair[] getStoreSizes() {
        final LongPair[] dataArray = new LongPair[5];
        try {
            final LongPair configSize = new LongPair();
            dataArray[0] = configSize;
            configSize.first = this.configStore.getSizeAvailable();
            configSize.second = this.configStore.getSize();
            this.configStore.getName();
            final LongPair recentSize = new LongPair();
            dataArray[1] = recentSize;
            recentSize.first = this.last20Store.getSizeAvailable();
            recentSize.second = this.last20Store.getSize();
            this.last20Store.getName();
            final LongPair logSize = new LongPair();
            dataArray[2] = logSize;
            logSize.first = this.logStore.getSizeAvailable();
            logSize.second = this.logStore.getSize();
            this.logStore.getName();
            final LongPair syncSize = new LongPair();
            dataArray[3] = syncSize;
            syncSize.first = this.syncLogStore.getSizeAvailable();
            syncSize.second = this.syncLogStore.getSize();
            this.syncLogStore.getName();
            final LongPair daySize = new LongPair();
            dataArray[4] = daySize;
            daySize.first = this.dayStore.getSizeAvailable();
            daySize.second = this.dayStore.getSize();
            this.dayStore.getName();
        } catch (final Exception ex) {}
        return dataArray;
    }

    /**
     * Appends a cache record of the food with the current time to the same sync store that
     * removeEntry writes to.
     */
    public final void addSyncEntry(final FoodEntry deleted) {
        try {
            final CacheRecord cache = new CacheRecord(deleted, new Date());
            final byte[] bytes = cache.toBytes();
            this.syncLogStore.addRecord(bytes, 0, bytes.length);
        } catch (final Exception ex) {}
    }

    /**
     * recordID is a sync-store record id, such as the one nextSyncEntry gives to CacheRecord.
     */
    public final void deleteSyncEntry(final int recordID) {
        try {
            this.syncLogStore.deleteRecord(recordID);
        } catch (final Exception ex) {}
    }

    /**
     * Creates the cursor read by nextSyncEntry and released by endSyncEnumeration.
     */
    public final void startSyncEnumeration() {
        try {
            this.syncEnumeration = this.syncLogStore.enumerateRecords(null, null, false);
        } catch (final Exception ex) {}
    }

    public final void startLogEnumeration() {
        try {
            this.logEnumeration = this.logStore.enumerateRecords(null, null, false);
        } catch (final Exception ex) {}
    }

    /**
     * Returns null both at the end of the cursor and on any error, so callers cannot tell the two
     * apart.
     */
    public final CacheRecord nextSyncEntry() {
        try {
            if (!this.syncEnumeration.hasNextElement()) {
                return null;
            }
            final int id = this.syncEnumeration.nextRecordId();
            final byte[] bytes = this.syncLogStore.getRecord(id);
            return new CacheRecord(bytes, id);
        }
        catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Advances the log cursor to the next entry whose modifiedDate lies in [syncTime, startTime).
     * Without syncAll, its syncedDate must also be earlier than modifiedDate. For example, with
     * syncTime 100, startTime 200, modified 150 and synced 160, the entry is returned with syncAll
     * and skipped without it. Records that fail to read are skipped. Returns null when the cursor
     * is exhausted.
     */
    public final BudgetRecord nextMatchingEntry(final Date syncTime, final Date startTime, final boolean syncAll, final int timeLimitMillis) throws AppException {
        try {
            long startMillis = System.currentTimeMillis();
            while (this.logEnumeration.hasNextElement()) {
                final long currentMillis = System.currentTimeMillis();
                // 超过30秒则中止
                if (currentMillis - startMillis > 30000L) {
                    throw new AppException();
                }
                try {
                    final int id = this.logEnumeration.nextRecordId();
                    final byte[] bytes = this.logStore.getRecord(id);
                    final BudgetRecord entry = new BudgetRecord(bytes, id);
                    boolean include = false;
                    final Date modifiedDate = entry.modifiedDate;
                    if (syncAll) {
                        if (modifiedDate.getTime() >= syncTime.getTime() && modifiedDate.getTime() < startTime.getTime()) {
                            include = true;
                        }
                    }
                    else if (modifiedDate.getTime() >= syncTime.getTime() && modifiedDate.getTime() < startTime.getTime() && entry.syncedDate.getTime() < modifiedDate.getTime()) {
                        include = true;
                    }
                    if (!include) {
                        continue;
                    }
                    return entry;
                } catch (final Exception ex) {}
            }
            return null;
        } catch (final Throwable t) {
            throw LogStore.<RuntimeException>rethrow(t);
        }
    }

    /**
     * Destroys the cursor; the field still holds it, so startSyncEnumeration must run again before
     * nextSyncEntry.
     */
    public final void endSyncEnumeration() {
        this.syncEnumeration.destroy();
    }

    /**
     * Destroys the log cursor; startLogEnumeration must run again before nextMatchingEntry.
     */
    public final void endLogEnumeration() {
        this.logEnumeration.destroy();
    }

    /**
     * Updates are grouped by formatted date, e.g. three updates on two days give two groups. Each
     * group is matched against that day's entries by equal uniqueId. Each update is consumed
     * by at most one entry.
     */
    public final void mergeEntries(final Vector updatedRecs) throws RecordStoreException {
        // Maps each formatted date to a Vector of the updates for that day.
        final EntryList merged = new EntryList();
        for (int n = 0; n < updatedRecs.size(); ++n) {
            final JournalEntryMessage updatedRec = (JournalEntryMessage) updatedRecs.elementAt(n);
            final String dateKey = AppUtils.formatDate(updatedRec.date);
            Vector<JournalEntryMessage> group = (Vector<JournalEntryMessage>)merged.get(dateKey);
            if (group == null) {
                group = new Vector<JournalEntryMessage>();
                merged.put(dateKey, group);
            }
            group.addElement(updatedRec);
        }
        final Object[] keys = merged.keys();
        for (int j = 0; j < keys.length; ++j) {
            final Vector group = (Vector)merged.get(keys[j]);
            if (group.size() > 0) {
                // Every update in a group shares the same formatted date, so the first one is
                // enough to pick the day.
                final JournalEntryMessage rec = (JournalEntryMessage)group.elementAt(0);
                final DailyRecord daily = this.getOrCreateDay(rec.date);
                final Object[] slots = daily.entries.keys();
                // The slot loop stops early once every update in the group has been consumed.
                for (int k = 0; k < slots.length && group.size() != 0; ++k) {
                    final int slot = (Integer)slots[k];
                    BudgetRecord entry;
                    try {
                        final byte[] bytes = this.logStore.getRecord(slot);
                        entry = new BudgetRecord(bytes, slot);
                    } catch (final Exception ex) {
                        // An unreadable slot is pruned from the day and skipped, as in
                        // entriesForDay.
                        daily.removeValue(slot);
                        this.saveDay(daily);
                        continue;
                    }
                    for (int l = 0; l < group.size(); ++l) {
                        final JournalEntryMessage updated = (JournalEntryMessage)group.elementAt(l);
                        if (updated.uniqueId.equals(entry.uniqueId)) {
                            // action 1 means the matching entry is deleted: it is unlinked from the
                            // day index first, then removed from the log store.
                            if (updated.action == 1) {
                                daily.removeValue(slot);
                                this.saveDay(daily);
                                this.logStore.deleteRecord(slot);
                                group.removeElementAt(l);
                                break;
                            }
                            // Every field from the update replaces the stored one. If the new date
                            // falls on another day, updateEntry also moves the slot to that day.
                            entry.title = updated.title;
                            entry.categoryName = updated.categoryName;
                            entry.date = updated.date;
                            entry.label = updated.label;
                            entry.calories = updated.calories;
                            entry.protein = updated.protein;
                            entry.fat = updated.fat;
                            entry.carbs = updated.carbs;
                            entry.amount = updated.amount;
                            entry.unitIndex = updated.unitIndex;
                            entry.kind = updated.kind;
                            // syncedDate is reset to now on every merged change.
                            entry.syncedDate = new Date();
                            this.updateEntry(entry, true);
                            group.removeElementAt(l);
                            break;
                        }
                    }
                }
                // Updates left unmatched become new log records linked to this day. Deletions
                // (action 1) are dropped, as there is nothing to delete. These new records do not
                // go to the recent store.
                for (int m = 0; m < group.size(); ++m) {
                    final JournalEntryMessage updated = (JournalEntryMessage)group.elementAt(m);
                    if (updated.action != 1) {
                        final BudgetRecord entry = new BudgetRecord();
                        entry.date = updated.date;
                        entry.title = updated.title;
                        entry.uniqueId = updated.uniqueId;
                        entry.categoryName = updated.categoryName;
                        entry.label = updated.label;
                        entry.calories = updated.calories;
                        entry.protein = updated.protein;
                        entry.fat = updated.fat;
                        entry.carbs = updated.carbs;
                        entry.amount = updated.amount;
                        entry.unitIndex = updated.unitIndex;
                        entry.kind = updated.kind;
                        entry.syncedDate = new Date();
                        final byte[] bytes = entry.toBytes(true);
                        final int id = this.logStore.addRecord(bytes, 0, bytes.length);
                        daily.addValue(id);
                        this.saveDay(daily);
                    }
                }
            }
        }
    }

    public final int getEntryCount() {
        try {
            // Counts records in the log store only, or returns -1 if it is not open.
            return this.logStore.getNumRecords();
        } catch (final RecordStoreNotOpenException ex) {
            return -1;
        }
    }

    // 在不声明受检异常的情况下重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is erased at runtime, so this unchecked cast lets any throwable, checked or not,
        // propagate unchanged. The RuntimeException return type lets callers write throw
        // rethrow(t) so the compiler sees the method end.
        throw (T) thrown;
    }
}
