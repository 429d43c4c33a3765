package com.syrolia.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the photo browser shows: the picture urls, the one shown first and the title.
 */
public class PhotoBrowseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<String> picturePaths;

	public int positionCurrDis;

	public String title;
}
