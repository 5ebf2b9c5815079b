/*
 * Groups image items under a name; count is a separate field and is not derived from the list.
 */
package com.dradaTec.test;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
