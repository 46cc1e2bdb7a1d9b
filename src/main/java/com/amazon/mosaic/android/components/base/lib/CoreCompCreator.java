/*
 * Acts in two roles at once. As a component creator it passes creation requests straight to
 * CoreComp.create. As a Function on a SQLite statement it runs executeUpdateDelete and returns the
 * number of rows affected.
 */
package com.amazon.mosaic.android.components.base.lib;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;

import java.util.Map;

public final class CoreCompCreator implements ComponentFactory.ComponentCreator,Function<SupportSQLiteStatement,Integer> {
    public static final CoreCompCreator UPDATE_DELETE_INSTANCE=new CoreCompCreator(1);
    public static final CoreCompCreator INSTANCE=new CoreCompCreator(0);

    // The variant number is ignored; both instances behave the same way.
    public CoreCompCreator(int variant) {
    }

    @Override // androidx.arch.core.util.Function
    public final Integer apply(SupportSQLiteStatement create) {
        return Integer.valueOf(create.executeUpdateDelete());
    }

    @Override // com.amazon.mosaic.android.components.base.lib.ComponentFactory.ComponentCreator
    public final ComponentInterface create(String str, Map map, EventTargetInterface eventTargetInterface) {
        return CoreComp.create(str, map, eventTargetInterface);
    }
}
