/*
 * PRRewardAd.show calls result(true) once the user earns the reward.
 */
package jbk.app.Coupleday;

public interface PRRewardListener {
	void result(boolean isSuccess);
}
