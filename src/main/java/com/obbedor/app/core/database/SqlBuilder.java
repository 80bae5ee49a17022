/*
 * Turns the keys and values of a JSONObject into an INSERT or UPDATE statement string for a named
 * table, reading every value with getString. Column names are double-quoted. Each value has all
 * single quotes removed, is trimmed and is wrapped in single quotes. An empty value becomes null
 * for a fixed list of column names, compared in lower case. Otherwise it becomes a quoted string:
 * '' on insert, and the stripped original on update.
 */
package com.obbedor.app.core.database;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.FormatUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SqlBuilder {
	
	/**
	 * 生成insert sql语句
	 */
	public static String buildInsertSql(JSONObject jo, String tableName) throws JSONException {
		if(jo == null)
			return null;
		
		String fieldVal = null;
		// HashMap order is not the JSON key order. Both loops below walk the same unchanged
		// keySet, so the nth column lines up with the nth value.
		Map fields = new HashMap();
		String key = null;
		for (Iterator itr = jo.keys(); itr.hasNext();) {
			key = (String) itr.next();
			fields.put(key, jo.getString(key));
		}
		StringBuffer sbSqlStr = new StringBuffer();
		// With no keys the buffer stays empty and the result is just ";".
		if (fields.size() > 0) {
			sbSqlStr.append("INSERT INTO ");
			sbSqlStr.append(tableName);
			sbSqlStr.append(" (");
			for (Iterator iter = fields.keySet().iterator(); iter.hasNext();) {
				fieldVal = (String) iter.next();
				sbSqlStr.append(quoteIdentifier(fieldVal)).append(",");
			}
			// Removes the comma after the last column name. The same step after the values loop
			// removes the comma after the last value.
			sbSqlStr.deleteCharAt(sbSqlStr.length()-1);
			sbSqlStr.append(") VALUES ( ");
			for (Iterator iter = fields.keySet().iterator(); iter.hasNext();) {
				fieldVal = (String) iter.next();
				String value = (String) fields.get(fieldVal);
				if(FormatUtil.isEmptyString(value)) {
					// 这些字段为空时写入null，其余写入空字符串
					String valiKey = fieldVal.toLowerCase();
					// The name is lowercased before matching, so areaId and AREAID both take the
					// null branch.
					if("uploaddate".equals(valiKey)||"areaid".equals(valiKey)||
							"accountid".equals(valiKey)||"writebackid".equals(valiKey)||
							"parentclassid".equals(valiKey)||"recedate".equals(valiKey)||
							"lendid".equals(valiKey)||"warehouseid".equals(valiKey)||
							"lenddetailid".equals(valiKey)||"backtakid".equals(valiKey)||
							"conid".equals(valiKey)||"supplierid".equals(valiKey)||
							"clientid".equals(valiKey)||"busiid".equals(valiKey)||
							"busidate".equals(valiKey)||"busidetailid".equals(valiKey)||
							"outdate".equals(valiKey)||"indate".equals(valiKey)||
							"saleid".equals(valiKey)||"buyid".equals(valiKey)||
							"relatedetailioid".equals(valiKey)||"relateioid".equals(valiKey)||
							"relatehasioid".equals(valiKey)||"relatehasdetailioid".equals(valiKey)||
							"freight".equals(valiKey)||"ptid".equals(valiKey)) {
						sbSqlStr.append("null" + ",");
					} else {
						sbSqlStr.append("''" + ",");
					}
				}
				else {
					// Example: {"name":" O'Neil ","areaId":""} for table t gives INSERT INTO t
					// ("name","areaId") VALUES ( 'ONeil',null); with the columns in map order.
					sbSqlStr.append("'" + value.replaceAll("'", "").trim() + "',");
				}
			}
			sbSqlStr.deleteCharAt(sbSqlStr.length()-1);
			sbSqlStr.append(")");
		}
		LogUtil.debug("SqlBuilder",sbSqlStr.toString());
		
		// The insert string ends with ";", but the update string does not.
		return sbSqlStr.toString() + ";";
	}
	
	public static String buildUpdateSql(JSONObject jo, String tableName, String keyName) throws JSONException {
		String fieldVal = null;
		String field = null;
		Map fields = new HashMap();
		String key = null;
		// Every key goes into SET, including keyName, so the key column is also assigned its own
		// stripped value.
		for (Iterator itr = jo.keys(); itr.hasNext();) {
			key = (String) itr.next();
			fields.put(key, jo.getString(key));
		}
		
		StringBuffer sbSqlStr = new StringBuffer("UPDATE ");
		sbSqlStr.append(tableName);
		sbSqlStr.append(" SET ");
		for (Iterator iter = fields.keySet().iterator(); iter.hasNext();) {
			field = (String) iter.next();
			fieldVal = (String) fields.get(field);
			if(FormatUtil.isEmptyString(fieldVal)) {
				// 这些字段为空时写入null，其余写入原值
				String valiKey = field.toLowerCase();
				// This list matches the insert list. Any other empty value gets a quoted empty
				// value instead of null.
				if("uploaddate".equals(valiKey)||"areaid".equals(valiKey)||
						"accountid".equals(valiKey)||"writebackid".equals(valiKey)||
						"parentclassid".equals(valiKey)||"recedate".equals(valiKey)||
						"lendid".equals(valiKey)||"warehouseid".equals(valiKey)||
						"lenddetailid".equals(valiKey)||"backtakid".equals(valiKey)||
						"conid".equals(valiKey)||"supplierid".equals(valiKey)||
						"clientid".equals(valiKey)||"busiid".equals(valiKey)||
						"busidate".equals(valiKey)||"busidetailid".equals(valiKey)||
						"outdate".equals(valiKey)||"indate".equals(valiKey)||
						"saleid".equals(valiKey)||"buyid".equals(valiKey)||
						"relatedetailioid".equals(valiKey)||"relateioid".equals(valiKey)||
						"relatehasioid".equals(valiKey)||"relatehasdetailioid".equals(valiKey)||
						"freight".equals(valiKey)||"ptid".equals(valiKey)) {
					sbSqlStr.append(quoteIdentifier(field) + "=null,");
				} else {
					sbSqlStr.append(quoteIdentifier(field) + "=" + "'" + fieldVal.replaceAll("'", "").trim() + "',");
				}
			}
			else {
				sbSqlStr.append(quoteIdentifier(field) + "=" + "'" + fieldVal.replaceAll("'", "").trim() + "',");
			}
		}
		sbSqlStr.deleteCharAt(sbSqlStr.length()-1);
		// keyName is appended as given and is not quoted, unlike the column names in SET.
		sbSqlStr.append(" WHERE ").append(keyName);
		String param2 = (String) fields.get(keyName);
		// 去除单引号，防止条件值破坏SQL语句
		if (param2 != null) {
			// Quotes are stripped and the value trimmed, as in SET and INSERT values. So a'b is
			// matched as 'ab', the form in which it was written.
			param2 = param2.replaceAll("'", "").trim();
		}
		// If jo has no keyName entry, param2 stays null and the condition compares against the
		// text 'null'.
		sbSqlStr.append("=").append("'" + param2 + "'");
		
		LogUtil.debug("SqlBuilder",sbSqlStr.toString());
		
		return sbSqlStr.toString();
	}
	
	/**
	 * Doubles any inner double quote and wraps the name in double quotes. For example, ab"c
	 * becomes "ab""c".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
}
