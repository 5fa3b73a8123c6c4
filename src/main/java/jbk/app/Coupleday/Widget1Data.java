/*
 * Holds a day count and two other ints, with no behaviour.
 */
package jbk.app.Coupleday;

class Widget1Data {
	int nDay;
	int nWidgetDayC;
	int nWidgetHeartC;
}
