package com.amazon.mosaic.android.components.base.lib;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;

import java.util.Map;

public final class ComponentFactoryLambda30 implements ComponentFactory.ComponentCreator,Function<SupportSQLiteStatement,Integer> {
    public static final ComponentFactoryLambda30 UPDATE_DELETE_INSTANCE=new ComponentFactoryLambda30(1);
    public static final ComponentFactoryLambda30 INSTANCE=new ComponentFactoryLambda30(0);

    // The variant number is ignored; both instances behave the same way.
    public ComponentFactoryLambda30(int variant) {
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
