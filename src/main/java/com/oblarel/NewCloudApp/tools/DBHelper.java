/*
 * Opens the local SQLite database lemon.db at schema version 2 through SQLiteOpenHelper. onCreate
 * builds four tables on a fresh install, and onUpgrade reworks databases that were created at
 * version 1.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// The version number 2 is compared with the one stored in the file; a stored 1 makes the
		// framework call onUpgrade instead of onCreate, so raising this number needs a matching
		// case there.
		super(context, "lemon.db", null, 2);
	}

	// 热点数据表id: lemon_articleid
	// 新闻数据表detail: lemon_newsdetail
	// 广告数据表: lemon_ads
	// 产品数据表: lemon_product
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.e("lemonsql", "============");
		// In SQLite an "integer primary key" column is an alias for the rowid, so _id is filled in
		// automatically when an insert leaves it out.
		db.execSQL("create table lemon_articleid(_id integer primary key,"
				+ "articleID int," + "editDate long," + "type int,"
				+ "showTime long)");

		db.execSQL("create table lemon_newsdetail(_id integer primary key,"
				+ "articleID int," + "type text," + "dispType int,"
				+ "title text," + "editDate text," + "picOne text,"
				+ "picTwo text," + "picThree text," + "startReadTimes int,"
				+ "realReadTimes int," + "body text," + "authorName text,"
				+ "authorFace text," + "authorOrCode text)");

		db.execSQL("create table lemon_ads(_id integer primary key,"
				+ "weight int," + "typeID int," + "adid int,"
				+ "dispType int," + "title text," + "modifyedDate text,"
				+ "picOne text," + "picTwo text," + "picThree text,"
				+ "clickTimes int," + "link text)");

		db.execSQL("create table lemon_product(_id integer primary key,"
				+ "dispType int," + "prodId int," + "prodName text,"
				+ "price text," + "smallPic text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion 1 has a case; any other stored version passes through with no schema
		// change.
		switch (oldVersion) {
		case 1:
			// Without IF EXISTS this statement throws when lemon_news is absent, which aborts the
			// upgrade.
			db.execSQL("drop table lemon_news");
			db.execSQL("create table lemon_articleid(_id integer primary key,"
					+ "articleID int," + "editDate long," + "type int,"
					+ "showTime long)");
			db.execSQL("create table lemon_newsdetail(_id integer primary key,"
					+ "articleID int," + "type text," + "dispType int,"
					+ "title text," + "editDate long," + "picOne text,"
					+ "picTwo text," + "picThree text," + "startReadTimes int,"
					+ "realReadTimes int," + "topFlag int," + "body text)");
			break;
		}
	}

}
