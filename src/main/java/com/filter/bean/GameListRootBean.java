/*
 * Wraps a list of GameListBean entries under the single data field.
 */
package com.filter.bean;

import java.util.List;

public class GameListRootBean {

    public List<GameListBean> data;

}
