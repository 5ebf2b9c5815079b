/*
 * Turns a goods-search response into a list of SearchGoodsBean objects by one of two routes:
 * formatJson walks an org.json tree field by field, while formatString lets Gson bind the whole
 * text to GoodsRootBean and copies out its goods list. Both return a new ArrayList that belongs to
 * the caller.
 */
package com.elsavio.activity;

import com.google.gson.Gson;
import com.quavoVia.GoodsRootBean;
import com.quavoVia.SearchGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPaserUtil {
	/**
	 * Reads the array under "data" and builds one bean per element, in array order; an empty array
	 * gives an empty list. If any element lacks one of the thirteen keys, getString or getDouble
	 * throws JSONException, which ends the whole call instead of skipping that element.
	 */
	public static List<SearchGoodsBean> formatJson(JSONObject JObj)
			throws JSONException {

		List<SearchGoodsBean> goods = new ArrayList<SearchGoodsBean>();

		JSONArray jArray = JObj.getJSONArray("data");

		for (int i = 0; i < jArray.length(); i++) {

			JSONObject jObj = jArray.getJSONObject(i);

			SearchGoodsBean good = new SearchGoodsBean();

			String title = jObj.getString("title");
			good.setTitle(title);
			
			// getDouble also accepts a numeric string, so "12.5" is stored as 12.5.
			double price = jObj.getDouble("price");
			good.setPrice(price);
			
			String picturePath = jObj.getString("picturePath");
			good.setPicturePath(picturePath);
			
			String server = jObj.getString("server");
			good.setServer(server);
			
			String space = jObj.getString("space");
			good.setSpace(space);
			
			String type = jObj.getString("type");
			good.setType(type);
			
			
			String way = jObj.getString("way");
			good.setWay(way);
			
			String nickname = jObj.getString("nickname");
			good.setNickname(nickname);
			
			String phone = jObj.getString("phone");
			good.setPhone(phone);
			
			String goodsId = jObj.getString("goodsId");
			good.setGoodsId(goodsId);
			
			String userId = jObj.getString("userId");
			good.setUserId(userId);
			
			String game = jObj.getString("game");
			good.setGame(game);
			
			String status = jObj.getString("status");
			good.setStatus(status);

			goods.add(good);
		}
		return goods;
	}

	public static List<SearchGoodsBean> formatString(String json) {
		List<SearchGoodsBean> goods = new ArrayList<SearchGoodsBean>();
		Gson gson = new Gson();
		// Gson binds by the field names declared in GoodsRootBean; the goods are added to a
		// separate list, so changes to the returned list leave the parsed bean's list untouched.
		GoodsRootBean goodsRootBean = gson.fromJson(json, GoodsRootBean.class);
		goods.addAll(goodsRootBean.getGoods());
		return goods;
	}
}
