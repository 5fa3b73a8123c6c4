/*
 * Plain record for one settings entry: id, type, text and check type.
 */
package jbk.app.Coupleday;

class settingData
{
	int nId = -1;
	int type = 0;
	String contents = "";
	int checkType = 0;
}
