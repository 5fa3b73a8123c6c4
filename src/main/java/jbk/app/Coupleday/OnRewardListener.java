/*
 * Adds nothing to PR.OnExitListener; PRRewardPopup calls onExit() on confirm.
 */
package jbk.app.Coupleday;

public interface OnRewardListener extends PR.OnExitListener {
}
