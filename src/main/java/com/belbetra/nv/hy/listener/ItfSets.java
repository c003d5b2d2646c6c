package com.belbetra.nv.hy.listener;

import com.belbetra.nv.hy.main.DisLimitHolder;

/**
 * Only a namespace for nested callback and rule interfaces; it holds no state of its own.
 */
public class ItfSets {
	
	
	public interface IVehFileAction {
		boolean write(String file, Object obj, Object instance) ;
		Object read(String file);
	}
	
	public interface IRefreshAfter {

		/**
		 * 
		 * @param type
		 * 
		 * 1车型
		 */
		void refresh(int type);
	}
	/**
	 * CldDisLimit.NearLimitQuery calls setResult with errCode 0 and the holder's count when the
	 * nearby query succeeds. It calls it with -1 and count 0 when the query fails or is refused as
	 * busy.
	 */
	public interface ILimitDRetListener {
		/**
		 * 
		 * @param errCode
		 *            错误码 成功为0
		 * @param out_limitRet
		 * @param out_count
		 *            偶有-1的时候
		 */
		void setResult(int errCode, DisLimitHolder out_limitRet, int out_count);
	}
	
	public interface IGetIconListener{
		/**
		 * 
		 * @param ePntInterType  区分不同的显示：取整数:1限速，2超速, 3 GPS限速，4 限速拍照，5区间测速;
		 * @param pltype  走向：1西向东，2东向西，3北向南，4南向北
		 * @param param  限速处为限速值
		 * @param flag  0代表不在最小比例尺，1代表在最小比例尺
		 * @return
		 */
		int getIcon(int ePntInterType, int pltype, String param, int flag);
	}
	/**
	 *  将15车型转换为电子眼 车型类型
	 *
	 */
	public interface IRuleCvtVehicle {
		/**
		 * Both methods take the same 15-type vehicle value and map it to two different target type
		 * systems.
		 */
		int getHPType(int Hy15Type);
		int getDTType(int Hy15Type);
		
	}
	/**
	 * 
	 * t 实参，  筛选后目的数据的 n 值
	 * 
	 */
	public interface IHyxComparator {
		boolean compare(Object t, Object n);
	}
	public interface IHyAsynTasker {
		void doFinish(int errCod, Object out_Result);
	}
	
	/**
	 * 
	 * 利用前缀规则获取具体方法
	 * 
	 */
	public interface IRuleRouteDetour {
		boolean getDetour(int ePreCondition, int  eSufCondition);
	}
	
	/**
	 * 距离转电子眼规则
	 * 
	 */
	public interface IRuleP2DLevel  {
		int rule0(float per);
		int rule1(float per);
	}
	
	
	public interface ITranLimitType {
		/**
		 * 转换hy的限行为mgr
		 * @param type
		 * @return
		 */
		int getHyType(int type, int TypeIdx);

		int getHpType(int type, int TypeIdx);

		String getTypeText(int type, int TypeIdx);
	}

}
