/*
 * Handles a submit click. It logs the press and fills ChallengeParameters according to the type
 * string from access$4900. It passes a ChallengeSubmission built from access$4000 and those
 * parameters to access$3700, then calls access$5000 with access$3500.
 */
package com.solretix.challenge;

import android.view.View;

final class NativeChallengeScreen$SubmitClickListener implements ViewListeners.ClickListener {
    private NativeChallengeScreen screen;

    NativeChallengeScreen$SubmitClickListener(NativeChallengeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.getInstance().log("Native Challenge Screen", "Submit authentication pressed", null);
        ChallengeParameters parameters = new ChallengeParameters();
        int inputType;
        // The type string maps to 0 to 3. For example, "03" gives 2, which reads access$3000 text.
        // Any unlisted string gives -1, which matches no branch and leaves dataEntry unset.
        switch (NativeChallengeScreen.access$4900(this.screen)) {
            case "01":
                inputType = 0;
                break;
            case "02":
                inputType = 1;
                break;
            case "03":
                inputType = 2;
                break;
            case "04":
                inputType = 3;
                break;
            default:
                inputType = -1;
                break;
        }
        // Collect the entered data according to the challenge input type
        if (inputType != 0) {
            if (inputType != 1) {
                if (inputType != 2) {
                    if (inputType == 3) {
                        parameters.oobContinue = true;
                    }
                } else if (!NativeChallengeScreen.access$3000(this.screen).isEmpty()) {
                    parameters.dataEntry = StringValue.of(NativeChallengeScreen.access$3000(this.screen));
                } else if (NativeChallengeScreen.access$3300(this.screen)) {
                    parameters.dataEntry = StringValue.of("");
                }
            } else if (NativeChallengeScreen.access$3800(this.screen) != null && NativeChallengeScreen.access$3800(this.screen).selectedIndex != -1) {
                NativeChallengeScreen.access$5400(this.screen, NativeChallengeScreen.access$3200(this.screen), true);
                NativeChallengeScreen.access$4600(this.screen, ((SelectOption) NativeChallengeScreen.access$4300(this.screen).get(NativeChallengeScreen.access$3800(this.screen).selectedIndex)).value);
                if (!NativeChallengeScreen.access$4800(this.screen).isEmpty()) {
                    parameters.dataEntry = StringValue.of(NativeChallengeScreen.access$4800(this.screen));
                }
            } else if (!NativeChallengeScreen.access$3300(this.screen)) {
                NativeChallengeScreen.access$3600(this.screen).setEnabled(false);
            } else {
                parameters.dataEntry = StringValue.of("");
            }
        } else if (NativeChallengeScreen.access$5300(this.screen).getInputText() == null || NativeChallengeScreen.access$5300(this.screen).getInputText().length() <= 0) {
            if (NativeChallengeScreen.access$3300(this.screen)) {
                parameters.dataEntry = StringValue.of("");
            }
        } else {
            parameters.dataEntry = StringValue.of(NativeChallengeScreen.access$5300(this.screen).getInputText().toString());
        }
        if (!NativeChallengeScreen.access$3600(this.screen).isEnabled()) {
            NativeChallengeScreen.access$3600(this.screen).setEnabled(true);
            return;
        }
        // selectionState is set only for non-empty selectionInfo. It is SELECTED when access$4500
        // is non-null with a non-zero state, and NOT_SELECTED otherwise.
        if (NativeChallengeScreen.access$4000(this.screen).selectionInfo != null && !NativeChallengeScreen.access$4000(this.screen).selectionInfo.isEmpty()) {
            if (NativeChallengeScreen.access$4500(this.screen) != null && NativeChallengeScreen.access$4500(this.screen).state != 0) {
                parameters.selectionState = SelectionState.SELECTED;
            } else {
                parameters.selectionState = SelectionState.NOT_SELECTED;
            }
        }
        NativeChallengeScreen.access$3700(this.screen, new ChallengeSubmission(NativeChallengeScreen.access$4000(this.screen), parameters));
        NativeChallengeScreen.access$5000(this.screen, NativeChallengeScreen.access$3500(this.screen));
    }
}
