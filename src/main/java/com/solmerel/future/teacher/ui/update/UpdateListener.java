/*
 * Receives update-check outcomes and the user's prompt choice from UpdateController; the prompt
 * callbacks carry whether the update was forced.
 */
package com.solmerel.future.teacher.ui.update;

/**
 * app version update event listener
 */
public interface UpdateListener {
    void onUpdateDismissed();
    void onUpdateCancelled(boolean shouldFinishActivity);
    void onUpdateAccepted(boolean forced);

    void onNewVersionFound(UpdateInfo update);
    void onNoUpdate();
    void onCheckFailed(String msg);
}
