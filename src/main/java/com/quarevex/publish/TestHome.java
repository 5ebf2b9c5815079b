/*
 * Turns a JSON reply into a sorted, side-bar indexed list and writes the tapped name back to the
 * hosting activity. onCreateView parses strAll by SaveStaticVar.judge, gives each name a sort
 * letter, sorts the rows with PinyinComparator and binds them to SortAdapter. The side bar jumps
 * to a letter's first row, and a row tap goes to pick. judge must not change between creation and
 * a tap, because both parseNames and pick branch on it.
 */
package com.quarevex.publish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sortlistview.ActivityAddFriends;
import com.example.sortlistview.GameList;
import com.example.sortlistview.GameRoot;
import com.example.sortlistview.ServiceRoot;
import com.example.virtualaccount.R;
import com.example.virtualaccount.SaveStaticVar;
import com.filter.sortlistview.CharacterParser;
import com.filter.sortlistview.PinyinComparator;
import com.filter.sortlistview.SideBar;
import com.filter.sortlistview.SortAdapter;
import com.filter.sortlistview.SortModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pick list of ActivityAddFriends: shows the games, areas or servers that the activity fetched
 * (argument "strAll", which of them by SaveStaticVar.judge) as an A-Z list with a side bar, and
 * records the pick in SaveStaticVar and in the activity's select_game / select_qufu / select_fufu.
 */
public class TestHome extends Fragment {

	/**
	 * The host activity, cast in onCreateView. pick writes the chosen name into its TextViews.
	 */
	private ActivityAddFriends addFriends;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Rows in sorted order. The adapter is built on this same list, so click positions index it
	 * directly.
	 */
	private List<SortModel> sourceDataList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test_fragment, container, false);
		Bundle bundle = getArguments();
		// The fragment must sit in an ActivityAddFriends; any other host makes this cast throw.
		addFriends = (ActivityAddFriends) getActivity();
		// The fragment must be created with an arguments Bundle holding "strAll"; without
		// arguments, bundle is null here.
		String strAll = bundle.getString("strAll");

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		// While a letter on the side bar is touched, the side bar shows that letter in the dialog
		// TextView.
		sideBar.setTextView(dialog);
		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);

		// 根据a-z进行排序源数据
		sourceDataList = filledData(parseNames(strAll));
		// Sorting happens before the adapter is built, so the adapter's positions and section
		// lookups follow the sorted order.
		Collections.sort(sourceDataList, pinyinComparator);
		adapter = new SortAdapter(getActivity(), sourceDataList);
		sortListView.setAdapter(adapter);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置, -1 when no row starts with it
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel sortModel = (SortModel) adapter.getItem(position);
				pick(sortModel.getName());
			}
		});
		return view;
	}

	/**
	 * judge 0: the /game/getAll reply (GameRoot, names of games); 1 and 2: the getSpace / getServer
	 * reply (ServiceRoot, a list of names).
	 */
	private List<String> parseNames(String strAll) {
		List<String> names = new ArrayList<String>();
		Gson gson = new Gson();
		if (SaveStaticVar.judge == 0) {
			GameRoot root = gson.fromJson(strAll, GameRoot.class);
			// A reply without data gives an empty list and so an empty ListView, rather than
			// failing.
			if (root.data != null) {
				for (GameList game : root.data) {
					names.add(game.name);
				}
			}
		} else {
			// Any judge other than 0, not only 1 and 2, is read in the ServiceRoot shape.
			ServiceRoot root = gson.fromJson(strAll, ServiceRoot.class);
			if (root.data != null) {
				names.addAll(root.data);
			}
		}
		return names;
	}

	/**
	 * Gives every name its sort letter: the first pinyin letter in upper case, or "#" when that is
	 * not A-Z.
	 */
	private List<SortModel> filledData(List<String> names) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (String name : names) {
			SortModel sortModel = new SortModel();
			sortModel.setName(name);
			String sortString = null;
			// Null or empty names skip the pinyin call and end up under "#". For example, a
			// spelling that begins with "w" gives "W", while a name starting with "3" gives "3",
			// which fails [A-Z] and so gets "#".
			if (name != null && !name.equals("")) {
				// 汉字转换成拼音
				sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString != null && sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString);
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Records the pick. The activity's confirm button reads the three TextViews, and its area and
	 * server lookups read selectGameName and selectGameZone.
	 */
	private void pick(String name) {
		// A judge outside 0 to 2 records nothing and changes no TextView.
		switch (SaveStaticVar.judge) {
		case 0:// 游戏
			SaveStaticVar.selectGameName = name;
			((TextView) addFriends.findViewById(R.id.select_game)).setText(name);
			break;
		case 1:// 游戏区
			SaveStaticVar.selectGameZone = name;
			((TextView) addFriends.findViewById(R.id.select_qufu)).setText(name);
			break;
		case 2:// 游戏服
			SaveStaticVar.selectGameLast = name;
			((TextView) addFriends.findViewById(R.id.select_fufu)).setText(name);
			break;
		default:
			break;
		}
	}
}
