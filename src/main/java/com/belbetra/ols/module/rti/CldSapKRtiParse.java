/*
 * Unpacks UMSA-framed binary responses. covertUmsaData checks the 64-byte outer header (status,
 * size, CRC32) and copies out the payload, inflating it when the compress mode is 1. It then
 * strips a 16-byte data header using that header's length field. covertSpicAreaPic slices picture
 * data out of that body, and covertTmcPic returns the body unchanged. Failures return null and
 * leave the reason in err.errCode: 25002 for server status 107, otherwise 10005.
 */
package com.belbetra.ols.module.rti;

import com.belbetra.ols.module.rti.bean.CldSpicAreaPicBean;
import com.belbetra.ols.module.rti.parse.ProtCityAreaRtiPicHead;
import com.belbetra.ols.tools.ZLibUtils;
import com.belbetra.olsbase.parse.ProtUmsaDataHeader;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.parse.ProtUmsaHeader;
import com.belbetra.utils.CldAlg;

public class CldSapKRtiParse {

	/**
	 * Offsets and sizes in the picture header are relative to the body start. A slice is copied
	 * only when its offset and size are positive and it ends within data. For example, offset 40
	 * with size 100 on a 120-byte body is skipped, leaving that field unassigned.
	 */
	private static CldSpicAreaPicBean covertPicData(byte[] data) {
		// RTI图片头, 其后按偏移存放小图和图片数据
		CldSpicAreaPicBean bean = new CldSpicAreaPicBean();
		ProtCityAreaRtiPicHead head = new ProtCityAreaRtiPicHead();
		head.setData(data, 0);
		bean.cityId = head.getCity_id();
		bean.areaId = head.getArea_id();
		bean.updateUtc = head.getUpdatetime();

		int lMicroPicLen = head.getMicro_pic_size();
		int micro_pic_offset = head.getMicro_pic_offset();
		if (micro_pic_offset > 0 && lMicroPicLen > 0
				&& (long) micro_pic_offset + lMicroPicLen <= data.length) {
			byte[] pData = new byte[lMicroPicLen];
			System.arraycopy(data, micro_pic_offset, pData, 0, lMicroPicLen);
			bean.microPic = pData;
		}
		int lPicLen = head.getPic_size();
		int pic_offset = head.getPic_offset();
		if (lPicLen > 0 && pic_offset > 0
				&& (long) pic_offset + lPicLen <= data.length) {
			byte[] pData = new byte[lPicLen];
			System.arraycopy(data, pic_offset, pData, 0, lPicLen);
			bean.pic = pData;
		}
		return bean;
	}

	public static CldSpicAreaPicBean covertSpicAreaPic(byte[] data,
			CldKReturn err) {
		// Any failure here has already set err.errCode, so this method only forwards the null.
		data = covertUmsaData(data, err);
		if (data == null) {
			return null;
		}
		return covertPicData(data);

	}

	/**
	 * 解析UMSA协议数据: 校验头部, 按需解压, 返回去掉数据头后的内容
	 * 
	 * @param data
	 *            原始数据
	 * @param err
	 *            错误码输出
	 * @return 数据内容, 失败返回null
	 */
	public static byte[] covertUmsaData(byte[] data, CldKReturn err){

		if (data == null || data.length <= 0) {
			err.errCode = 10005;
			return null;
		}

		ProtUmsaHeader header;
		try {
			header = new ProtUmsaHeader();
			header.SetData(data, 0);
			// A status of 0 means success and stays as the error code when the body is returned.
			err.errCode = header.getiRetStatus();
			if (err.errCode != 0) {
				if (err.errCode == 107) {
					err.errCode = 25002;
				} else {
					err.errCode = 10005;
				}
				return null;
			}
			// Rejects a declared size larger than the buffer before the CRC or copy reads past its
			// end.
			if (header.getUlSize() > data.length) {
				err.errCode = 10005;
				return null;
			}
			// The CRC covers the bytes after the 64-byte header up to the declared size. Any
			// trailing bytes beyond ulSize are ignored.
			if (header.getUlCRC32() != CldAlg.getCrcValue(data, 64,
					(int) (header.getUlSize() - 64L))) {
				err.errCode = 10005;
				return null;
			}
			// A size of exactly 64 means a header with no payload, which is rejected.
			if (64 >= header.getUlSize()) {
				err.errCode = 10005;
				return null;
			}
			// For example, ulSize 200 gives 136 payload bytes copied from offset 64.
			int nLen = (int) header.getUlSize() - 64;
			int mode = header.getUiCompress();
			byte[] lpData = new byte[nLen];
			System.arraycopy(data, 64, lpData, 0, nLen);
			// Only mode 1 is inflated; any other mode is used raw.
			if (1 == mode) {
				lpData = ZLibUtils.decompress(lpData);
			}
			data = lpData;
			ProtUmsaDataHeader headerData = new ProtUmsaDataHeader();
			headerData.setData(data, 0);
			// ulLen counts the 16-byte data header itself. For example, ulLen 116 gives a 100-byte
			// body and needs at least 116 bytes of data.
			long bodyLen = headerData.getUlLen() - 16L;
			if (bodyLen < 0 || bodyLen > data.length - 16) {
				err.errCode = 10005;
				return null;
			}
			nLen = (int) bodyLen;
			byte[] body = new byte[nLen];
			System.arraycopy(data, 16, body, 0, body.length);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			err.errCode = 10005;
		}
		return null;
	}

	/**
	 * Returns the unwrapped body as-is; no picture header is parsed.
	 */
	public static byte[] covertTmcPic(byte[] data, CldKReturn err) {
		return covertUmsaData(data, err);
	}

}
