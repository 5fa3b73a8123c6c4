/*
 * Keeps the app's couple profile, milestone dates, repeating user events and small key-value
 * settings in one SQLite database. Methods that take a SQLiteDatabase argument work on a caller's
 * connection and transaction; the rest open and close their own. The aniversary table holds
 * generated and user rows told apart by a numeric type: the day count for day milestones, 100000+n
 * for years, 110000+n and 111000+n for two birthday series, 120000+n for fixed calendar days, and
 * 0 for untyped rows. Saving the profile regenerates every day and year milestone from its start
 * date. The list readers parse stored yyyy.MM.dd text back into Calendars and label each row as
 * passed, due today or upcoming.
 */
package jbk.app.Coupleday;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * SQLiteOpenHelper hands back a cached connection. Methods here generally close it before
 * returning, so no connection is passed between calls except into the helpers that take one as an
 * argument.
 */
public class DataMgr extends SQLiteOpenHelper {
    /**
     * Integer keys used as _id in the flagData table through setFlagData and getFlagData. They
     * share one table, so every value in this list must stay distinct, as they currently are. They
     * are static but not final, so assigning one at runtime changes the row that every later call
     * reads.
     */
    public static int FLAG_ALARM_TYPE = 27;
    public static int FLAG_COUPLE_DAY_C = 801;
    public static int FLAG_COUPLE_HEART_C = 800;
    public static int FLAG_COUPLE_IMG_IDX = 100;
    public static int FLAG_CUR_YEAR = 8;
    public static int FLAG_LAST_REWARDAD_DAY = 36;
    public static int FLAG_NICKNAME = 3;
    public static int FLAG_NICKNAME_COLOR = 4;
    public static int FLAG_PASSWORD_RESET = 18;
    public static int FLAG_PASS_DAY_ON = 10;
    public static int FLAG_REWARDAD_VIEW_CNT = 37;
    public static int FLAG_SECRET_ON = 5;
    public static int FLAG_SPECIAL_ANIVERSARY_ON = 7;
    public static int FLAG_START_ZERO_DAY_ON = 15;
    public static int FLAG_TAP_BAR = 28;
    public static int FLAG_TOPBAR_BACK_COLOR = 31;
    public static int FLAG_TOPBAR_BORDER_COLOR = 32;
    public static int FLAG_TOPBAR_DAY_COLOR = 30;
    public static int FLAG_TOPBAR_HEART_COLOR = 29;
    public static int FLAG_TOPBAR_NICKNAME_COLOR = 34;
    public static int FLAG_TOPBAR_NICKNAME_ON = 33;
    public static int FLAG_TOPBAR_STYLE = 35;
    public static int FLAG_WHITE_BORDER = 2;
    public static int FLAG_WIDGETS_BACK_COLOR = 22;
    public static int FLAG_WIDGETS_BORDER_COLOR = 23;
    public static int FLAG_WIDGETS_DAY_COLOR = 21;
    public static int FLAG_WIDGETS_HEART_COLOR = 20;
    public static int FLAG_WIDGETS_NICKNAME_COLOR = 25;
    public static int FLAG_WIDGETS_NICKNAME_ON = 24;
    public static int FLAG_WIDGETS_STYLE = 26;
    public static int FLAG_WIDGET_BACK_COLOR = 13;
    /**
     * Keys into the separate strFlag table, so 2 here names a different row from
     * FLAG_WHITE_BORDER.
     */
    public static int STR_FLAG_REMAIN_DAY_FRONT = 2;
    public static int STR_FLAG_REMAIN_DAY_REAR = 3;
    /**
     * Fallback returned by getContext when an instance was built without a context.
     */
    public static Context mStaticContext = null;
    Context mContext = null;


    /**
     * Captured once per instance. The language code is compared against "ko", "ja", "zh", "ru" and
     * "de" to pick labels, so a change of device language is seen only by instances created
     * afterwards.
     */
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN = "ko";

    public DataMgr(Context context) {
        // SQLiteOpenHelper runs onCreate when the file is first created and onUpgrade when the
        // stored version is lower than 214.
        super(context, "Widget.db", null, 214);
        mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates every table on a fresh database. Couple keeps the profile with its date as
        // yyyyMMdd. aniversary and aniversary2 keep zero-padded yyyy.MM.dd text, so ORDER BY date
        // sorts chronologically. secret, flagData, strFlag and password use a caller-chosen _id
        // rather than AUTOINCREMENT.
        db.execSQL("CREATE TABLE if not exists Couple(_id INTEGER, theme INTEGER, imgPath1 TEXT, imgPath2 TEXT, nickName1 TEXT, nickName2 TEXT, date TEXT, coupleImgPath TEXT, coupleImgOn INTEGER, zeroDayOn INTEGER, birthDayOn INTEGER, monthsOn INTEGER, specialOn INTEGER, passwordOn INTEGER, widgetHeartC INTEGER, widgetNameOn INTEGER);");
        db.execSQL("CREATE TABLE aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER, repeatType INTEGER);");
        db.execSQL("CREATE TABLE if not exists aniversary2(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER);");
        db.execSQL("CREATE TABLE flagData(_id INTEGER, val INTEGER);");
        db.execSQL("CREATE TABLE if not exists setting(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGERR, contents TEXT, checkType INTEGER);");
        db.execSQL("CREATE TABLE if not exists secret(_id INTEGER, text1 TEXT, text2 TEXT, text3 TEXT);");
        db.execSQL("CREATE TABLE if not exists strFlag(_id INTEGER , val TEXT);");
        db.execSQL("CREATE TABLE if not exists password(_id INTEGER , pw TEXT, email TEXT);");
    }

    /**
     * Upserts the single row with _id 1. The scan only records whether that row exists; an insert
     * or update then writes all three texts, so repeated calls keep one row.
     */
    public void setSecretData(String text1, String text2, String text3) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM secret WHERE _id = '" + 1 + "'", null);
        boolean bData = false;
        while (c.moveToNext()) {
            bData = true;
        }
        c.close();

        if (bData == false) {
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("text1", text1);
            values.put("text2", text2);
            values.put("text3", text3);
            db.insert("secret", null, values);
        } else//업데이트
        {
            ContentValues values = new ContentValues();
            values.put("text1", text1);
            values.put("text2", text2);
            values.put("text3", text3);
            db.update("secret", values, "_id = " + 1, null);
        }

        db.close();
    }

    /**
     * Returns null when row 1 is absent. Otherwise the texts come from columns 1–3 (column 0 is
     * _id).
     */
    public SecretData getSecretData() {
        SQLiteDatabase db = getReadableDatabase();
        SecretData data = null;

        Cursor c = db.rawQuery("SELECT * FROM secret WHERE _id = '" + 1 + "'", null);
        while (c.moveToNext()) {
            data = new SecretData();
            data.text1 = c.getString(1);
            data.text2 = c.getString(2);
            data.text3 = c.getString(3);
        }
        c.close();
        db.close();
        return data;
    }

    /**
     * Deletes every row of that type on a connection of its own and closes it afterwards.
     */
    public void deleteAniversaryByType(int nType) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM aniversary WHERE type='" + nType + "';");
        db.close();
    }

    /**
     * Same delete on the caller's connection, which it leaves open, so it can run inside a
     * transaction the caller commits.
     */
    public void _deleteAniversaryByType(SQLiteDatabase db, int nType) {
        db.execSQL("DELETE FROM aniversary WHERE type='" + nType + "';");
    }

    /**
     * Builds only the day-count widget data. The start date comes from the Couple row, the two
     * colors come from flags with defaults 9 and gray, and nDay comes from
     * BabyMCCalculator.getPassDay with the caller's zero-day setting.
     */
    public Widget1Data getCoupleDay(int nStartDayOn) {
        Widget1Data data = null;
        Calendar calendar = Calendar.getInstance();
        //날짜가 없으면 히트를 보여주지 말자.
        boolean bNoData = true;
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM Couple", null);
        while (c.moveToNext()) {
            data = new Widget1Data();
            // Column 6 is the yyyyMMdd date. With several Couple rows, the last row read supplies
            // it.
            calendar = getDateFromYYYYMMDDString(c.getString(6));
            bNoData = false;
        }
        c.close();
        db.close();

        // calendar still holds today's date at this point, so returning early keeps a count from
        // being computed against today.
        if (bNoData == true) return null;
        if (data != null) {
            // Read after db.close because getFlagData opens its own connection.
            data.nWidgetHeartC = getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 9);
            data.nWidgetDayC = getFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));

            data.nDay = BabyMCCalculator.getPassDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE), nStartDayOn);
        }

        return data;
    }

    /**
     * Same profile read as getCoupleData, but images are loaded through setImgBitmapWidget and the
     * two widget colors are added from flags. Columns 10, 12, 14 and 15 are not read into the
     * object.
     */
    public CoupleData getCoupleWidgetData(){
        CoupleData couple = null;

        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM Couple", null);
        while (c.moveToNext()) {
            couple = new CoupleData();

            couple.nId = c.getInt(0);
            couple.nTheme = c.getInt(1);
            couple.sImgPath1 = c.getString(2);
            couple.sImgPath2 = c.getString(3);
            couple.sNickName1 = c.getString(4);
            couple.sNickName2 = c.getString(5);
            couple.dDate = getDateFromYYYYMMDDString(c.getString(6));
            couple.sCoupleImgPath = c.getString(7);
            couple.nCoupleImgOn = c.getInt(8);
            couple.nZeroDayOn = c.getInt(9);
            couple.nMonthsOn = c.getInt(11);
            couple.nPasswordOn = c.getInt(13);

            // Loads the fixed widget image files and clears the couple photo fields.
            setImgBitmapWidget(couple);
        }
        c.close();
        db.close();

        if (couple != null) {
            couple.nWidgetHeartC = getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 9);
            couple.nWidgetDayC = getFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));
        }

        return couple;
    }

    /**
     * Inserts one aniversary row using the zero-day flag stored in flagData. Type 0 rows are never
     * deleted first, so several untyped rows can coexist, while any other type replaces its
     * earlier row. The one-day shift applies only to typed rows and changes the caller's dDate in
     * place, so calling twice with the same object shifts twice.
     */
    public void addAniversary(aniversaryData data) {
        if (data.nType != 0){ deleteAniversaryByType(data.nType); }
        if(getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON,0) == 1 && data.nType != 0)
        {
            data.dDate.add(Calendar.DATE, 1);
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        // Zero-pads month and day. For example, 5 March 2024 gives month 3 → "03" and day 5 →
        // "05", stored as "2024.03.05". The padding keeps text order equal to date order for ORDER
        // BY date.
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        // Also written back into data.sDate so the caller holds the stored text.
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);

        // Reads the new _id back as the last row of a full scan and writes it into data.nId, so
        // later modify or delete calls can address the row.
        Cursor c = db.rawQuery("SELECT * FROM aniversary", null);
        c.moveToLast();
        data.nId = c.getInt(0);
        c.close();

        db.close();
    }

    /**
     * Same insert as the one-argument form, but it never applies the zero-day shift, whatever
     * bDirect or the flag holds. The date is stored exactly as given.
     */
    public void addAniversary(aniversaryData data, boolean bDirect) {
        if (data.nType != 0){ deleteAniversaryByType(data.nType); }
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);

        Cursor c = db.rawQuery("SELECT * FROM aniversary", null);
        c.moveToLast();
        data.nId = c.getInt(0);
        c.close();

        db.close();
    }

    /**
     * Transaction-side insert without any shift. It deletes the same type and inserts through the
     * passed connection, then leaves that connection open for the caller. __initAniversary uses it
     * for the year milestones.
     */
    public void _addAniversary(SQLiteDatabase db, aniversaryData data, boolean bDirect) {
        if (data.nType != 0){ _deleteAniversaryByType(db, data.nType); }
        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);

        Cursor c = db.rawQuery("SELECT * FROM aniversary", null);
        c.moveToLast();
        data.nId = c.getInt(0);
        c.close();
    }

    /**
     * Transaction-side insert used for day milestones. Unlike addAniversary(data, int), it shifts
     * by a day whenever nStartZeroDayOn is 1 without checking the type.
     */
    public void _addAniversary(SQLiteDatabase db, aniversaryData data, int nStartZeroDayOn) {
        if (data.nType != 0){ _deleteAniversaryByType(db, data.nType); }
        // Example: with start 2024.01.01, the 100-day milestone built by getAniversaryData for
        // 2024.04.09 is stored as 2024.04.10 when the flag is 1.
        if (nStartZeroDayOn == 1) {
            data.dDate.add(Calendar.DATE, 1);
        }

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);

        Cursor c = db.rawQuery("SELECT * FROM aniversary", null);
        c.moveToLast();
        data.nId = c.getInt(0);
        c.close();
    }

    /**
     * Same as the one-argument form, but the zero-day setting comes from the caller instead of
     * being read from FLAG_START_ZERO_DAY_ON.
     */
    public void addAniversary(aniversaryData data, int nStartZeroDayOn) {
        if (data.nType != 0){ deleteAniversaryByType(data.nType); }
        if(nStartZeroDayOn == 1 && data.nType != 0)
        {
            data.dDate.add(Calendar.DATE, 1);
        }
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);

        Cursor c = db.rawQuery("SELECT * FROM aniversary", null);
        c.moveToLast();
        data.nId = c.getInt(0);
        c.close();

        db.close();
    }

    /**
     * Rewrites name, date and type of the row whose _id equals data.nId. The date comes from
     * dDate, not sDate, and sDate is refreshed to match. An id with no row updates nothing.
     */
    public void modifyAniversary(aniversaryData data) {
        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.update("aniversary", values, "_id =" + data.nId, null);

        db.close();
    }

    /**
     * Only data.nId is used; the other fields are ignored.
     */
    public void deleteAniversary(aniversaryData data) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM aniversary WHERE _id='" + data.nId + "';");
        db.close();
    }

    /**
     * Exact text match, so sDate must use the stored zero-padded form; "2024.3.5" will not find
     * "2024.03.05". Only the first match is returned, and its dDate is not parsed from the row.
     */
    public aniversaryData getAniversary(String sDate) {
        SQLiteDatabase db = getReadableDatabase();
        aniversaryData data = null;

        String sQuery = "SELECT * FROM aniversary WHERE date = ?";

        Cursor c = db.rawQuery(sQuery, new String[]{String.valueOf(sDate)});
        if (c.moveToNext()) {
            data = new aniversaryData();
            data.nId = c.getInt(0);
            data.sName = c.getString(1);
            data.sDate = c.getString(2);
            data.nType = c.getInt(3);
        }
        c.close();
        db.close();
        return data;

    }
    /**
     * Builds the display list in stored-date order with a D-day label on each row. Past rows of
     * type 110000 and above are dropped. Past rows of lower types are all kept when bPassed is
     * true. Otherwise only the latest of them survives and is placed first. A row dated today
     * clears that remembered row, so with a D-day present no past row is prepended.
     */
    public ArrayList<aniversaryData> getAniversary(boolean bPassed) {
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();
        SQLiteDatabase db = getReadableDatabase();
        aniversaryData mostSoonPastData = null;

        int nBirth1Shown = 0, nBirth2Shown = 0;

        Cursor c = db.rawQuery("SELECT * FROM aniversary ORDER BY date ASC", null);
        while (c.moveToNext()) {
            aniversaryData temp = new aniversaryData();
            temp.nId = c.getInt(0);
            temp.sName = c.getString(1);
            temp.sDate = c.getString(2);
            setDateFromDB(temp.sDate, temp.dDate);
            temp.nType = c.getInt(3);

            // The branches below treat nPassDay - 1 as elapsed days: above zero is labelled as
            // passed, zero as the D-day, and below zero as remaining time.
            int nPassDay = BabyMCCalculator.getPassDay(temp.dDate.get(Calendar.YEAR), temp.dDate.get(Calendar.MONTH) + 1,
                    temp.dDate.get(Calendar.DATE), 0);

            if (nPassDay - 1 > 0) {
                // Types below 110000 cover untyped rows, day milestones and year milestones.
                if (temp.nType < 110000) //10,30,50,100,200,300,400,500,600,......
                {
                    temp.sDDay = PR.getPassedText(nPassDay - 1);
                    temp.bPassed = true;
                } else {
                    continue;
                }

                //모두 보여주기가 아니면 안보여주기
                if (bPassed == false) {
                    // Rows arrive in ascending date order, so the last past row seen is the most
                    // recent one.
                    mostSoonPastData = temp;//가장 최근에 지난거 계산..
                    continue;
                }
            } else if (nPassDay - 1 == 0) {
                // Korean and Japanese use literal labels; every other language uses the days
                // string resource.
                if (languages.equals(KOREAN) || languages.equals("ja")) {
                    if (languages.equals(KOREAN)) {
                        temp.sDDay = "디데이";
                    }
                    else if (languages.equals("ja")){
                        temp.sDDay = "D-デイ";
                    }
                } else {
                    temp.sDDay = mContext.getString(R.string.days);
                }
                // Today's row comes after every past row in date order, so clearing here means no
                // past row is prepended.
                mostSoonPastData = null;
            } else {
                // Birthday rows more than one year ahead are skipped, and nBirth1Shown/nBirth2Shown
                // let through only the nearest upcoming row of the 110000 and 111000 series
                // respectively.
                if (temp.nType >= 110000 && temp.nType < 120000) {
                    Calendar calendar = Calendar.getInstance();
                    if (temp.dDate.get(Calendar.YEAR) > calendar.get(Calendar.YEAR) + 1) {
                        continue;
                    } else {
                        if (temp.nType >= 110000 && temp.nType < 111000) {
                            if (nBirth1Shown == 1) {
                                continue;
                            } else {
                                nBirth1Shown = 1;
                            }
                        } else {
                            if (nBirth2Shown == 1) {
                                continue;
                            } else {
                                nBirth2Shown = 1;
                            }
                        }
                    }

                }

                // Upcoming rows of every kept type get the remaining-days text.
                temp.sDDay = PR.getRemainText(nPassDay - 1);
            }

            data.add(temp);
        }
        // Inserted at index 0 so the latest past milestone leads the list, ahead of today's and
        // upcoming rows.
        if (mostSoonPastData != null) {
            data.add(0, mostSoonPastData);
        }
        c.close();
        db.close();
        return data;
    }

    /**
     * Returns every setting row as stored, in table order, with no filtering; the list is empty
     * when the table is empty.
     */
    public ArrayList<settingData> getSetData() {
        ArrayList<settingData> data = new ArrayList<settingData>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM setting", null);
        while (c.moveToNext()) {
            settingData temp = new settingData();
            temp.nId = c.getInt(0);
            temp.type = c.getInt(1);
            temp.contents = c.getString(2);
            temp.checkType = c.getInt(3);
            data.add(temp);
        }
        c.close();
        db.close();
        return data;
    }

    /**
     * Builds the day-milestone row for day nWhat without touching the database. The type equals
     * the day count, and the name is the number plus a language suffix. Day 1 is the start date
     * itself, so the date is start + (nWhat - 1) days. For example, start 2024.01.01 and nWhat 100
     * gives 2024.04.09: 30 days to Jan 31, 59 to Feb 29, 90 to Mar 31, then 9 more.
     */
    public aniversaryData getAniversaryData(Calendar calendar, int nWhat) {
        aniversaryData data = new aniversaryData();

        data.nType = nWhat;
        if (languages.equals(KOREAN) || languages.equals("ja")) {
            if (languages.equals(KOREAN)) {
                data.sName = "" + nWhat + "일";

            } else if (languages.equals("ja")) {
                data.sName = "" + nWhat + "日";
            }
        } else if (languages.equals("zh") || languages.equals("zh-rTW")){
            data.sName = "" + nWhat + "天";
        }
        else if (languages.equals("ru")){
            data.sName = "" + nWhat + "дней";
        }
        else if (languages.equals("de")){
            data.sName = "" + nWhat + "Tage";
        }else {
            data.sName = "" + nWhat + mContext.getString(R.string.a_days);
        }

        // Copies the instant into a fresh Calendar so the caller's start date is not moved by the
        // add below.
        Calendar nCal = Calendar.getInstance();
        // Adds calendar days, not milliseconds, so a daylight-saving change between the two
        // dates cannot move the anniversary to the day before.
        nCal.setTimeInMillis(calendar.getTimeInMillis());
        nCal.add(Calendar.DATE, nWhat - 1);

        data.dDate = nCal;

        return data;
    }

    /**
     * Maps indices 0–6 to type 130000 + n with a fixed Korean name. Any other index still gets its
     * type, but no contents are assigned.
     */
    public settingData getSettingData(int nWhat) {
        settingData data = new settingData();
        data.type = 130000 + nWhat;
        if(nWhat == 0)
        {
            data.contents = "다이어리데이";
        }
        else if(nWhat == 1)
        {
            data.contents = "발렌타인데이";
        }
        else if(nWhat == 2)
        {
            data.contents = "화이트데이";
        }
        else if(nWhat == 3)
        {
            data.contents = "로즈데이";
        }
        else if(nWhat == 4)
        {
            data.contents = "키스데이";
        }
        else if(nWhat == 5)
        {
            data.contents = "실버데이";
        }
        else if(nWhat == 6)
        {
            data.contents = "와인데이";
        }
        return data;
    }

    /**
     * The year milestone n has type 100000 + n, which stays clear of the day-milestone types (at
     * most 10000). The name picks singular or plural forms for Russian (1, 2–4, other), German and
     * the resource-string fallback.
     */
    public aniversaryData getAniversaryDataByYear(Calendar calendar, int nWhat) {
        aniversaryData data = new aniversaryData();
        data.nType = 100000 + nWhat;
        if (languages.equals(KOREAN) || languages.equals("ja")) {
            if (languages.equals(KOREAN)) {
                data.sName = "" + nWhat + "주년";
            } else if (languages.equals("ja")) {
                data.sName = "" + nWhat + "周年";
            }
        }else if (languages.equals("zh") || languages.equals("zh-rTW")){
            data.sName = "" + nWhat + "週年";
        }
        else if(languages.equals("ru")){
            if(nWhat == 1)
                data.sName = "" + nWhat + "год";
            else if(nWhat == 2 || nWhat == 3 || nWhat == 4)
                data.sName = "" + nWhat + "года";
            else
                data.sName = "" + nWhat + "лет";
        }
        else if(languages.equals("de")){
            if(nWhat == 1)
                data.sName = "" + nWhat + "Jahr";
            else
                data.sName = "" + nWhat + "Jahre";
        }
        else {
            if (nWhat == 1)
                data.sName = "" + nWhat + mContext.getString(R.string.a_year);
            else
                data.sName = "" + nWhat + mContext.getString(R.string.a_years);
        }

        Calendar nCal = Calendar.getInstance();
        // Starts from midnight of the start date and adds n*12 months, each year computed from the
        // start. Calendar pins the day to the month's end, so a 2020.02.29 start gives 2021.02.28
        // for n = 1 and 2024.02.29 for n = 4.
        nCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        nCal.add(Calendar.MONTH, nWhat * 12);
        data.dDate = nCal;

        return data;
    }

    /**
     * Regenerates every generated milestone on the caller's connection. It writes 10, 30 and 50
     * days, 100 to 4000 days in steps of 100 (40 rows), 5000 to 10000 in steps of 1000 (6 rows),
     * then years 1 to 27: 76 rows in all. Each insert first deletes its own type, so re-running
     * after a date change replaces rows rather than duplicating them. Day milestones take the
     * zero-day shift; year milestones do not.
     */
    public void __initAniversary(SQLiteDatabase db, Calendar calendar, int nStartDayOn) {
        _addAniversary(db, getAniversaryData(calendar, 10), nStartDayOn);
        _addAniversary(db, getAniversaryData(calendar, 30), nStartDayOn);
        _addAniversary(db, getAniversaryData(calendar, 50), nStartDayOn);
        int nDays = 100;
        for (int i = 0; i < 40; ++i) {
            _addAniversary(db, getAniversaryData(calendar, nDays), nStartDayOn);
            nDays += 100;
        }

        nDays = 5000;
        for (int i = 0; i < 6; ++i) {
            _addAniversary(db, getAniversaryData(calendar, nDays), nStartDayOn);
            nDays += 1000;
        }

        int nYears = 1;

        for (int i = 0; i < 27; ++i) {
            _addAniversary(db, getAniversaryDataByYear(calendar, nYears), true);
            ++nYears;
        }
    }

    /**
     * Same 76-row regeneration in its own transaction. If any insert throws, endTransaction runs
     * without setTransactionSuccessful and rolls back every row, and the connection is closed
     * either way.
     */
    public void _initAniversary(Calendar calendar, int nStartDayOn) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            _addAniversary(db, getAniversaryData(calendar, 10), nStartDayOn);
            _addAniversary(db, getAniversaryData(calendar, 30), nStartDayOn);
            _addAniversary(db, getAniversaryData(calendar, 50), nStartDayOn);
            int nDays = 100;
            for (int i = 0; i < 40; ++i) {
                _addAniversary(db, getAniversaryData(calendar, nDays), nStartDayOn);
                nDays += 100;
            }

            nDays = 5000;
            for (int i = 0; i < 6; ++i) {
                _addAniversary(db, getAniversaryData(calendar, nDays), nStartDayOn);
                nDays += 1000;
            }

            int nYears = 1;

            for (int i = 0; i < 27; ++i) {
                _addAniversary(db, getAniversaryDataByYear(calendar, nYears), true);
                ++nYears;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Parses dotted "year.month.day" text into the calendar's YEAR, zero-based MONTH and
     * DAY_OF_MONTH, leaving its time fields as they were. The first loop stops at the first dot
     * and the second at the next; the day runs to the end of the text. So "2024.03.05" and
     * "2024.3.5" both set 2024, 2 and 5. Text after the day makes parseInt throw
     * NumberFormatException.
     */
    public void setDateFromDB(String date, Calendar calendar) {
        int nLength = date.length();
        char tempDate[] = new char[nLength];
        int i = 0;
        int j = i;
        for (i = 0; i < nLength; ++i) {
            tempDate[i] = date.charAt(i);
            if (tempDate[i] == '.') {
                calendar.set(Calendar.YEAR, Integer.parseInt(String.valueOf(tempDate, 0, i)));
                break;
            }
        }
        // Steps past the dot; j marks where the next number starts.
        ++i;
        j = i;
        for (; i < nLength; ++i) {
            tempDate[i] = date.charAt(i);
            if (tempDate[i] == '.') {
                calendar.set(Calendar.MONTH, Integer.parseInt(String.valueOf(tempDate, j, i - j)) - 1);
                break;
            }
        }
        ++i;
        j = i;
        for (; i < nLength; ++i)
            tempDate[i] = date.charAt(i);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String.valueOf(tempDate, j, nLength - j))));
    }

    /**
     * Empties the aniversary table, removing generated and user rows alike; other tables keep
     * their rows.
     */
    public void resetDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM aniversary;");
    }

    /**
     * Fills the two portrait bitmaps for the widget. A stored path longer than five characters
     * only signals that a picture exists; the bytes come from the fixed files leftw.png and
     * rightw.png under PR.SPIC_FOLDER in app-private storage. A failure to open or decode clears
     * that side's path and bitmap, and the couple photo is always cleared here.
     */
    private void setImgBitmapWidget(CoupleData data) {
        if(data.sImgPath1 != null && data.sImgPath1.length() > 5) {
            FileInputStream fis = null;
            FileDescriptor fs = null;

            try {
                // openFileInput throws FileNotFoundException, an IOException, when the file is
                // missing. fs then stays null and the slot is cleared below.
                fis = mContext.openFileInput(PR.SPIC_FOLDER+"leftw.png");
                if (fis != null)
                    fs = fis.getFD();
            } catch (IOException e) {
                e.printStackTrace();
                data.sImgPath1 = null;
                data.bmPicture1 = null;
            }

            if (fs != null) {
                try {
                    data.bmPicture1 = BitmapFactory.decodeFileDescriptor(fs);
                } catch (Exception e) {
                    data.sImgPath1 = null;
                    data.bmPicture1 = null;
                }
            } else {
                data.sImgPath1 = null;
                data.bmPicture1 = null;
            }
            // Closed only after decoding, because the descriptor belongs to this stream.
            try { if (fis != null) fis.close(); } catch (IOException e) { e.printStackTrace(); }
        } else {
            data.sImgPath1 = null;
            data.bmPicture1 = null;
        }

        if(data.sImgPath2 != null && data.sImgPath2.length() > 5) {
            FileInputStream fis = null;
            FileDescriptor fs = null;

            try {
                fis = mContext.openFileInput(PR.SPIC_FOLDER+"rightw.png");
                if (fis != null)
                    fs = fis.getFD();
            } catch (IOException e) {
                e.printStackTrace();
                data.sImgPath2 = null;
                data.bmPicture2 = null;
            }

            if (fs != null) {
                try {
                    data.bmPicture2 = BitmapFactory.decodeFileDescriptor(fs);
                } catch (Exception e) {
                    data.sImgPath2 = null;
                    data.bmPicture2 = null;
                }
            } else {
                data.sImgPath2 = null;
                data.bmPicture2 = null;
            }
            try { if (fis != null) fis.close(); } catch (IOException e) { e.printStackTrace(); }
        } else {
            data.sImgPath2 = null;
            data.bmPicture2 = null;
        }

        data.sCoupleImgPath = null;
        data.bmPicture3 = null;
    }

    /**
     * Full-image variant for the app screen. Each of the three stored paths is itself the file
     * name in app storage. An open failure or a path of five characters or fewer clears the slot.
     * Unlike the widget variant, exceptions thrown while decoding propagate to the caller.
     */
    private void setImgBitmap(CoupleData data) {
        if(data.sImgPath1 != null && data.sImgPath1.length() > 5) {
            FileInputStream fis = null;
            FileDescriptor fs = null;

            try {
                fis = mContext.openFileInput(data.sImgPath1);
                if (fis != null)
                    fs = fis.getFD();
            } catch (IOException e) {
                e.printStackTrace();
                data.sImgPath1 = null;
                data.bmPicture1 = null;
            }

            if (fs != null) {
                data.bmPicture1 = BitmapFactory.decodeFileDescriptor(fs);
            } else {
                data.sImgPath1 = null;
                data.bmPicture1 = null;
            }
            try { if (fis != null) fis.close(); } catch (IOException e) { e.printStackTrace(); }
        } else {
            data.sImgPath1 = null;
            data.bmPicture1 = null;
        }

        if(data.sImgPath2 != null && data.sImgPath2.length() > 5) {
            FileInputStream fis = null;
            FileDescriptor fs = null;

            try {
                fis = mContext.openFileInput(data.sImgPath2);
                if (fis != null)
                    fs = fis.getFD();
            } catch (IOException e) {
                e.printStackTrace();
                data.sImgPath2 = null;
                data.bmPicture2 = null;
            }

            if (fs != null) {
                data.bmPicture2 = BitmapFactory.decodeFileDescriptor(fs);
            } else {
                data.sImgPath2 = null;
                data.bmPicture2 = null;
            }
            try { if (fis != null) fis.close(); } catch (IOException e) { e.printStackTrace(); }
        } else {
            data.sImgPath2 = null;
            data.bmPicture2 = null;
        }

        if(data.sCoupleImgPath != null && data.sCoupleImgPath.length() > 5) {
            FileInputStream fis = null;
            FileDescriptor fs = null;

            try {
                fis = mContext.openFileInput(data.sCoupleImgPath);
                if (fis != null)
                    fs = fis.getFD();
            } catch (IOException e) {
                e.printStackTrace();
                data.sCoupleImgPath = null;
                data.bmPicture3 = null;
            }

            if (fs != null) {
                data.bmPicture3 = BitmapFactory.decodeFileDescriptor(fs);
            } else {
                data.sCoupleImgPath = null;
                data.bmPicture3 = null;
            }
            try { if (fis != null) fis.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        else
        {
            data.sCoupleImgPath = null;
            data.bmPicture3 = null;
        }
    }

    /**
     * Prefers the instance context and falls back to the static one when the constructor received
     * null.
     */
    public Context getContext() {
        if(mContext == null) {
            return mStaticContext;
        } else {
            return mContext;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Only creates secret, strFlag and password if they are missing. Existing tables and rows
       // are kept, whatever the old version was.
       db.execSQL("CREATE TABLE if not exists secret(_id INTEGER, text1 TEXT, text2 TEXT, text3 TEXT);");
       db.execSQL("CREATE TABLE if not exists strFlag(_id INTEGER , val TEXT);");
      db.execSQL("CREATE TABLE if not exists password(_id INTEGER , pw TEXT, email TEXT);");
    }

    /**
     * Loads the profile with all three pictures decoded through setImgBitmap. It returns null when
     * there is no Couple row and uses the last row when there are several. Unlike
     * getCoupleWidgetData, it does not fill the widget colors.
     */
    public CoupleData getCoupleData() {
        CoupleData couple = null;

        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM Couple", null);

        while (c.moveToNext()) {
            couple = new CoupleData();

            couple.nId = c.getInt(0);
            couple.nTheme = c.getInt(1);
            couple.sImgPath1 = c.getString(2);
            couple.sImgPath2 = c.getString(3);
            couple.sNickName1 = c.getString(4);
            couple.sNickName2 = c.getString(5);
            couple.dDate = getDateFromYYYYMMDDString(c.getString(6));
            couple.sCoupleImgPath = c.getString(7);
            couple.nCoupleImgOn = c.getInt(8);
            couple.nZeroDayOn = c.getInt(9);
            couple.nMonthsOn = c.getInt(11);
            couple.nPasswordOn = c.getInt(13);
            setImgBitmap(couple);
        }
        c.close();
        db.close();
        return couple;
    }
    /**
     * Reads an eight-character yyyyMMdd string at fixed offsets (0–3 year, 4–5 month, 6–7 day),
     * the form addCoupleData writes. For example, "20240305" gives 2024, MONTH 2 and day 5 at
     * 00:00:00. Dotted text makes parseInt throw, and null throws on toCharArray.
     */
    public Calendar getDateFromYYYYMMDDString(String sDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(String.valueOf(sDate.toCharArray(), 0, 4)),
                Integer.parseInt(String.valueOf(sDate.toCharArray(), 4, 2)) - 1,
                Integer.parseInt(String.valueOf(sDate.toCharArray(), 6, 2)),
                0, 0, 0);

        return calendar;
    }

    /**
     * Integer upsert keyed by _id. It inserts when no row has the key; otherwise it updates every
     * row that has it.
     */
    public void setFlagData(int nKey, int nVal) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + nKey + "'", null);
        boolean bData = false;
        while (c.moveToNext()) {
            bData = true;
        }
        c.close();

        if (bData == false) {
            ContentValues values = new ContentValues();
            values.put("_id", nKey);
            values.put("val", nVal);
            db.insert("flagData", null, values);
        } else//업데이트
        {
            ContentValues values = new ContentValues();
            values.put("val", nVal);
            db.update("flagData", values, "_id =" + nKey, null);
        }

        db.close();
    }

    /**
     * Returns nVal_default when no row has the key; with duplicate rows, the last one read wins.
     */
    public int getFlagData(int nKey, int nVal_default) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + nKey + "'", null);
        while (c.moveToNext()) {
            nVal_default = c.getInt(1);
        }
        c.close();
        db.close();
        return nVal_default;
    }

    /**
     * Saves the profile as _id 1 and generates all milestones from its date in the same
     * transaction, so an exception during generation rolls the profile insert back too. It inserts
     * rather than replaces, so a second call adds another Couple row and readers use whichever
     * comes last. The result is always true.
     */
    public boolean addCoupleData(CoupleData data) {
        data.nId = 1;
        boolean bOK = true;
        // Read before the transaction begins, since getFlagData opens and closes a connection of
        // its own.
        int nStartDayOn = getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("theme", data.nTheme);
            values.put("imgPath1", data.sImgPath1);
            values.put("imgPath2", data.sImgPath2);
            values.put("nickName1", data.sNickName1);
            values.put("nickName2", data.sNickName2);
            int nMonth = data.dDate.get(Calendar.MONTH) + 1;
            String sMonth = nMonth + "";
            if (nMonth < 10) sMonth = "0" + sMonth;
            int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
            String sDay = nDay + "";
            if (nDay < 10) sDay = "0" + sDay;
            // Stored without dots, for example "20240305", because getDateFromYYYYMMDDString reads
            // fixed offsets. The aniversary tables use the dotted form instead.
            values.put("date", "" + data.dDate.get(Calendar.YEAR) + sMonth + sDay);
            values.put("coupleImgPath", data.sCoupleImgPath);
            values.put("coupleImgOn", data.nCoupleImgOn);
            values.put("zeroDayOn", data.nZeroDayOn);
            values.put("monthsOn", data.nMonthsOn);
            values.put("passwordOn", data.nPasswordOn);
            db.insert("Couple", null, values);

            __initAniversary(db, data.dDate, nStartDayOn);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }

            // Written after the transaction has closed as separate flag writes, so they are
            // outside its rollback.
            setFlagData(DataMgr.FLAG_COUPLE_HEART_C, data.nWidgetHeartC);
            setFlagData(DataMgr.FLAG_COUPLE_DAY_C, data.nWidgetDayC);

        return bOK;

    }

    /**
     * Updates the row with data.nId and regenerates the 76 milestones from the new date in one
     * transaction. Each milestone replaces only its own type, so untyped, birthday and fixed-day
     * rows are left alone. bSave is not read, the widget colors are not written, and the result is
     * always true.
     */
    public boolean modifyCoupleData(CoupleData data, boolean bSave) {
        boolean bOK = true;
        int nStartDayOn = getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
        ContentValues values = new ContentValues();
        values.put("theme", data.nTheme);
        values.put("imgPath1", data.sImgPath1);
        values.put("imgPath2", data.sImgPath2);
        values.put("nickName1", data.sNickName1);
        values.put("nickName2", data.sNickName2);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if(nMonth < 10) sMonth = "0"+sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if(nDay < 10) sDay = "0"+sDay;
        values.put("date", "" + data.dDate.get(Calendar.YEAR)+sMonth+sDay);
        values.put("coupleImgPath", data.sCoupleImgPath);
        values.put("coupleImgOn", data.nCoupleImgOn);
        values.put("zeroDayOn", data.nZeroDayOn);
        values.put("monthsOn", data.nMonthsOn);
        values.put("passwordOn", data.nPasswordOn);
        db.update("Couple", values, "_id =" + data.nId, null);

            //aniversary에 다시 넣어주자.
            __initAniversary(db, data.dDate, nStartDayOn);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }

        return bOK;
    }

    /**
     * Adds a repeating event to aniversary2 and stores nRepeatType in its type column: the readers
     * below query type 0 for the year lookup and type 1 for the month lookup. Nothing is deleted
     * first, so events may share a repeat type. The new _id is read back as in addAniversary.
     */
    public void addAniversary2(aniversaryData data) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nRepeatType);
        db.insert("aniversary2", null, values);

        Cursor c = db.rawQuery("SELECT * FROM aniversary2", null);
        c.moveToLast();
        data.nId = c.getInt(0);
        c.close();

        db.close();
    }

    /**
     * Rewrites name, date and repeat type of the event with _id data.nId, with the date taken from
     * dDate.
     */
    public void modifyAniversary2(aniversaryData data) {
        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nRepeatType);
        db.update("aniversary2", values, "_id =" + data.nId, null);

        db.close();
    }

    /**
     * Only data.nId is used to pick the event.
     */
    public void deleteAniversary2(aniversaryData data) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM aniversary2 WHERE _id='" + data.nId + "';");
        db.close();
    }

    /**
     * Finds a type 0 event whose stored date ends with sDate, so ".03.05" matches 5 March of any
     * year. Matches are checked in table order, and the first whose stored year is not after
     * curCal's year is returned. Events starting in a later year are skipped, and the result is
     * null if none qualify.
     */
    public aniversaryData getAniversary2Year(String sDate, Calendar curCal) {
        SQLiteDatabase db = getReadableDatabase();
        aniversaryData data = null;

        String sQuery = "SELECT * FROM aniversary2 WHERE date LIKE ? AND type = '0'";

        Cursor c = db.rawQuery(sQuery, new String[]{"%" + sDate});
        while (c.moveToNext()) {
            aniversaryData temp = new aniversaryData();
            temp.nId = c.getInt(0);
            temp.sName = c.getString(1);
            temp.sDate = c.getString(2);
            temp.nRepeatType = c.getInt(3);

            int nCurYear = curCal.get(Calendar.YEAR);
            int nRowYear = 0;

            int nLength = temp.sDate.length();
            char tempDate[] = new char[nLength];
            int i = 0;
            for (i = 0; i < nLength; ++i) {
                tempDate[i] = temp.sDate.charAt(i);
                if (tempDate[i] == '.') {
                    // The row's year is the text before the first dot.
                    nRowYear = Integer.parseInt(String.valueOf(tempDate, 0, i));
                    break;
                }
            }
            if (nCurYear >= nRowYear) {
                data = temp;
                break;
            }
        }
        c.close();
        db.close();
        return data;
    }

    /**
     * Returns the first type 1 event, in table order, whose parsed date PR.checkRepeatMonth
     * accepts against curCal; otherwise null.
     */
    public aniversaryData getAniversary2Month(Calendar curCal) {
        SQLiteDatabase db = getReadableDatabase();
        aniversaryData data = null;

        String sQuery = "SELECT * FROM aniversary2 WHERE type = '1'";

        Cursor c = db.rawQuery(sQuery, null);
        while (c.moveToNext()) {
            aniversaryData temp = new aniversaryData();
            temp.nId = c.getInt(0);
            temp.sName = c.getString(1);
            temp.sDate = c.getString(2);
            temp.nRepeatType = c.getInt(3);

            setDateFromDB(temp.sDate, temp.dDate);

            if(PR.checkRepeatMonth(temp.dDate, curCal))
            {
                data = temp;
                break;
            }
        }
        c.close();
        db.close();
        return data;
    }
    /**
     * Returns event nId's stored date parsed into a Calendar. With no matching row, the
     * getInstance value comes back unchanged as the current date. Either way the time fields keep
     * the current time, since setDateFromDB sets only date fields.
     */
    public Calendar getAniversary2Date(int nId){
        Calendar calendar = Calendar.getInstance();
        SQLiteDatabase db = getReadableDatabase();

        String sQuery= "SELECT * FROM aniversary2 WHERE _id = '" + nId + "'";

        Cursor c = db.rawQuery(sQuery, null);
        while (c.moveToNext()) {
            setDateFromDB(c.getString(2), calendar);
        }
        c.close();
        db.close();

        return calendar;
    }
    /**
     * Builds the event list with each date moved to its next repeat, so sDate becomes that
     * formatted date plus a weekday suffix. nType, which aniversary2 rows do not fill, is reused
     * as a status: 0 passed, 1 today, 2 upcoming. Rows follow the stored original dates, not the
     * recalculated ones.
     */
    public synchronized ArrayList<aniversaryData> getAniversary2() {
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM aniversary2 ORDER BY date ASC", null);
        while (c.moveToNext()) {
            aniversaryData temp = new aniversaryData();
            temp.nId = c.getInt(0);
            temp.sName = c.getString(1);
            temp.sDate = c.getString(2);

            temp.nRepeatType = c.getInt(3);
            // Changes temp.dDate in place, so the weekday and the day count below both use the
            // repeat date.
            temp.sDate = setDateFromDBToBigToday(temp.sDate, temp.dDate, temp.nRepeatType);

            if(languages.equals(KOREAN)) {
                String[] weekStr = {"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
                // arrays that start at Sunday.
                String sWeek = weekStr[temp.dDate.get(Calendar.DAY_OF_WEEK) - 1];
                temp.sDate += sWeek;
            }else if (languages.equals("ja")) {
                String[] weekStr = {"(日)", "(月)", "(火)", "(水)", "(木)", "(\uf90a)", "(土)"};
                String sWeek = weekStr[temp.dDate.get(Calendar.DAY_OF_WEEK) - 1];
                temp.sDate += sWeek;
            } else if (languages.equals("zh") || languages.equals("zh-rTW")) {
                String[] weekStr = {"(日)", "(一)", "(二)", "(三)", "(四)", "(五)", "(\uf9d1)"};
                String sWeek = weekStr[temp.dDate.get(Calendar.DAY_OF_WEEK) - 1];
                temp.sDate += sWeek;
            } else if (languages.equals("de")) {
                    String[] weekStr = {"(So)", "(Mo)", "(Di)", "(Mi)", "(Do)", "(Fr)", "(Sa)"};
                    String sWeek = weekStr[temp.dDate.get(Calendar.DAY_OF_WEEK) - 1];
                    temp.sDate += sWeek;
                 } else {
                String[] weekStr = {"(" + mContext.getString(R.string.yo_il) + ")",
                        "(" + mContext.getString(R.string.yo_wal) + ")",
                        "(" + mContext.getString(R.string.yo_wha) + ")",
                        "(" + mContext.getString(R.string.yo_su) + ")",
                        "(" + mContext.getString(R.string.yo_mog) + ")",
                        "(" + mContext.getString(R.string.yo_kim) + ")",
                        "(" + mContext.getString(R.string.yo_to) + ")"};
                String sWeek = weekStr[temp.dDate.get(Calendar.DAY_OF_WEEK) - 1];
                temp.sDate += sWeek;
            }
            // getPassDay2 takes no zero-day argument; the sign convention for nPassDay - 1 matches
            // getAniversary(boolean).
            int nPassDay = BabyMCCalculator.getPassDay2(temp.dDate.get(Calendar.YEAR), temp.dDate.get(Calendar.MONTH) + 1,
                    temp.dDate.get(Calendar.DATE));

            if (nPassDay - 1 > 0) {
                temp.sDDay = PR.getPassedText(nPassDay - 1);
                temp.nType = 0;
            } else if (nPassDay - 1 == 0) {
                if (languages.equals(KOREAN) || languages.equals("ja")) {
                    if (languages.equals(KOREAN)) {
                        temp.sDDay = "디데이";
                    }
                    else if (languages.equals("ja")){
                        temp.sDDay = "D-デイ";
                    }
                } else {
                    temp.sDDay = mContext.getString(R.string.days);
                }
                temp.nType = 1;
            } else {
                temp.sDDay = PR.getRemainText(nPassDay - 1);
                temp.nType = 2;
            }

            data.add(temp);
        }
        c.close();
        db.close();
        return data;
    }

    /**
     * Parses the stored date into calendar, then sets its year, month and day to the date PR
     * computes: getRepeatYearDate for repeat type 0 and getRepeatMonthDate(calendar, 1) for any
     * other value. The caller's calendar is changed in place, and the return value is that date
     * formatted by FileDateUtil.getModifiedDate.
     */
    public String setDateFromDBToBigToday(String date, Calendar calendar, int nRepeatType) {

        if (nRepeatType == 0) {
            setDateFromDB(date, calendar);
            Calendar repeatDate = PR.getRepeatYearDate(calendar);
            calendar.set(repeatDate.get(Calendar.YEAR),
                    repeatDate.get(Calendar.MONTH),
                    repeatDate.get(Calendar.DAY_OF_MONTH));

            return FileDateUtil.getModifiedDate(calendar.getTimeInMillis());
        } else {
            setDateFromDB(date, calendar);
         Calendar repeatDate = PR.getRepeatMonthDate(calendar,1);

            calendar.set(repeatDate.get(Calendar.YEAR),
                    repeatDate.get(Calendar.MONTH),
                    repeatDate.get(Calendar.DAY_OF_MONTH));

            return FileDateUtil.getModifiedDate(calendar.getTimeInMillis());
        }
    }

    /**
     * String upsert keyed by _id, like setFlagData. Being synchronized, it never interleaves with
     * this instance's other synchronized methods on the same object.
     */
    public synchronized void setStrFlagData(int nKey, String val) {
        SQLiteDatabase db = getWritableDatabase();
        boolean bData = false;

        Cursor c = db.rawQuery("SELECT * FROM strFlag WHERE _id = '" + nKey + "'", null);
        while (c.moveToNext()) {
            bData = true;
        }

        if (bData == false) {
            ContentValues values = new ContentValues();
            values.put("_id", nKey);
            values.put("val", val);
            db.insert("strFlag", null, values);
        } else//업데이트
        {
            ContentValues values = new ContentValues();
            values.put("val", val);
            db.update("strFlag", values, "_id =" + nKey, null);
        }
        c.close();

        db.close();
    }

    /**
     * Returns val_default when no row has the key; with duplicate rows, the last one read wins.
     */
    public synchronized String getStrFlagData(int nKey, String val_default) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM strFlag WHERE _id = '" + nKey + "'", null);
        while (c.moveToNext()) {
            val_default = c.getString(1);
        }
        c.close();
        db.close();
        return val_default;
    }

    /**
     * Deletes a file by name from the app's private files directory. Null or empty names do
     * nothing, and a missing file or a failed delete is not reported.
     */
    public void deletePic(String sFileName)
    {
        if (sFileName != null && sFileName.length() > 0) {
            String sFilePath = mContext.getFilesDir() + "/" + sFileName;
            File file = new File(sFilePath);

            if (file.exists()) {
                file.delete();
            }
        }
    }

    ////////////////////////////// 생일 관련 ///////////////////////////////////////////////////////////////

    public void _deleteBirthdayAniversary(int nType)
    {
        // Removes one 27-row birthday series in a transaction: nType 1 selects types
        // 110000–110026, and any other value selects 111000–111026.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for(int i = 0; i < 27; ++i)
            {
                if(nType == 1){
                    _deleteAniversaryByType(db,110000+i);
                }
                else{
                    _deleteAniversaryByType(db,111000+i);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void _deleteBirthdayAniversary()
    {
        // Removes both birthday series, 54 types, in one transaction.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for(int i = 0; i < 27; ++i)
            {
               _deleteAniversaryByType(db,110000+i);
               _deleteAniversaryByType(db,111000+i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void _initBirthdayAniversary(Calendar dateBirth, int nType)
    {
        // Normalises the birth date to midnight, then moves its year forward to the current year,
        // even when this year's birthday has already passed. A birth year later than the current
        // one is kept as is.
        Calendar calBirth = Calendar.getInstance();
        calBirth.set(dateBirth.get(Calendar.YEAR), dateBirth.get(Calendar.MONTH),
                dateBirth.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        Calendar calTemp = Calendar.getInstance();

        while(calBirth.get(Calendar.YEAR) < calTemp.get(Calendar.YEAR))
        {
            //생년월일 만들기
            calBirth.add(Calendar.YEAR,1);
        }
        int nCount = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Writes 27 yearly rows, types base+0 to base+26. For example, a 1995.07.20 birth seen
            // in 2024 gives 2024.07.20 through 2050.07.20. A 29 February birth becomes 28 February
            // at the first non-leap step and keeps that day in every later row.
            for(nCount = 0; nCount < 27; ++nCount)
            {
                _addBirthAniversary(db, calBirth, nCount, nType);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }


    }

    public synchronized void _addBirthAniversary(SQLiteDatabase db, Calendar dateBirth, int nCount, int nType)
    {
        // Replaces the row of the computed birthday type on the caller's connection with an
        // unnamed row; the new _id is not read back.
        aniversaryData data = getBirthAniversaryData(dateBirth, nCount, nType);
        _deleteAniversaryByType(db,data.nType);

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);

    }

    private aniversaryData getBirthAniversaryData(Calendar dateBirth,int nCount, int nType)
    {
        aniversaryData data = new aniversaryData();
        // nType 0 selects the 110000 series and any other value the 111000 series; the date is
        // dateBirth plus nCount years at midnight.
        if(nType == 0)
        {
            data.nType = 110000+nCount;

        }
        else
        {
            data.nType = 111000 + nCount;
        }


        data.sName = "";
        Calendar dateNext = Calendar.getInstance();
        dateNext.set(dateBirth.get(Calendar.YEAR), dateBirth.get(Calendar.MONTH),
                dateBirth.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        dateNext.add(Calendar.YEAR, nCount);
        data.dDate = dateNext;

        return data;
    }

    //////////////////////////////////////////// 특별데이 관련 /////////////////////////////////////////////////////////

    private aniversaryData getSpecialAniversaryData(int nYear,int nType)//특별한 날짜에 대한 데이터를 만들어 주자.
    {
        // Gives type 120000 + nType, a fixed Korean name and a date in nYear. Months are
        // zero-based Calendar months, so nType 1 is month 1 = 14 February, nType 7 is month 10 =
        // 11 November, and nType 10 is 25 December.
        aniversaryData data = new aniversaryData();

        int nDate = 0;
        int nMonth = 0;
        data.nType = 120000+nType;

        if(nType == 0) {
            nDate = 14;
            nMonth = 0;
            data.sName = "다이어리데이";
        }
        else if(nType == 1) {
            nDate = 14;
            nMonth = 1;
            data.sName = "발렌타인데이";
        }
        else if(nType == 2){
            nDate = 14;
            nMonth = 2;

            data.sName = "화이트데이";
        }else if(nType == 3){
            nDate = 14;
            nMonth = 4;

            data.sName = "로즈데이";
        }else if(nType == 4){
            nDate = 14;
            nMonth = 5;

            data.sName = "키스데이";
        }else if(nType == 5){
            nDate = 14;
            nMonth = 6;

            data.sName = "실버데이";
        }else if(nType == 6){
            nDate = 14;
            nMonth = 9;

            data.sName = "와인데이";
        }else if(nType == 7){
            nDate = 11;
            nMonth = 10;

            data.sName = "빼빼로데이";
        }else if(nType == 8){
            nDate = 14;
            nMonth = 10;

            data.sName = "무비데이";
        }else if(nType == 9){
            nDate = 14;
            nMonth = 11;

            data.sName = "허그데이";
        }else if(nType == 10){
            nDate = 25;
            nMonth = 11;

            data.sName = "크리스마스";
        }


        Calendar dateNext = Calendar.getInstance();
        dateNext.set(nYear, nMonth,
               nDate, 0, 0, 0);
        data.dDate = dateNext;

        return data;
    }

    public synchronized void _addSpecialAniversary(SQLiteDatabase db, int nYear, int nType)
    {
        // Replaces the row of that fixed-day type on the caller's connection; the new _id is not
        // read back.
        aniversaryData data = getSpecialAniversaryData(nYear, nType);
        _deleteAniversaryByType(db,data.nType);

        ContentValues values = new ContentValues();
        values.put("name", data.sName);
        int nMonth = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = nMonth + "";
        if (nMonth < 10) sMonth = "0" + sMonth;
        int nDay = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = nDay + "";
        if (nDay < 10) sDay = "0" + sDay;
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        values.put("date", data.sDate);
        values.put("type", data.nType);
        db.insert("aniversary", null, values);
    }

    public void _initSpecialAniversary()
    {
        // Rebuilds the 11 fixed days for the current year at most once per calendar year.
        // FLAG_CUR_YEAR records the year last built, and a match skips the work.
        Calendar calendar = Calendar.getInstance();
        int nCurYear = calendar.get(Calendar.YEAR);
        if(getFlagData(FLAG_CUR_YEAR,0) != nCurYear)
        {
            // Written in its own call before the transaction, so it stays set even if the rows
            // below roll back.
            setFlagData(FLAG_CUR_YEAR, nCurYear);
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < 11; ++i) {
                    _addSpecialAniversary(db, nCurYear, i);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void _deleteSpecialAniversary()
    {
        // Zeroing the year flag makes the next _initSpecialAniversary call rebuild; types
        // 120000–120010 are then deleted.
        setFlagData(DataMgr.FLAG_CUR_YEAR, 0);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < 11; ++i) {
                _deleteAniversaryByType(db, 120000 + i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Keeps two date strings in row _id 2 of the password table, reusing its pw and email columns
     * for the left and right dates, as an upsert. getCoupleDate parses them with setDateFromDB, so
     * they must be dotted year.month.day text.
     */
    public void addCoupleDate(String sLeftDate, String sRightDate) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM password WHERE _id = 2", null);
        boolean bData = false;
        while (c.moveToNext()) {
            bData = true;
        }
        c.close();

        if(bData) {
            ContentValues values = new ContentValues();

            values.put("pw", sLeftDate);
            values.put("email", sRightDate);
            db.update("password", values, "_id = 2", null);
            db.close();
        } else {
            ContentValues values = new ContentValues();
            values.put("_id", 2);
            values.put("pw", sLeftDate);
            values.put("email", sRightDate);
            db.insert("password", null, values);

            db.close();
        }
    }
    /**
     * Returns null when the database cannot be opened or row 2 is absent. Otherwise it parses both
     * stored dates and fills each side's day count from BabyMCCalculator.getPassDay with the
     * zero-day argument 0.
     */
    public coupleDate getCoupleDate() {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch(Exception e) {
            return null;
        }

        Cursor c = db.rawQuery("SELECT * FROM password WHERE _id = 2", null);
        if(c.moveToNext()) {
            coupleDate data = new coupleDate();

            data.slDate = c.getString(1);
            data.srDate = c.getString(2);

            setDateFromDB(data.slDate, data.calLeft);
            setDateFromDB(data.srDate, data.calRight);

            data.nLeftPassDay = BabyMCCalculator.getPassDay(data.calLeft.get(Calendar.YEAR),
                    data.calLeft.get(Calendar.MONTH)+1,
                    data.calLeft.get(Calendar.DATE), 0);

            data.nRightPassDay = BabyMCCalculator.getPassDay(data.calRight.get(Calendar.YEAR),
                    data.calRight.get(Calendar.MONTH)+1,
                    data.calRight.get(Calendar.DATE), 0);

            c.close();
            db.close();
            return data;
        } else {
            c.close();
            db.close();
            return null;
        }
    }
}
