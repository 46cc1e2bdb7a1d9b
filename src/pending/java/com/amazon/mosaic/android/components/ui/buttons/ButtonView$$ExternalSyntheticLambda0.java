/*
 * Applies an int value to a View, with $r8$classId choosing the action when run. Id 0 sets the
 * view's visibility. Ids 1 and 2, and every other id, pass the view and value to static helpers of
 * the input text, base and tab bar presenters.
 */
package com.amazon.mosaic.android.components.ui.buttons;

import android.view.View;

import com.amazon.mosaic.android.components.ui.controls.infra.InputTextCtrlPresenter;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.tab.infra.TabBarPresenter;

public final /* synthetic */ class ButtonView$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ View f$0;
    public final /* synthetic */ int f$1;

    public /* synthetic */ ButtonView$$ExternalSyntheticLambda0(View view, int value, int classId) {
        this.$r8$classId = classId;
        this.f$0 = view;
        this.f$1 = value;
    }

    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.setVisibility(this.f$1);
                return;
            case 1:
                InputTextCtrlPresenter.$r8$lambda$S4TPGTsn712dHBz_6bncyeu3Yg8(this.f$0, this.f$1);
                return;
            case 2:
                BasePresenter.$r8$lambda$2_avCsYvT84w6ORIlKoodQlZza4(this.f$0, this.f$1);
                return;
            // Ids 3 and above, and negative ids, all reach the tab bar helper because run does no
            // bounds check.
            default:
                TabBarPresenter.$r8$lambda$OMIkh6Bu96HrLCNEtigvHU9PvsQ(this.f$0, this.f$1);
                return;
        }
    }
}
