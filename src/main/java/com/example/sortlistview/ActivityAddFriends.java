/*
 * Lets the user pick a game, then an area of that game, then a server, before opening the publish
 * screen for the type given in the launching intent's "game" extra. Each list is fetched on a new
 * background thread with HttpURLConnection and posted as a raw string to handler, which shows it
 * in a fresh TestHome fragment. getGameArea and getGameService reassign netWorkTask to a new
 * request and set SaveStaticVar.judge to 1 or 2 before starting it. The area request must come
 * first, because it fills encodedGame, which the server request reuses.
 */
package com.example.sortlistview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.SaveStaticVar;
import com.quarevex.publish.GameCurrencyPulish;
import com.quarevex.publish.EquipmentPulish;
import com.quarevex.publish.TestHome;
import com.test.upload.TestUpload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import com.velteTo.util.GlobleConnectUrlUtil;

public class ActivityAddFriends extends FragmentActivity implements View.OnClickListener,Serializable {

    private TextView reset;
    private TextView game;
    private TextView quFu;
    private TextView gameMonery;
    private TextView gameFu;
    private TextView okSelect;
    private ImageView back;
    private FragmentManager manager;
    private Intent intent = null;
    /**
     * Static, so it counts onCreate calls across every instance, including the restarts that the
     * reset button triggers.
     */
    public static int last = 0;
    /**
     * Holds the latest reply string, whichever of the three requests it came from.
     */
    private String gameNameAll = null;
    private TestHome tHome;
    private FragmentTransaction transaction;
    /**
     * Shared by all three request runnables; each run overwrites it with its own connection.
     */
    private HttpURLConnection conn = null;
    public int repliesShown = 0;
    private String encodedGame = "";//记录选中的游戏
    /**
     * Static copy of the launching "game" extra. It picks the publish screen on confirm and is
     * passed on when reset restarts the activity.
     */
    private static String selectType;//发布种类
    private List<GameList> gameName; //游戏列表
    /**
     * Endpoint for the full games list, used only by the first netWorkTask started in onCreate.
     */
    private String urlStr = GlobleConnectUrlUtil.URLHead + "/game/getAll";
    Animation rotateAnimation = null;
    /**
     *  Activity被创建，则初始化
     *  调用网络请求线程的handler
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().hide();
        setContentView(R.layout.activity_add_friends);

        // The request starts before the views are found. This works because handler belongs to the
        // main thread, so its reply can only be handled after onCreate returns.
        new Thread(netWorkTask).start();

        game = (TextView) findViewById(R.id.select_game);//选择游戏控件
        quFu = (TextView) findViewById(R.id.select_qufu);//选择区控件
        gameFu = (TextView) findViewById(R.id.select_fufu);//选择服控件
        reset = (TextView) findViewById(R.id.re_fill);//刷新页面

        // Reset stays disabled and greyed until getGameArea enables it.
        reset.setEnabled(false);
        reset.setBackgroundColor(Color.parseColor("#55000000"));
        reset.setTextColor(Color.parseColor("#ffffff"));

        gameMonery = (TextView) findViewById(R.id.game_monery);//发布种类
        okSelect = (TextView) findViewById(R.id.curr_select);//确定选中
        back = (ImageView) findViewById(R.id.my_back);
        intent = getIntent();
        // The launching intent must carry a "game" extra; without one, toString() is called on
        // null and throws here.
        selectType = intent.getStringExtra("game").toString();
        gameMonery.setText(selectType);
        last++;

        game.setOnClickListener(this);
        quFu.setOnClickListener(this);
        gameFu.setOnClickListener(this);
        okSelect.setOnClickListener(this);
        back.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    /**
     *  处理网络请求获得多个游戏
     */
    private Handler handler = new Handler() {
        // Games, areas and servers all come through this one handler. Each reply replaces the
        // whole TestHome fragment with a new one built from that string, and repliesShown counts the
        // replies. A reply for a finished screen is dropped; one for a stopped screen is shown
        // when it comes back.
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isFinishing()) {
                return;
            }
            // The string is whatever list the last finished request returned, passed to TestHome
            // under the key "strAll".
            gameNameAll = (String) msg.obj;//接收到的字符串
            tHome = new TestHome();//显示数据的碎片
            Bundle bundle = new Bundle();
            bundle.putString("strAll",gameNameAll);
            tHome.setArguments(bundle);
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.test_container, tHome);
            transaction.commitAllowingStateLoss();
            repliesShown++;
        }
    };

    /**
     *  网络请求线程
     */
    private Runnable netWorkTask = new Runnable() {
        // Initial request for the games list. The field is later reassigned, but a thread already
        // started keeps running this runnable.
        @Override
        public void run() {
            StringBuilder sb = null;
            try {
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Connect and read each give up after 5000 ms, and the exception is caught below.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setDoInput(true);// 表示从服务器获取数据
                conn.connect();
                // 判断是否连接成功
                char[] buffer = new char[1024];
                int count = 0;
                // sb is only created on a 200 reply. Any other status or any caught exception
                // leaves it null, so no message is sent and the screen keeps its current list.
                if (conn.getResponseCode() == 200) {// 连接成功
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                    sb = new StringBuilder();// 存放获取的数据

                    // Reads up to 1024 chars per pass until read returns -1. For example, a
                    // 2500-char body arrives as 1024, 1024 and 452 chars.
                    while ((count = isr.read(buffer, 0, buffer.length)) != -1) {// 从isr中一个一个读数据
                        sb.append(new String(buffer, 0, count));// 从0开始读，读count个
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 把得到的sb通过线程的消息队列传入线程ui handler的handleMessage的msg参数中处理
            if (sb != null) {
                Message message = Message.obtain();
                message.obj = sb.toString();
                handler.sendMessage(message);
            }
        }

    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back:
                // Leaving clears the shared selection state before returning to MainActivity.
                SaveStaticVar.emptyData();
                startActivity(new Intent().setClass(this, MainActivity.class));
                finish();
                break;
            case R.id.curr_select://确定选择
                Boolean isLogin =false;
                SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);


                if(sp!=null){
                    isLogin =sp.getBoolean("loginState",false);

                }
                // Confirm stops with a toast while a label's trimmed text is still "游戏", "游戏区" or
                // "游戏服", checked in that order.
                if (game.getText().toString().trim().equals("游戏")) {
                    Toast.makeText(this.getApplicationContext(), "请选择游戏", Toast.LENGTH_SHORT).show();
                } else if (quFu.getText().toString().trim().equals("游戏区")) {
                    Toast.makeText(this.getApplicationContext(), "请选择游戏区", Toast.LENGTH_SHORT).show();
                } else if (gameFu.getText().toString().trim().equals("游戏服")) {
                    Toast.makeText(this.getApplicationContext(), "请选择游戏服", Toast.LENGTH_SHORT).show();
                } else if (MyApplication.userInfo.isLogin()) {

                    Intent intent = new Intent();
                    Bundle bundle =  new Bundle();
                    bundle.putString("gameName", game.getText().toString());
                    // The key "gameServer" carries the area label (quFu), and "gameZone" carries
                    // the server label (gameFu).
                    bundle.putString("gameServer", quFu.getText().toString());
                    bundle.putString("gameZone", gameFu.getText().toString());
                    System.out.println(game.getText().toString() + "value= " + quFu.getText().toString() + " fu="
                            + gameFu.getText().toString());
                    // The type string picks the target screen and is also passed on in the bundle
                    // under "selectType".
                    if (selectType.equals("游戏币")) {//发布游戏币
                        bundle.putString("selectType","游戏币");
                        intent.putExtra("bundle", bundle);
                        intent.setClass(this, GameCurrencyPulish.class);
                    } else if (selectType.equals("装备")) {//发布装备
                        bundle.putString("selectType","装备");
                        intent.putExtra("bundle",bundle);
                        intent.setClass(this, EquipmentPulish.class);
                    } else if (selectType.equals("账号")) {
                        bundle.putString("selectType", "账号");
                        intent.putExtra("bundle", bundle);
                        intent.setClass(getApplicationContext(), TestUpload.class);
                    }
                    startActivity(intent);
                    // The selection is cleared after the publish screen is launched, and this
                    // screen closes.
                    SaveStaticVar.emptyData();
                    finish();

                } else {

                    Toast.makeText(this, "请先登入", Toast.LENGTH_SHORT).show();

                }


                break;
            // 选择游戏区
            case R.id.select_qufu:
                try{
                    // Any exception is swallowed, so if it fails the tap simply does nothing.
                    this.getGameArea(SaveStaticVar.selectGameName);
                }catch(Exception ex){
                }
                break;

            case R.id.select_fufu:
                try {
                    // As with the area tap, a failure here is silently ignored.
                    this.getGameService(SaveStaticVar.selectGameZone);
                } catch (Exception e) {
                }
                break;
            case R.id.re_fill:
                // Reset restarts this activity with the same type and closes this one, giving a
                // blank selection and a fresh games request.
                Intent intent = new Intent();
                intent.putExtra("game", selectType);
                intent.setClass(this, ActivityAddFriends.class);
                startActivity(intent);
                SaveStaticVar.emptyData();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     *  通过区域获取服务器
     *
     * @param selectedZone
     *            区名
     */
    public void getGameService(final String selectedZone) {
        // The check reads SaveStaticVar.selectGameZone itself rather than the parameter, though
        // onClick passes the same value.
        if (!SaveStaticVar.selectGameZone.equals("")) {
            gameFu.setBackgroundColor(this.getResources().getColor(R.color.bai));

            String fu = "";

            try {
                fu = URLEncoder.encode(selectedZone, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // encodedGame is the game name encoded by getGameArea. Without that earlier call it is "" and
            // game= is sent empty.
            final String urlString = GlobleConnectUrlUtil.URLHead + "/gameSpace/getServer?game=" + encodedGame + "&space="
                    + fu;
            // Sets the marker value to 2 for a server request; getGameArea sets it to 1.
            SaveStaticVar.judge = 2;

            // After one server request the label stops taking clicks; a new choice needs reset,
            // which restarts the screen.
            gameFu.setClickable(false);

            // Replaces the field with a request for the server list of the chosen game and area.
            // The reply goes through the same handler.
            netWorkTask = new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = null;

                    try {
                        URL url = new URL(urlString);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");

                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.setDoInput(true);// 表示从服务器获取数据

                        conn.connect();
                        // 判断是否连接成功
                        char[] buffer = new char[1024];
                        int count = 0;
                        if (conn.getResponseCode() == 200) {// 连接成功
                            InputStream is = conn.getInputStream();
                            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                            sb = new StringBuilder();// 存放获取的数据

                            while ((count = isr.read(buffer, 0, buffer.length)) != -1) {// 从isr中一个一个读数据
                                sb.append(new String(buffer, 0, count));// 从0开始读，读count个
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 把得到的sb通过线程的消息队列传入线程ui handler的handleMessage的msg参数中处理
                    if (sb != null) {
                        Message message = Message.obtain();
                        message.obj = sb.toString();
                        handler.sendMessage(message);// 把得到的字符串传到handler处理
                    }
                }
            };
            // 开启网络请求线程
            new Thread(netWorkTask).start();
        } else {
            Toast.makeText(this, "请先选择区", 3).show();
        }
    }

    /**
     *  通过游戏名获取区域
     * @param selectedGame
     *  游戏名
     */
    public void getGameArea(String selectedGame) {
        // Reset is enabled on the first area tap, even when no game is selected, because this runs
        // before the check.
        reset.setEnabled(true);
        reset.setBackgroundColor(Color.parseColor("#ffffff"));
        reset.setTextColor(Color.parseColor("#000000"));
        // The check reads SaveStaticVar.selectGameName rather than the parameter, though onClick
        // passes the same value.
        if (!SaveStaticVar.selectGameName.equals("")) {
            quFu.setBackgroundColor(this.getResources().getColor(R.color.bai));
            try {
                // Stored in the field so that getGameService can send the same encoded game name.
                encodedGame = URLEncoder.encode(selectedGame, "utf-8");// 记录编码后的游戏名
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            final String urlString = GlobleConnectUrlUtil.URLHead + "/gameSpace/getSpace?game=" + encodedGame;
            // Sets the marker value to 1 for an area request.
            SaveStaticVar.judge = 1;

            // Only one area request per screen; the label stays unclickable until reset restarts
            // the activity.
            quFu.setClickable(false);

            netWorkTask = new Runnable(){
                @Override
                public void run() {
                    StringBuilder sb = null;
                    try {
                        URL url = new URL(urlString);
                        conn = (HttpURLConnection) url.openConnection();
                        // No request method is set here, so HttpURLConnection uses its default,
                        // GET.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.setDoInput(true);// 表示从服务器获取数据
                        conn.connect();
                        // 判断是否连接成功
                        char[] buffer = new char[1024];
                        int count = 0;
                        if (conn.getResponseCode() == 200) {// 连接成功
                            InputStream is = conn.getInputStream();
                            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                            sb = new StringBuilder();// 存放获取的数据
                            while ((count = isr.read(buffer, 0, buffer.length)) != -1) {// 从isr中一个一个读数据
                                sb.append(new String(buffer, 0, count));// 从0开始读，读count个
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // 把得到的sb通过线程的消息队列传入线程ui handler的handleMessage的msg参数中处理
                    if (sb != null) {
                        Message message = Message.obtain();
                        message.obj = sb.toString();
                        handler.sendMessage(message);// 把得到的字符串传到handler处理
                    }
                }
            };
            // 开启网络请求线程
            new Thread(netWorkTask).start();
        } else {
            Toast.makeText(this, "请先选择游戏", 3).show();
        }
    }

    //按键时程序结束
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, clears the shared selection and closes the screen; returning
        // false reports the key as unhandled.
        SaveStaticVar.emptyData();
        finish();
        return false;
    }
}
