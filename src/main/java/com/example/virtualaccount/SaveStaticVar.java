package com.example.virtualaccount;

/**
 * Selection state for game goods, shared across screens.
 */
public class SaveStaticVar {
		public  static int judge = 0;//判断是否查了数据
		public  static int gameZone = 0;//判断商品区服的数据是否加载
		public  static int gameService = 0;//判断商品服务商的数据是否加载
		public  static int gameCurrency = 0;//判断商品游戏币的数据是否加载
		public  static String selectGameName = "";//游戏名称的商品的id
		public  static String selectGameZone = "";//游戏区的商品的id
		public  static String selectGameLast = "";//游戏所选尾标的id
		public  static String selectType="";
		public static String gameNameAll = "";
		public static String onClik = "";
		//清空数据
		public static void emptyData() {
			gameNameAll = "";
			onClik = "";
			judge = 0;//判断是否查了数据
			gameZone = 0;//判断商品区服的数据是否加载
			gameService = 0;//判断商品服务商的数据是否加载
			gameCurrency = 0;//判断商品游戏币的数据是否加载
			selectGameName = "";//游戏名称的商品的id
			selectGameZone = "";//游戏区的商品的id
			selectGameLast = "";//游戏所选尾标的id
		}

}
