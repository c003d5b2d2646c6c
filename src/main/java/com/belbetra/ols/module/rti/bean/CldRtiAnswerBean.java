package com.belbetra.ols.module.rti.bean;

import java.util.List;

/**
 * Answer of the traffic-by-name request: descriptions and pictures; in mode 2 also the position, the picture centre and the road segments.
 */
public class CldRtiAnswerBean {
	public List<String> desc;
	public List<byte[]> tmcImgData;
	public int midxLen;
	public int midyLen;
	public List<String> segments;
	public int x;
	public int y;
}
