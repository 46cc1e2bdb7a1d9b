/*
 * A Runnable that carries four different deferred calls in one class. Each constructor stores two
 * captured objects in f$0 and f$1 and sets a kind number in $r8$classId. run switches on that
 * number, casts the objects back to their types and makes the matching call. Kind 0 applies
 * setChecked to a SwitchView, which matches the post in onCommandSetChecked.
 */
package com.amazon.mosaic.android.components.ui.buttons;

import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.selectablelist.selection.SelectionPresenter;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionPresenter;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;

public final /* synthetic */ class SwitchView$$ExternalSyntheticLambda1 implements Runnable {
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    /**
     * Fixed by the constructor that was used, from 0 to 3, and never changed afterwards.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ SwitchView$$ExternalSyntheticLambda1(SwitchView switchView, Boolean bool) {
        this.$r8$classId = 0;
        this.f$0 = switchView;
        this.f$1 = bool;
    }

    public /* synthetic */ SwitchView$$ExternalSyntheticLambda1(BaseComponentView baseComponentView, Event event) {
        this.$r8$classId = 1;
        this.f$0 = baseComponentView;
        this.f$1 = event;
    }

    public /* synthetic */ SwitchView$$ExternalSyntheticLambda1(SelectionPresenter selectionPresenter, Command command) {
        this.$r8$classId = 2;
        this.f$0 = selectionPresenter;
        this.f$1 = command;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                SwitchView switchView = (SwitchView) this.f$0;
                Boolean bool = (Boolean) this.f$1;
                // Unboxing requires a non-null Boolean; onCommandSetChecked returns false before
                // posting whenever checked is null.
                switchView.setChecked(bool);
                return;
            case 1:
                BaseComponentView.$r8$lambda$glRez8tvrcRyzfQfDYTPIbi_NZk((BaseComponentView) this.f$0, (Event) this.f$1);
                return;
            case 2:
                SelectionPresenter.$r8$lambda$QeHjjNq0HSsJ0j5OdKsiv1Hfffg((SelectionPresenter) this.f$0, (Command) this.f$1);
                return;
            // Handles kind 3, set by the last constructor; no constructor sets any other value
            // that could reach this branch.
            default:
                SelectionOptionPresenter.$r8$lambda$DXR0SmaP0uvyKOT4aNluNLu5pRg((SelectionOptionView) this.f$0, (Number) this.f$1);
                return;
        }
    }

    public /* synthetic */ SwitchView$$ExternalSyntheticLambda1(SelectionOptionView selectionOptionView, Number number) {
        this.$r8$classId = 3;
        this.f$0 = selectionOptionView;
        this.f$1 = number;
    }
}
