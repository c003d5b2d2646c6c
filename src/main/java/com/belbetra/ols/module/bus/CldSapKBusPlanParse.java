package com.belbetra.ols.module.bus;

import com.belbetra.ols.module.bus.bean.CldChangeSegment;
import com.belbetra.ols.module.bus.bean.CldPassPath;
import com.belbetra.ols.module.bus.bean.CldPathInfo;
import com.belbetra.ols.module.bus.bean.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.bean.CldSegPath;
import com.belbetra.ols.module.bus.bean.CldStation;
import com.belbetra.ols.module.bus.bean.CldWalkSegment;
import com.belbetra.ols.module.bus.parse.ProtPathInfo;
import com.belbetra.ols.module.bus.parse.ProtPtsChangeScheme;
import com.belbetra.ols.module.bus.parse.ProtPtsPassPath;
import com.belbetra.ols.module.bus.parse.ProtPtsSchemeSegment;
import com.belbetra.ols.module.bus.parse.ProtPtsSegPath;
import com.belbetra.ols.module.bus.parse.ProtPtsStation;
import com.belbetra.ols.module.bus.parse.ProtPtsWalkSegment;
import com.belbetra.ols.module.bus.parse.ProtShapeCoord;
import com.belbetra.ols.module.rti.CldSapKRtiParse;
import com.belbetra.olsbase.CldDataUtils;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the binary replies of pts_plan.ums, pts_station.ums and pts_path.ums. Each is an UMSA
 * packet (see CldSapKRtiParse.covertUmsaData) whose body is a run of blocks: change schemes,
 * stations or paths. Every block starts with its size; the offsets inside a block count from its
 * start; names are UTF-16LE, lengths in bytes.
 */
public class CldSapKBusPlanParse {

	/** The transfer schemes of a route plan; null with err.errCode set when the packet is bad. */
	public static List<CldPtsChangeScheme> covertRoutPlan(byte[] data, CldKReturn err) {
		byte[] body = CldSapKRtiParse.covertUmsaData(data, err);
		if (body == null) {
			return null;
		}
		List<CldPtsChangeScheme> list = new ArrayList<CldPtsChangeScheme>();
		int pos = 0;
		while (pos + ProtPtsChangeScheme.lenOfClass <= body.length) {
			ProtPtsChangeScheme prot = new ProtPtsChangeScheme();
			prot.setData(body, pos);
			if (prot.getBlockSize() <= 0) {
				break;
			}
			CldPtsChangeScheme scheme = new CldPtsChangeScheme(new CldShapeCoords(
					prot.getStartX(), prot.getStartY()), new CldShapeCoords(prot.getDestX(),
					prot.getDestY()), prot.getNumOfWalkScheme(), prot.getNumOfScheme());
			scheme.setLabel(readName(body, pos + prot.getLabelOffset(), prot.getLenOfLabel()));
			for (int i = 0; i < prot.getNumOfWalkScheme(); i++) {
				ProtPtsWalkSegment w = new ProtPtsWalkSegment();
				w.setData(body, pos + prot.getWalkSegmentOffset() + i * ProtPtsWalkSegment.lenOfClass);
				CldWalkSegment walk = new CldWalkSegment(w.getDistance(), w.getNumOfShapeCoords(),
						w.getTime());
				walk.setListOfShapeCoords(readCoords(body, pos + w.getShapeCoordsOffset(),
						w.getNumOfShapeCoords()));
				scheme.getListOfWScheme().add(walk);
			}
			for (int i = 0; i < prot.getNumOfScheme(); i++) {
				ProtPtsSchemeSegment s = new ProtPtsSchemeSegment();
				s.setData(body, pos + prot.getSchemeSegmentOffset() + i
						* ProtPtsSchemeSegment.lenOfClass);
				CldChangeSegment seg = new CldChangeSegment(s.getDistance(), s.getNumOfPath(),
						s.getNumOfShapeCoords(), s.getNumOfPassStation(), s.getTime());
				for (int j = 0; j < s.getNumOfPath(); j++) {
					ProtPtsSegPath p = new ProtPtsSegPath();
					p.setData(body, pos + s.getPathListOffset() + j * ProtPtsSegPath.lenOfClass);
					CldSegPath path = new CldSegPath();
					path.setPathID(p.getPathID());
					path.setPathName(readName(body, pos + p.getPathNameOffset(), p.getLenOfName()));
					path.setType(p.getType());
					path.setPrice(p.getPrice());
					path.setsTime(p.getsTime());
					path.seteTime(p.geteTime());
					seg.getListOfSegPath().add(path);
				}
				// the segment rides its first line
				if (seg.getListOfSegPath().size() > 0) {
					CldSegPath first = seg.getListOfSegPath().get(0);
					seg.setPathID(first.getPathID());
					seg.setPathName(first.getPathName());
					seg.setType(first.getType());
				}
				seg.setListOfStation(readStations(body, pos, s.getStationListOffset(),
						s.getNumOfPassStation()));
				seg.setListOfShapeCoords(readCoords(body, pos + s.getShapeCoordsOffset(),
						s.getNumOfShapeCoords()));
				scheme.getListOfCScheme().add(seg);
			}
			scheme.parseDeal();
			list.add(scheme);
			pos += prot.getBlockSize();
		}
		return list;
	}

	/** Stations near a point (pts_station.ums). */
	public static List<CldStation> covertNearStation(byte[] data, CldKReturn err) {
		byte[] body = CldSapKRtiParse.covertUmsaData(data, err);
		if (body == null) {
			return null;
		}
		List<CldStation> list = new ArrayList<CldStation>();
		int pos = 0;
		while (pos + ProtPtsStation.lenOfClass <= body.length) {
			ProtPtsStation prot = new ProtPtsStation();
			prot.setData(body, pos);
			if (prot.getBlockSize() <= 0) {
				break;
			}
			list.add(readStation(body, pos, prot));
			pos += prot.getBlockSize();
		}
		return list;
	}

	/** Whole lines (pts_path.ums). */
	public static List<CldPathInfo> covertPathInfoList(byte[] data, CldKReturn err) {
		byte[] body = CldSapKRtiParse.covertUmsaData(data, err);
		if (body == null) {
			return null;
		}
		List<CldPathInfo> list = new ArrayList<CldPathInfo>();
		int pos = 0;
		while (pos + ProtPathInfo.lenOfClass <= body.length) {
			ProtPathInfo prot = new ProtPathInfo();
			prot.setData(body, pos);
			if (prot.getBlockSize() <= 0) {
				break;
			}
			CldPathInfo info = new CldPathInfo();
			info.setPathID(prot.getPathID());
			info.setPathName(readName(body, pos + prot.getPathNameOffset(),
					prot.getLenOfName() & 0xff));
			info.setType(prot.getType());
			info.setPrice(prot.getPrice());
			info.setDistance(prot.getDistance());
			info.setsTime(prot.getsTime());
			info.seteTime(prot.geteTime());
			info.setNumOfStation(prot.getNumOfStation());
			info.setListOfStations(readStations(body, pos, prot.getStationsOffset(),
					prot.getNumOfStation()));
			info.setListOfShapeCoords(readCoords(body, pos + prot.getShapeCoordsOffset(),
					prot.getNumOfShapeCoords()));
			list.add(info);
			pos += prot.getBlockSize();
		}
		return list;
	}

	private static List<CldStation> readStations(byte[] body, int block, int offset, int num) {
		List<CldStation> list = new ArrayList<CldStation>();
		for (int i = 0; i < num; i++) {
			ProtPtsStation prot = new ProtPtsStation();
			prot.setData(body, block + offset + i * ProtPtsStation.lenOfClass);
			list.add(readStation(body, block, prot));
		}
		return list;
	}

	/** The station's name and pass paths lie at offsets from block. */
	private static CldStation readStation(byte[] body, int block, ProtPtsStation prot) {
		CldStation station = new CldStation();
		station.setID(prot.getID());
		station.setX(prot.getX());
		station.setY(prot.getY());
		station.setType(prot.getType());
		station.setName(readName(body, block + prot.getNameOffset(), prot.getLenOfName()));
		station.setNumOfPassPath(prot.getNumOfPassPath());
		List<CldPassPath> paths = new ArrayList<CldPassPath>();
		for (int i = 0; i < prot.getNumOfPassPath(); i++) {
			ProtPtsPassPath p = new ProtPtsPassPath();
			p.setData(body, block + prot.getPassPathOffset() + i * ProtPtsPassPath.lenOfClass);
			CldPassPath path = new CldPassPath();
			path.setPathID(p.getPathID());
			path.setPathName(readName(body, block + p.getPathNameOffset(), p.getLenOfName()));
			path.setsTime(p.getsTime());
			path.seteTime(p.geteTime());
			path.setNumOfStation(p.getNumOfStation());
			path.setDistance(p.getDistance());
			paths.add(path);
		}
		station.setListOfPassPath(paths);
		return station;
	}

	private static List<CldShapeCoords> readCoords(byte[] body, int pos, int num) {
		List<CldShapeCoords> list = new ArrayList<CldShapeCoords>();
		for (int i = 0; i < num; i++) {
			ProtShapeCoord c = new ProtShapeCoord();
			c.setData(body, pos + i * ProtShapeCoord.lenOfClass);
			list.add(new CldShapeCoords(c.getLx(), c.getLy()));
		}
		return list;
	}

	private static String readName(byte[] body, int pos, int len) {
		if (len <= 0 || pos < 0 || pos + len > body.length) {
			return "";
		}
		byte[] name = new byte[len];
		System.arraycopy(body, pos, name, 0, len);
		String s = CldDataUtils.bytes2UnicodeString(name);
		return s == null ? "" : s;
	}
}
