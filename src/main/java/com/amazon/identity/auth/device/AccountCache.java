/*
 * Keeps one CachedAccount per Account in a WeakHashMap and rebuilds it when the account's stored
 * UUID user data no longer matches the UUID captured at build time. Both lookups hold the same
 * lock, so check-then-replace is atomic. getInstance lazily creates a single process-wide cache
 * from the application context. getAccountData returns null for accounts the account manager no
 * longer has, then defers to getOrCreateData.
 */
package com.amazon.identity.auth.device;

import android.accounts.Account;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * 缓存帐户数据的辅助类
 */
public class AccountCache {
   public static AccountCache instance;
   /**
    * Zero-length array used only as the monitor shared by getAccountData and getOrCreateData.
    */
   public final Object[] lock = new Object[0];
   public final AppContextProvider context;
   public final AccountManagerWrapper accountManager;
   // 按帐户缓存的条目，键为弱引用
   public final WeakHashMap<Account, AccountCache.AccountEntry> entries;

   public AccountCache(Context context) {
      this.context = AppContextProvider.from(context);
      // The cast requires the service registered under this name to be an AccountManagerWrapper.
      this.accountManager = (AccountManagerWrapper)this.context.getSystemService("dcp_account_manager");
      this.entries = new WeakHashMap<>();
   }

   public static synchronized AccountCache getInstance(Context context) {
      // Static synchronized, so concurrent first calls build one instance; any later call ignores
      // its context argument.
      if(instance == null) {
//          获取应用程序上下文
         instance = new AccountCache(context.getApplicationContext());
      }

      return instance;
   }

   public CachedAccount getAccountData(Account account) {
      synchronized(this.lock) {
         if(!this.accountManager.hasAccount(account)) {
            ErrorReporter.log("com.amazon.identity.auth.device.gy");
            return null;
         } else {
            return this.getOrCreateData(account);
         }
      }
   }

   public CachedAccount getOrCreateData(Account account) {
      synchronized(this.lock) {
         // Starts false, so a missing current UUID forces a rebuild: an account with no UUID
         // property gets a fresh CachedAccount on every call.
         boolean sameUuid = false;
         AccountCache.AccountEntry entry = this.entries.get(account);
         if(entry != null) {
            String uuid = entry.accountManager.getUserData(entry.account, "com.amazon.dcp.sso.property.account.UUID");
            if(uuid != null) {
               sameUuid = uuid.equals(entry.uuid);
            }

            if(sameUuid) {
               return entry.accountData;
            }
         }

         entry = new AccountCache.AccountEntry(this.context, this.accountManager, account);
         // Overwrites the stale entry, if any, for the same account key.
         this.entries.put(account, entry);
         return entry.accountData;
      }
   }

   public static class AccountEntry {
      public final Account account;
      public final CachedAccount accountData;
      public final AccountManagerWrapper accountManager;
      public final String uuid;

      public AccountEntry(Context context, AccountManagerWrapper accountManager, Account account) {
         this.account = account;
         this.accountData = new CachedAccount(context, account);
         this.accountManager = accountManager;
         // UUID snapshot taken once; getOrCreateData compares it with the live value to detect a
         // changed account.
         this.uuid = accountManager.getUserData(account, "com.amazon.dcp.sso.property.account.UUID");
      }
   }
}
