/*
 * Holds a list of GoodsDataBean items in a package-visible field.
 */
package com.quarevex.home;

import java.util.List;

public class Two {
		List<GoodsDataBean>  goodsList;
}
