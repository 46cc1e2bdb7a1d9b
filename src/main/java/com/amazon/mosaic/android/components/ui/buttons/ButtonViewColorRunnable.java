/*
 * Runs one of two color updates on a ButtonView, picked by $r8$classId: id 0 sets the background
 * color, and any other id sets the label and icon text color.
 */
package com.amazon.mosaic.android.components.ui.buttons;

public final /* synthetic */ class ButtonViewColorRunnable implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ButtonView f$0;
    public final /* synthetic */ int f$1;

    public /* synthetic */ ButtonViewColorRunnable(ButtonView buttonView, int color, int classId) {
        this.$r8$classId = classId;
        this.f$0 = buttonView;
        this.f$1 = color;
    }

    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.setBackgroundColor(this.f$1);
                return;
            // Any id other than 0 lands here, so ids 1 and 7 both recolor the text.
            default:
                this.f$0.getLabel().setTextColor(this.f$1);
                this.f$0.getIcon().setTextColor(this.f$1);
                return;
        }
    }
}
