/*
 * Holds one receiver and one argument and serves two roles. As a CryptoUtils.Provider, get
 * resolves a keystore file name through the stored CryptoUtils and name. As a Function, apply
 * reads the same fields as a Room statement and a follow-up function, and runs the statement's SQL
 * on the given database.
 */
package com.amazon.mosaic.common.lib.utils;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;

public final class CryptoUtils$$ExternalSyntheticLambda1 implements CryptoUtils.Provider, Function {
    public final Object receiver;
    public final Object argument;

    public CryptoUtils$$ExternalSyntheticLambda1(CryptoUtils cryptoUtils, String str) {
        this.receiver = cryptoUtils;
        this.argument = str;
    }

    // Compiles the statement's SQL on the given database, binds its arguments and applies the wrapped function
    @Override
    public Object apply(Object database) {
        AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement statement =
                (AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement) this.receiver;
        Function function = (Function) this.argument;
        SupportSQLiteProgram program = ((SupportSQLiteDatabase) database).compileStatement(statement.mSql);
        int bindIndex;
        // SQLite bind indexes start at 1, so the value at list position 0 binds to index 1,
        // position 1 to index 2, and so on.
        for (int position = 0; position < statement.mBinds.size(); position = bindIndex) {
            bindIndex = position + 1;
            Object value = statement.mBinds.get(position);
            // Values of any type not matched below are skipped, so their parameter is left
            // unbound.
            if (value == null) {
                program.bindNull(bindIndex);
            } else if (value instanceof Long) {
                program.bindLong(bindIndex, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(bindIndex, (Double) value);
            } else if (value instanceof String) {
                program.bindString(bindIndex, (String) value);
            } else if (value instanceof byte[]) {
                program.bindBlob(bindIndex, (byte[]) value);
            }
        }
        return function.apply(program);
    }

    @Override
    public Object get() {
        // A null name falls back to the keystore file in the application's files directory.
        return CryptoUtils.resolveKeystoreName((CryptoUtils) this.receiver, (String) this.argument);
    }
}
