/*
 * Extends the SDK Album with client-side tags: an int imgType picks a category drawable and
 * decides whether a menu is shown, while typeTag, baiduType and isSelected are plain state set by
 * callers. getImageSource and isShowMenu read only imgType, so setImgType must be called first for
 * either to return anything but its default.
 */
package com.sylato.bean;

import com.sap.SAPHD.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.io.Serializable;

/*
 * 自定义的Album,主要是用来区分网络电台的不同类型
 */
public class CustomAlbum extends Album implements Serializable {	
	public static final int TAGTYPE_DEFALUT = 0;
	public static final int TAGTYPE_FAVORITE = 1;
	public static final int TAGTYPE_HISTORY = 2;
	/**
	 * Starts at 0, the same value as TAGTYPE_DEFALUT.
	 */
	private int typeTag = 0; //是否收藏的album，客户端
	public static final int ALBUMTYPE_NEWSONG = 1;
	public static final int ALBUMTYPE_OLDSONG = 2;
	public static final int ALBUMTYPE_EUSONG = 3;
	public static final int ALBUMTYPE_PURESONG = 4;
	public static final int ALBUMTYPE_RADIOSONG = 5;
	public static final int ALBUMTYPE_CHILSONG = 6;
	public static final int ALBUMTYPE_MORE = 7;
	public static final int ALBUMTYPE_FAVORITE = 8;
	public static final int ALBUMTYPE_HISTORY = 9;
	public static final int ALBUMTYPE_GUDIAN = 10;
	public static final int ALBUMTYPE_YAOGUN = 11;
	public boolean isSelected = false;
	
	//for baidu
	public int baiduType = 0;
	
	public int getBaiduType() {
		return baiduType;
	}

	public void setBaiduType(int baiduType) {
		this.baiduType = baiduType;
	}

	public int getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(int typeTag) {
		this.typeTag = typeTag;
	}

	private int imgType = 0;

	public int getImgType() {
		return imgType;
	}

	public void setImgType(int imgType) {
		this.imgType = imgType;
	}

	/**
	 * Types 1 to 9 map to their own category drawable; any other value, including ALBUMTYPE_GUDIAN
	 * (10), ALBUMTYPE_YAOGUN (11) and the initial 0, keeps home_bg_06.
	 */
	public int getImageSource() {
		int imagesource = R.drawable.home_bg_06;
		switch(imgType){
		case ALBUMTYPE_NEWSONG: 
			imagesource = R.drawable.music_classification_new;
			break;
		case ALBUMTYPE_OLDSONG:
			imagesource = R.drawable.music_classification_old;
			break;
		case ALBUMTYPE_EUSONG:
			imagesource = R.drawable.music_classification_europe;
			break;
		case ALBUMTYPE_PURESONG:
			imagesource = R.drawable.music_classification_pure;
			break;
		case ALBUMTYPE_RADIOSONG:
			imagesource = R.drawable.music_classification_radio;
			break;
		case ALBUMTYPE_CHILSONG:
			imagesource = R.drawable.music_classification_children;
			break;
		case ALBUMTYPE_MORE:
			imagesource = R.drawable.music_classification_more;
			break;
		case ALBUMTYPE_FAVORITE:
			imagesource = R.drawable.music_classification_favorite;
			break;
		case ALBUMTYPE_HISTORY:
			imagesource = R.drawable.music_classification_record;
			break;
		}
		return imagesource;
	}
	
	/**
	 * True only for imgType 1 to 6, the song categories; MORE, FAVORITE, HISTORY and unknown types
	 * give false.
	 */
	public boolean isShowMenu(){
		boolean show = false;
		switch(this.getImgType()){
		case ALBUMTYPE_NEWSONG:
		case ALBUMTYPE_OLDSONG:
		case ALBUMTYPE_CHILSONG:
		case ALBUMTYPE_PURESONG:
		case ALBUMTYPE_RADIOSONG:
		case ALBUMTYPE_EUSONG:
			show = true;
		default:
			break;
		}
		return show;
	}
}
