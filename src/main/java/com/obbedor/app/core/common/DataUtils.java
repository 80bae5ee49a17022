/*
 * Static helpers shared by screens: readers that turn missing Intent extras, JSON fields and
 * list-row map values into empty strings; permission checks against the LoginSession singleton,
 * where an admin passes every check; and builders that turn value lists into chart bar and pie
 * data. Function permission codes are matched as whole comma-separated items of the session's
 * PermFlag.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.obbedor.app.core.session.LoginSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	数据读取、权限判断与图表数据
 */
public final class DataUtils {
	/**
	 * 功能权限代码，登录返回的PermFlag中以逗号分隔
	 */
	public static String buyPricePermission = "3";		//进货单价/进货金额的权限
	public static String costProfitPermission = "5";		//成本/利润的权限
	public static String StockAmount = "6";		//库存金额的权限

	/**
	 * 	取Intent的附加数据，没有时为""
	 */
	public static String getIntentString(Intent intent, String key) {
		Bundle extras = intent == null ? null : intent.getExtras();
		Object value = extras == null ? null : extras.get(key);
		// String.valueOf covers non-string extras, so an int extra 5 reads as "5".
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * 	取JSON字段的字符串值，没有或为null时为""
	 */
	public static String getJsonString(JSONObject json, String key) {
		Object value = json == null ? null : json.opt(key);
		// JSONObject.NULL is a real object rather than null, so it is tested separately; otherwise
		// a JSON null would read as "null".
		return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
	}

	/**
	 * 	取列表行（Map）的字符串值，没有时为""
	 */
	public static String getMapString(Object row, String key) {
		Object value = row instanceof Map ? ((Map) row).get(key) : null;
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * 	管理员拥有全部功能权限，其他用户看PermFlag
	 */
	public static boolean hasFunctionPermission(String permCode) {
		LoginSession session = LoginSession.getInstance();
		if (session.isAdmin())
			return true;
		String permFlag = session.getPermFlag();
		if (permFlag == null)
			return false;
		for (String code : permFlag.split(",")) {
			// Items are trimmed and compared whole: PermFlag "3, 56" splits into "3" and " 56", so
			// it grants "3" but not "5".
			if (code.trim().equals(permCode))
				return true;
		}
		return false;
	}

	/**
	 * 	管理员拥有全部菜单，其他用户看UserPerm中的MenuId
	 */
	public static boolean hasMenuPermission(String menuId) {
		LoginSession session = LoginSession.getInstance();
		if (session.isAdmin())
			return true;
		JSONArray perms = session.getUserPerm();
		// A missing UserPerm array, or an entry that is not an object or lacks MenuId, simply
		// fails to match, since getJsonString gives "" there.
		for (int i = 0; perms != null && i < perms.length(); i++) {
			if (menuId.equals(getJsonString(perms.optJSONObject(i), "MenuId")))
				return true;
		}
		return false;
	}

	public static boolean hasNegativeFloat(List<Float> values) {
		for (Float value : values) {
			if (value < 0)
				return true;
		}
		return false;
	}

	public static boolean hasNegativeInt(List<Integer> values) {
		for (Integer value : values) {
			if (value < 0)
				return true;
		}
		return false;
	}

	/**
	 * 	柱状图数据：最多count根柱子，取floatValues，为null时取intValues
	 */
	public static BarData createBarData(int count, Context context, int colorResId, float barSpacePercent,
			List<Float> floatValues, List<Integer> intValues, List<String> xLabels) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		// Bars are capped at count: count 7 with 10 values plots the first 7 at x-indexes 0 to 6.
		// intValues is read only when floatValues is null, and must then be non-null.
		int size = Math.min(count, floatValues != null ? floatValues.size() : intValues.size());
		for (int i = 0; i < size; i++) {
			float value = floatValues != null ? floatValues.get(i) : intValues.get(i);
			entries.add(new Entry(value, i));
		}
		BarDataSet dataSet = new BarDataSet(entries, "");
		dataSet.setBarSpacePercent(barSpacePercent);
		dataSet.setColor(context.getResources().getColor(colorResId));
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(dataSet);
		// Labels are capped at count as well, so label i stays with entry i.
		return new BarData(new ArrayList<String>(xLabels.subList(0, Math.min(count, xLabels.size()))), dataSets);
	}

	/**
	 * 	饼图数据：每个值一块，颜色按顺序对应
	 */
	public static PieData createPieData(List<Float> values, List<String> labels, List<Integer> colors) throws JSONException {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		// Each value gets x-index i, which pairs it with label i and, through setColors, with
		// colors in the same order.
		for (int i = 0; i < values.size(); i++) {
			entries.add(new Entry(values.get(i), i));
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setColors(colors);
		return new PieData(labels, dataSet);
	}
}
