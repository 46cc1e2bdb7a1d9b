/*
 * Holds two objects and an id that selects what run does. Each of the four constructors sets the
 * id from its argument types, so a caller picks the action only through the pair it passes. Case 0
 * enables or disables a ButtonView. The other cases hand the pair to static helpers of the search
 * bar, the selection presenter and the pre-login activity.
 */
package com.amazon.mosaic.android.components.ui.buttons;

import android.view.ViewGroup;

import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView;
import com.amazon.mosaic.android.components.ui.searchbar.SearchBarView;
import com.amazon.mosaic.android.components.ui.selectablelist.selection.SelectionPresenter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.vendormobile.android.PreLoginActivity;
import com.amazon.vendormobile.android.PreLoginActivity$handlePreLoginRegionSelection$1;

public final /* synthetic */ class ButtonView$$ExternalSyntheticLambda2 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    /**
     * Both fields are typed Object so the four constructors can share them. The casts in run hold
     * only because each constructor sets the id and the pair together.
     */
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ ButtonView$$ExternalSyntheticLambda2(SearchBarView searchBarView, ViewGroup.MarginLayoutParams marginLayoutParams) {
        this.$r8$classId = 1;
        this.f$0 = searchBarView;
        this.f$1 = marginLayoutParams;
    }

    /**
     * Id 0. A null Boolean is accepted here and becomes false when run.
     */
    public /* synthetic */ ButtonView$$ExternalSyntheticLambda2(ButtonView buttonView, Boolean bool) {
        this.$r8$classId = 0;
        this.f$0 = buttonView;
        this.f$1 = bool;
    }

    public /* synthetic */ ButtonView$$ExternalSyntheticLambda2(SelectionPresenter selectionPresenter, Command command) {
        this.$r8$classId = 2;
        this.f$0 = selectionPresenter;
        this.f$1 = command;
    }

    public /* synthetic */ ButtonView$$ExternalSyntheticLambda2(PreLoginActivity activity, PageComponentView pageComponentView) {
        this.$r8$classId = 3;
        this.f$0 = activity;
        this.f$1 = pageComponentView;
    }

    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                ButtonView buttonView = (ButtonView) this.f$0;
                Boolean enable = (Boolean) this.f$1;
                // Null and false both disable the button. For example, a null Boolean leads to
                // setEnabled(false), and ButtonView's override then drops the alpha to half.
                buttonView.setEnabled(enable != null ? enable.booleanValue() : false);
                return;
            case 1:
                SearchBarView.$r8$lambda$hTjGb2VDB543kZGdbZ9tCsvMXrY((SearchBarView) this.f$0, (ViewGroup.MarginLayoutParams) this.f$1);
                return;
            case 2:
                SelectionPresenter.$r8$lambda$RuxYI3xtCR1G0Vn6rDYIGz_ZRUM((SelectionPresenter) this.f$0, (Command) this.f$1);
                return;
            // Only the constructor taking an activity and a page component view sets id 3, but any
            // id other than 0 to 2 also reaches this branch.
            default:
                PreLoginActivity$handlePreLoginRegionSelection$1.$r8$lambda$JbFuORcKpo9nZfzywKrhGQk6XE8((PreLoginActivity) this.f$0,
                        (PageComponentView) this.f$1);
                return;
        }
    }
}
