/*
 * Holds a typed list built from a JSON array, with one element instance per item;
 * SimpleStringResponse elements take the item's text, and other types parse the item as an object.
 */
package com.minetia.app.entity.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONArrayResponseEntity<T extends BaseResponseEntity> extends BaseResponseEntity {
	private ArrayList<T> list;

	public void fromJSONArray(JSONArray array, Class<T> clazz) {
		// A null array leaves list null rather than empty.
		if (array == null) {
			return;
		}

		list = new ArrayList<T>(array.length());

		try {
			for (int i = 0; i < array.length(); i++) {
				T t = clazz.newInstance();

				if (t instanceof SimpleStringResponse) {
					((SimpleStringResponse) t).setResponse(array.opt(i) + "");
				} else {
					// getJSONObject throws on a non-object item, which ends the loop and keeps the
					// items already added.
					t.fromJSONObject(array.getJSONObject(i));
				}

				list.add(t);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fromJSONObject(JSONObject object) {
		// Only fromJSONArray can fill this entity.
		throw new RuntimeException("Can NOT convert json object to json array");
	}

	public ArrayList<T> getList() {
		return list;
	}

	protected void setList(ArrayList<T> list) {
		this.list = list;
	}
}
