package com.belbetra.ols.module.rti;

import com.belbetra.ols.module.rti.bean.CldCellUidBean;
import com.belbetra.ols.module.rti.bean.CldRtiAnswerBean;
import com.belbetra.ols.module.rti.bean.CldSpicAreaBean;
import com.belbetra.ols.module.rti.bean.CldSpicAreaPicBean;
import com.belbetra.ols.module.rti.bean.CldSpicDistBean;
import com.belbetra.ols.module.rti.bean.CldTmcInfoBean;
import com.belbetra.ols.tools.model.CldErrCode;

import java.util.List;

/**
 * 服务函数:实时交通接口
 * 
 */
public class CldKRtiAPI {
	// 单例
	private static volatile CldKRtiAPI instance;

	/**
	 * 获取一个实例
	 * 
	 * @return {@link CldKRtiAPI}
	 */
	public static CldKRtiAPI getInstance() {

		if (null == instance) {
			synchronized (CldKRtiAPI.class) {
				if (null == instance)
					instance = new CldKRtiAPI();

			}
		}
		return instance;
	}

	// 私有构造
	private CldKRtiAPI() {
	}

	/**
	 * 获取城市实时交通图片
	 * 
	 * @param cityId
	 *            城市id
	 * @param listener
	 *            回调监听器
	 */
	public void getCitySpicImg(int cityId, ICldGetSpicAreaImgListener listener) {
		CldBllKRti.getInstance().getCitySpicImg(cityId, listener);
	}

	/**
	 * (兴趣点), 通过兴趣点查询实时交通图片
	 * 
	 * @param x
	 *            兴趣点XY坐标
	 * @param y
	 *            兴趣点XY坐标
	 * @param scale
	 *            缩放级别
	 * @param city
	 *            兴趣点所在城市
	 * @param listener
	 *            回调监听器
	 */
	public void getPoiTmcImg(int x, int y, int scale, String city,
			ICldTmcImgListener listener) {
		CldBllKRti.getInstance().getPoiTmcImg(x, y, scale, city, listener);
	}

	/**
	 * 获取道路实时交通图片
	 * 
	 * @param cuids
	 *            道路cell/uid列表
	 * @param scale
	 *            缩放级别
	 * @param city
	 *            所在城市
	 * @param listener
	 *            回调监听器
	 */
	public void getRoadTmcImg(List<CldCellUidBean> cuids, int scale,
			String city, ICldTmcImgListener listener) {
		CldBllKRti.getInstance().getRoadTmcImg(cuids, scale, city, listener);
	}

	/**
	 * 获取实时交通轮廓图片
	 * 
	 * @param areaId
	 *            区域id
	 * @param cityId
	 *            城市id
	 * @param picMode
	 *            图片模式
	 * @param listener
	 *            回调监听器
	 */
	public void getSpicAreaImg(int areaId, int cityId, int picMode,
			ICldGetSpicAreaImgListener listener) {
		CldBllKRti.getInstance().getSpicAreaImg(areaId, cityId, picMode,
				listener);
	}

	/**
	 * 获取实时交通区域内的交通信息
	 * 
	 * @param areaId
	 *            区域id
	 * @param cityId
	 *            城市id
	 * @param listener
	 *            回调监听器
	 */
	public void getSpicAreaInfo(int areaId, int cityId,
			ICldGetSpicAreaInfoListener listener) {
		CldBllKRti.getInstance().getSpicAreaInfo(areaId, cityId, listener);
	}

	/**
	 * 获取城市实时交通区域列表
	 * 
	 * @param cityId
	 *            城市id
	 * @param type
	 *            实时交通图用途
	 * @param listener
	 *            回调监听器
	 */
	public void getSpicAreaListByCity(int cityId, int type,
			ICldGetSpicAreaListListener listener) {
		CldBllKRti.getInstance().getSpicAreaListByCity(cityId, type, listener);
	}

	/**
	 * 获取支持交通查询的城市区域列表
	 * 
	 * @param type
	 *            实时交通图用途
	 * @param listener
	 *            回调监听器
	 */
	public void getSupportDistList(int type,
			ICldGetSpicDistListListener listener) {
		CldBllKRti.getInstance().getSupportDistList(type, listener);
	}

	/**
	 * 获取有效的RTI列表
	 * 
	 * @param cityIds
	 *            城市id列表
	 * @param listener
	 *            回调监听器
	 */
	public void getValidRtiByCityIDs(int[] cityIds,
			ICldGetSpicAreaImgListener listener) {
		CldBllKRti.getInstance().getValidRtiByCityID(cityIds, listener);
	}

	/**
	 * 按关键字搜索POI实时交通
	 * 
	 * @param name
	 *            关键字
	 * @param city
	 *            POI所在城市
	 * @param listener
	 *            回调监听器
	 */
	public void searchPoiTmcByKeyword(String name, String city,
			ICldTmcInfoListener listener) {
		CldBllKRti.getInstance().searchPoiTmcByKeyword(name, city, listener);
	}

	/**
	 * 按道路名关键字搜索道路实时交通
	 * 
	 * @param name
	 *            关键字
	 * @param city
	 *            所在城市
	 * @param listener
	 *            回调监听器
	 */
	public void searchRoadTmcByKeyword(String name, String city,
			ICldTmcInfoListener listener) {
		CldBllKRti.getInstance().searchRoadTmcByKeyword(name, city, listener);
	}

	/**
	 * 根据目的地名称获取实时交通信息
	 * 
	 * @param name
	 *            目的地名称
	 * @param x
	 *            目的地坐标
	 * @param y
	 *            目的地坐标
	 * @param listener
	 *            结果回调
	 */
	public void getRtiByName(String name, int x, int y,
			ICldGetRtiByNameListener listener) {
		CldBllKRti.getInstance().getRtiByName(name, x, y, listener);
	}

	/**
	 * 根据目的地名称获取实时交通信息
	 * 
	 * @param name
	 *            目的地名称
	 * @param x
	 *            目的地坐标
	 * @param y
	 *            目的地坐标
	 * @param pic
	 *            图片模式
	 * @param listener
	 *            结果回调
	 */
	public void getRtiByName(String name, int x, int y, int pic,
			ICldGetRtiByNameListener listener) {
		CldBllKRti.getInstance().getRtiByName(name, x, y, pic, listener);
	}

	// ********************回调接口*********************/

	public interface ICldGetSpicAreaImgListener {
		/**
		 * 获取区域图片回调
		 * 
		 * @param err
		 *            错误码
		 * @param pic
		 *            图片信息
		 */
		void onGetSpicAreaImg(CldErrCode err, CldSpicAreaPicBean pic);
	}

	/**
	 * info holds the area traffic lines as strings.
	 */
	public interface ICldGetSpicAreaInfoListener {
		void onGetSpicAreaInfo(CldErrCode err, List<String> info);
	}

	public interface ICldGetSpicAreaListListener {
		/**
		 * 获取区域列表回调
		 * 
		 * @param err
		 *            错误码
		 * @param list
		 *            区域列表
		 */
		void onGetSpicAreaList(CldErrCode err, List<CldSpicAreaBean> list);
	}

	public interface ICldGetSpicDistListListener {
		/**
		 * 获取城市区域列表回调
		 * 
		 * @param err
		 *            错误码
		 * @param list
		 *            城市区域列表
		 */
		void onGetDistList(CldErrCode err, List<CldSpicDistBean> list);
	}

	/**
	 * tmcImg回调
	 * 
	 */
	public interface ICldTmcImgListener {
		/**
		 * data holds the image bytes and text its accompanying description. Either may be absent
		 * on error, so check err first.
		 */
		void onGetTmcImg(CldErrCode err, byte[] data, String text);
	}

	/**
	 * tmcInfo回调
	 * 
	 */
	public interface ICldTmcInfoListener {
		/**
		 * totalNumber and totalPage describe the whole result set; list holds only the entries
		 * returned by this request.
		 */
		void onGetTmcInfo(CldErrCode err, int totalNumber, int totalPage,
				List<CldTmcInfoBean> list);
	}

	/**
	 * 根据目的地名称获取实时交通信息的回调
	 * 
	 */
	public interface ICldGetRtiByNameListener {
		/**
		 * answer is meaningful only when err reports success.
		 */
		void onGetRtiByName(CldErrCode err, CldRtiAnswerBean answer);
	}

}
