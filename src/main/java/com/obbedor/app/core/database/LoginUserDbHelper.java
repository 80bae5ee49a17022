/*
 * Keeps one static SQLite handle on a database file in the app's files directory and runs raw SQL
 * strings on it. open places the file from an app asset and opens it. execSql and execSqlList
 * write through the handle. queryJsonArray and queryJsonObject read through queryCursor, which
 * opens the database on first use. Each row becomes a JSONObject keyed by column name, with every
 * value read as a string.
 */
package com.obbedor.app.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.FormatUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginUserDbHelper {
	private final static String dbFilename = "joyin_login_user_3.db";
	/**
	 * Built once when the class loads, from CommonUtils.getPackageName. open joins it with
	 * dbFilename to get the full database path.
	 */
	public final static String dbDirPath = "data/data/" + CommonUtils.getPackageName() + "/files/";
	/**
	 * Stays null until open runs. execSql and execSqlList use it directly, so open or a query must
	 * run before any write.
	 */
	public static SQLiteDatabase database;

	/**
	 * 打开或创建数据库
	 */
	public static void open(Context context) {
		// copyAsset runs on every call, before the null check. Only the call that finds database
		// null opens the file, and later calls keep that handle.
		CommonUtils.copyAsset(context, dbFilename, dbDirPath, dbFilename);
		if(database == null)
			database = SQLiteDatabase.openDatabase(dbDirPath + dbFilename, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	

	public static void execSql(String sql) {
		try{
			LogUtil.debug("exeSQL",sql);
			database.execSQL(sql);
		}catch(Exception e){
			
		}
	}

	/**
	 * Elements are cast to String. A statement that throws is skipped and the rest still run, and
	 * all of them commit together at setTransactionSuccessful.
	 */
	public static void execSqlList(List sqlList) {
		try {
			database.beginTransaction();
			for (int i = 0; i < sqlList.size(); i++) {
				String sql = (String) sqlList.get(i);
				LogUtil.debug("LoginUserDBHelper", sql);
				try{
					LogUtil.debug("exeSQL",sql);
					database.execSQL(sql);
				}catch(Exception e){
					
				}
			}

			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
		}
	}

	/**
	 * 查询多条记录
	 */
	public static JSONArray queryJsonArray(String query) throws JSONException {
		LogUtil.debug("LoginUserDBHelper", query);
		Cursor cursor = queryCursor(query);
		JSONArray arrList = new JSONArray();

		// queryCursor throws when the open or query fails, so that error reaches the caller
		// instead of an empty array.
		while (cursor.moveToNext()) {
			JSONObject jo = new JSONObject();
			String[] fieldNames = cursor.getColumnNames();
			// Values that FormatUtil.isEmptyString accepts are stored as "". If two columns share
			// a name, JSONObject.put keeps the later value under that key.
			for (String fName : fieldNames) {
				jo.put(fName,
						FormatUtil
								.isEmptyString(cursor.getString(cursor
										.getColumnIndex(fName))) ? ""
								: cursor.getString(cursor
										.getColumnIndex(fName)));
			}

			arrList.put(jo);
		}
		cursor.close();

		return arrList;
		
	}

	/**
	 * 查询单条记录
	 */
	public static JSONObject queryJsonObject(String query) throws JSONException {
		JSONObject retJo = null;
		try {
			LogUtil.debug("LoginUserDBHelper", query);
			Cursor cursor = queryCursor(query);

			// Only the first row is read. The result is null when there is no row or when anything
			// throws, including the query.
			while (cursor.moveToNext()) {
				JSONObject jo = new JSONObject();
				String[] fieldNames = cursor.getColumnNames();
				for (String fName : fieldNames) {
					jo.put(fName,
							FormatUtil
									.isEmptyString(cursor.getString(cursor
											.getColumnIndex(fName))) ? ""
									: cursor.getString(cursor
											.getColumnIndex(fName)));
				}
				retJo = jo;
				break;
			}
			cursor.close();
		} catch (Exception e) {

		}

		return retJo;
	}

	private static Cursor queryCursor(String query) {
		Cursor cursor = null;
		try {
			if (database == null) {
				// The lazy open uses BaseActivity.currentActivity as its context.
				open(BaseActivity.currentActivity);
				
			}
			cursor = database.rawQuery(query, null);
		} catch (Exception e) {
			// Wrapping the failure lets queryJsonArray pass it on to its caller, while the catch
			// in queryJsonObject turns it into a null result.
			throw new RuntimeException(e);
		}
		return cursor;
	}
}
