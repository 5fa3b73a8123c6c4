package jbk.app.Coupleday;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int flags kept in SharedPreferences, apart from the database. Writes use commit, since some
 * callers kill the process right after setting a flag.
 */
public class Config {
	public static int FLAG_REVIEW_END = 1;
	public static int FLAG_APP_EXCUTE_CNT = 2;

	SharedPreferences mPref = null;

	public Config(Context context) {
		mPref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public int getFlagData(int nKey, int nVal_default) {
		// The key is "flag" plus the number: FLAG_APP_EXCUTE_CNT is stored as "flag2".
		return mPref.getInt("flag" + nKey, nVal_default);
	}

	public void setFlagData(int nKey, int nVal) {
		mPref.edit().putInt("flag" + nKey, nVal).commit();
	}

	public int getVersion() {
		// 0 when no version has been stored.
		return mPref.getInt("version", 0);
	}
}
