/*
 * Serves account data from a shared AccountDatabaseCache, which keeps rows in an SQLite table and
 * per-account properties in memory. getInstance builds one manager per reset and reuses the
 * process-wide cache. Reads consult the cache's in-memory maps. Each write opened here runs in one
 * transaction, is marked successful only when every step succeeded, and always hands the database
 * to endTransaction in a finally block. Most operations lock this manager first and the cache
 * second, and failed writes are reported through ErrorReporter.
 */
package com.amazon.identity.auth.device;

import android.accounts.Account;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AccountDataManager extends BaseAccountDataManager {

    /**
     * Process-wide manager returned by getInstance; it is replaced whenever a reset is requested,
     * so a caller holding an older reference keeps using the older object.
     */
    public static AccountDataManager instance;

    /**
     * Shared cache and database owner; the synchronized methods below also use it as their inner
     * lock.
     */
    public final AccountDatabaseCache dataStore;

    /**
     * Each construction reports to ErrorReporter and records the context with AppContextProvider
     * before storing the cache; getInstance passes the application context here.
     */
    public AccountDataManager(Context context, AccountDatabaseCache dataStore) {
        ErrorReporter.report("com.amazon.identity.auth.device.ge");
        AppContextProvider.setContext(context);
        this.dataStore = dataStore;
    }

    /**
     * Rebuilds the manager when none exists or ThreadUtils2 reports a reset. The
     * AccountDatabaseCache singleton is created at most once, under a lock on its class, so a
     * reset yields a new manager over the same cache. Because the method is static synchronized,
     * concurrent first calls cannot build two managers.
     */
    public static synchronized AccountDataManager getInstance(Context context) {
        if (instance == null || ThreadUtils2.isResetRequested()) {
            // The value returned by setContext is used as the application context, and the cache
            // is built from that value's getApplicationContext.
            Context applicationContext = AppContextProvider.setContext(context.getApplicationContext());
            AccountDatabaseCache databaseCache;
            synchronized (AccountDatabaseCache.class) {
                if (AccountDatabaseCache.instance == null) {
                    AccountDatabaseCache.instance = new AccountDatabaseCache(applicationContext.getApplicationContext());
                }
                databaseCache = AccountDatabaseCache.instance;
            }
            instance = new AccountDataManager(applicationContext, databaseCache);
        }
        return instance;
    }

    /**
     * Deletes one key of one account from both the table and the cached properties. Nothing is
     * deleted unless both arguments are non-null and the account row exists. The cache is touched,
     * and the transaction marked successful, only when at least one row was actually deleted.
     * Every other outcome, including a key that was never stored, is reported as a failure.
     */
    @Override
    public void removeData(String s, String s2) {
        synchronized (this) {
            AccountDatabaseCache accountDatabaseCache = this.dataStore;
            synchronized (accountDatabaseCache) {
                boolean wasUpdated = false;
                SQLiteDatabase database = null;
                try {
                    database = DatabaseOpener.openDatabase(accountDatabaseCache.databaseHelper);
                    database.beginTransaction();
                    if (s != null && s2 != null && accountDatabaseCache.accountExists(database, s)) {
                        boolean b = database.delete("account_data", String.format("%s = ? and %s = ?", new Object[]{"account_data_directed_id", "account_data_key"}), new String[]{s, s2}) > 0;
                        if (b) {
                            // accountCache may be null; in that case only the table row is
                            // removed.
                            Map<String, NamedProperties> accountData = accountDatabaseCache.accountCache;
                            NamedProperties user = (accountData != null) ? accountData.get(s) : null;
                            if (user != null) {
                                user.properties.remove(s2);
                            }
                        }
                        wasUpdated = b;
                    }
                    if (wasUpdated) {
                        database.setTransactionSuccessful();
                    }
                } finally {
                    // Runs even when the delete throws, so the transaction begun above is always
                    // ended.
                    accountDatabaseCache.endTransaction(database);
                }
                if (!wasUpdated) {
                    ErrorReporter.report("com.amazon.identity.auth.device.ge");
                }
            }
        }
    }

    /**
     * Served from the cached per-account data map without touching the database. Returns null for
     * a null id or key, an unknown account or an absent key.
     */
    @Override
    public String getData(String s, String s2) {
        synchronized (this) {
            AccountDatabaseCache accountDatabaseCache = this.dataStore;
            synchronized (accountDatabaseCache) {
                if (s != null && s2 != null) {
                    Map<String, String> map = accountDatabaseCache.getAccountDataMap().get(s);
                    if (map != null) {
                        return map.get(s2);
                    }
                }
                return null;
            }
        }
    }

    /**
     * Delegates the row removal to the cache inside one transaction and marks it successful only
     * when the cache reports success. The failure report is sent after the cache lock is released,
     * while this manager is still locked.
     */
    @Override
    public void removeAccount(String id) {
        synchronized (this) {
            AccountDatabaseCache accountDatabaseCache = this.dataStore;
            boolean success = false;
            synchronized (accountDatabaseCache) {
                SQLiteDatabase database = null;
                try {
                    database = DatabaseOpener.openDatabase(accountDatabaseCache.databaseHelper);
                    database.beginTransaction();
                    success = accountDatabaseCache.removeAccount(database, id);
                    if (success) {
                        database.setTransactionSuccessful();
                    }
                } finally {
                    accountDatabaseCache.endTransaction(database);
                }
            }
            if (!success) {
                ErrorReporter.report("com.amazon.identity.auth.device.ge");
            }
        }
    }

    /**
     * Returns a fresh map holding every requested key, with null for keys the account lacks; for
     * example, keys [a, b] where only a is stored give {a=value, b=null}. A null or empty key
     * list, or an unknown account, gives an empty map.
     */
    @Override
    public Map<String, String> getDataForKeys(String id, List<String> list) {
        synchronized (this) {
            AccountDatabaseCache accountDatabaseCache = this.dataStore;
            synchronized (accountDatabaseCache) {
                final HashMap hashMap = new HashMap<String, String>();
                if (list != null && !list.isEmpty()) {
                    final Map<String, String> map = accountDatabaseCache.getAccountDataMap().get(id);
                    if (map != null) {
                        for (final String key : list) {
                            hashMap.put(key, map.get(key));
                        }
                    }
                }
                return hashMap;
            }
        }
    }

    /**
     * Locks only this manager and leaves any locking of the cache to
     * AccountDatabaseCache.getValue; readValue below makes the same call.
     */
    @Override
    public String getValue(String id, String key) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            return dataStore.getValue(id, key);
        }
    }

    /**
     * Writes several keys all or nothing. Any writeValue failure throws SQLiteException, which
     * skips setTransactionSuccessful and is reported, so no part of the map is marked committed. A
     * null or empty id, or an empty map, writes nothing and is reported as a failure.
     */
    @Override
    public void putData(String id, Map<String, String> map) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            synchronized (dataStore) {
                boolean b = false;
                if (!TextUtils.isEmpty(id) && !map.isEmpty()) {
                    SQLiteDatabase db = null;
                    try {
                        db = DatabaseOpener.openDatabase(dataStore.databaseHelper);
                        db.beginTransaction();
                        for (final Map.Entry<String, String> entry : map.entrySet()) {
                            if (!dataStore.writeValue(db, id, entry.getKey(), entry.getValue())) {
                                throw new SQLiteException("Failed to update db!");
                            }
                        }
                        db.setTransactionSuccessful();
                        // The cache is updated only after the transaction is marked successful, so
                        // a failed write leaves the in-memory values unchanged.
                        for (final Map.Entry<String, String> entry2 : map.entrySet()) {
                            dataStore.updateCache(id, entry2.getKey(), entry2.getValue());
                        }
                        b = true;
                    } catch (SQLiteException ex) {
                        // Catches both the throw above and SQLite errors raised by the writes; b
                        // stays false, so the general failure report below also fires.
                        ErrorReporter.report("com.amazon.identity.auth.device.gq");
                    } finally {
                        dataStore.endTransaction(db);
                    }
                }
                if (!b) {
                    ErrorReporter.report("com.amazon.identity.auth.device.ge");
                }
            }
        }
    }

    /**
     * Collects the values, not the keys, of cached properties whose key starts with actor/; for
     * example, {actor/1=x, name=y} yields {x}. Duplicate values collapse into one entry, and a
     * null or unknown id gives an empty set.
     */
    @Override
    public Set<String> getActors(String id) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            synchronized (dataStore) {
                final HashSet<String> set = new HashSet<String>();
                if (id != null) {
                    final NamedProperties namedProperties = dataStore.getAccountMap().get(id);
                    if (namedProperties != null) {
                        for (final Map.Entry<String, String> entry : namedProperties.properties.entrySet()) {
                            if (entry.getKey().startsWith("actor/")) {
                                set.add(entry.getValue());
                            }
                        }
                    }
                }
                return set;
            }
        }
    }

    /**
     * Returns the property keys themselves, matching any key that contains token or cookie
     * anywhere, such as refresh_token. A null or empty id gives an empty set.
     */
    @Override
    public Set<String> getTokenKeys(String id) {
        AccountDatabaseCache dataStore = this.dataStore;
        Objects.requireNonNull(dataStore);
        HashSet<String> set = new HashSet<String>();
        if (!TextUtils.isEmpty((CharSequence)id)) {
            final NamedProperties namedProperties = dataStore.getAccountMap().get(id);
            if (namedProperties != null) {
                for (final String s : namedProperties.properties.keySet()) {
                    if (s.contains("token") || s.contains("cookie")) {
                        set.add(s);
                    }
                }
            }
        }
        return set;
    }
    
    /**
     * Gathers the displayName of each cached account. Accounts that share a name appear once, and
     * a null displayName is kept as a null element.
     */
    @Override
    public Set<String> getDisplayNames() {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            synchronized (dataStore) {
                final Map<String, NamedProperties> accountData = dataStore.getAccountMap();
                final HashSet<String> set = new HashSet<String>();
                final Iterator<NamedProperties> iterator = accountData.values().iterator();
                while (iterator.hasNext()) {
                    set.add(iterator.next().displayName);
                }
                return set;
            }
        }
    }

    /**
     * Delegates the whole write to AccountDatabaseCache.setValue and reports when it returns
     * false; addValue below does exactly the same.
     */
    @Override
    public void setValue(String id, String key, String value) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            if (!dataStore.setValue(id, key, value)) {
                ErrorReporter.report("com.amazon.identity.auth.device.ge");
            }
        }
    }

    /**
     * Writes one value, mirrors it into the cache only after the database write succeeded, and
     * then marks the transaction successful. A null id or key skips the write and is reported. A
     * constraint violation is reported twice, once as gq and once as the general failure, because
     * b is still false.
     */
    @Override
    public void updateValue(String id, String key, String value) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            synchronized (dataStore) {
                boolean b = false;
                SQLiteDatabase db = null;
                try {
                    db = DatabaseOpener.openDatabase(dataStore.databaseHelper);
                    db.beginTransaction();
                    if (id != null && key != null && dataStore.writeValue(db, id, key, value)) {
                        dataStore.updateCache(id, key, value);
                        b = true;
                    }
                    if (b) {
                        db.setTransactionSuccessful();
                    }
                } catch (SQLiteConstraintException ex) {
                    ErrorReporter.report("com.amazon.identity.auth.device.gq");
                } finally {
                    dataStore.endTransaction(db);
                }
                if (!b) {
                    ErrorReporter.report("com.amazon.identity.auth.device.ge");
                }
            }
        }
    }

    /**
     * Copies the cached account ids into a new set and returns it read-only, so later cache
     * changes do not show in the result.
     */
    @Override
    public Set<String> getAccounts() {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            synchronized (dataStore) {
                final Map<String, NamedProperties> accountData = dataStore.getAccountMap();
                final HashSet<String> set = new HashSet<String>();
                final Iterator<Map.Entry<String, NamedProperties>> iterator = accountData.entrySet().iterator();
                while (iterator.hasNext()) {
                    set.add(iterator.next().getKey());
                }
                return Collections.unmodifiableSet((Set<? extends String>)set);
            }
        }
    }

    /**
     * No setup is done here; initialize and cleanup below are likewise empty.
     */
    @Override
    public void setup() {
    }

    @Override
    public synchronized void initialize() {
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String readValue(String id, String key) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            return dataStore.getValue(id, key);
        }
    }

    /**
     * Always returns null, so callers never get an android Account from this manager.
     */
    @Override
    public Account getAccount(String accountId) {
        return null;
    }

    /**
     * Merges authState and then accountBacking into one map, so a key present in both takes the
     * accountBacking value. Every entry is then inserted for the account id held in
     * accountData.mContext. Inserts stop at the first insertValue failure, and the transaction is
     * marked successful only when all of them succeeded. An empty merged map succeeds without
     * inserting anything. Unlike putData, no updateCache call is made here.
     */
    @Override
    public void putAllData(AccountData accountData) {
        synchronized (this) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.putAll((Map<String, String>) accountData.authState);
            map.putAll((Map<String, String>) accountData.accountBacking);
            final String accountId = (String) accountData.mContext;
            final AccountDatabaseCache dataStore = this.dataStore;
            synchronized (dataStore) {
                boolean b = false;
                SQLiteDatabase db = null;
                try {
                    db = DatabaseOpener.openDatabase(dataStore.databaseHelper);
                    db.beginTransaction();
                    b = true;
                    for (final Map.Entry<String, String> entry : map.entrySet()) {
                        if (!dataStore.insertValue(db, accountId, entry.getKey(), entry.getValue())) {
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        db.setTransactionSuccessful();
                    }
                } catch (SQLiteConstraintException ex) {
                    ErrorReporter.report("com.amazon.identity.auth.device.gq");
                    b = false;
                } finally {
                    dataStore.endTransaction(db);
                }
                if (!b) {
                    ErrorReporter.report("com.amazon.identity.auth.device.ge");
                }
            }
        }
    }

    @Override
    public void addValue(String id, String key, String value) {
        synchronized (this) {
            AccountDatabaseCache dataStore = this.dataStore;
            if (!dataStore.setValue(id, key, value)) {
                ErrorReporter.report("com.amazon.identity.auth.device.ge");
            }
        }
    }

    /**
     * Builds the same merged map as putAllData and passes id, the value of accountData.mContext
     * and the map to the cache's addAccount. The transaction is marked successful only when
     * addAccount succeeds. Only then is the callback, which must be a CallbackAdapter, invoked;
     * this happens after the cache lock is released, while this manager is still locked.
     */
    @Override
    public boolean addData(String id, AccountData accountData, Callback2 callback) {
        synchronized (this) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.putAll((Map<String, String>) accountData.authState);
            map.putAll((Map<String, String>) accountData.accountBacking);
            final String accountId = (String) accountData.mContext;
            final AccountDatabaseCache dataStore = this.dataStore;
            boolean a;
            synchronized (dataStore) {
                SQLiteDatabase db = null;
                try {
                    db = DatabaseOpener.openDatabase(dataStore.databaseHelper);
                    db.beginTransaction();
                    a = dataStore.addAccount(db, id, accountId, map);
                    if (a) {
                        db.setTransactionSuccessful();
                    }
                } catch (SQLiteConstraintException ex) {
                    ErrorReporter.report("com.amazon.identity.auth.device.gq");
                    a = false;
                } finally {
                    dataStore.endTransaction(db);
                }
            }
            if (a && callback != null) {
                ((CallbackAdapter)callback).onSuccess();
            }
            return a;
        }
    }

    /**
     * Removes each account in list and then adds the new one, all in one transaction. A failed
     * removal skips the add, and the transaction is marked successful only when every removal and
     * the add succeeded, so the removals never count as committed on their own. For example, with
     * list [A, B], if removing B fails, A's removal is not marked successful either. An empty list
     * makes this behave like addData.
     */
    @Override
    public boolean addDataIfAllSucceed(String id, AccountData accountData, Callback2 callback, List<String> list) {
        synchronized (this) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.putAll((Map<String, String>) accountData.authState);
            map.putAll((Map<String, String>) accountData.accountBacking);
            final String accountId = (String) accountData.mContext;
            final AccountDatabaseCache dataStore = this.dataStore;
            boolean b = false;
            synchronized (dataStore) {
                SQLiteDatabase db = null;
                try {
                    db = DatabaseOpener.openDatabase(dataStore.databaseHelper);
                    db.beginTransaction();
                    b = true;
                    for (final String s : list) {
                        if (!dataStore.removeAccount(db, s)) {
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        b = dataStore.addAccount(db, id, accountId, map);
                    }
                    if (b) {
                        db.setTransactionSuccessful();
                    }
                } catch (SQLiteConstraintException ex) {
                    ErrorReporter.report("com.amazon.identity.auth.device.gq");
                    b = false;
                } finally {
                    dataStore.endTransaction(db);
                }
            }
            if (b && callback != null) {
                ((CallbackAdapter)callback).onSuccess();
            }
            return b;
        }
    }
}
