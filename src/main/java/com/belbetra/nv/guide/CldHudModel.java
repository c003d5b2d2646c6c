/*
 * Defines the seven HUD payload records that CldHudInfo carries: a pair of cameras, a spoken
 * prompt, lane arrows, a junction view, turn guidance, a GPS fix and a single camera with its
 * limit. Each is a static nested Parcelable whose writeToParcel and Parcel constructor must touch
 * the same fields, in the same order, with the same Parcel primitive, because a Parcel stores no
 * field names. Producers set the fields directly, and the field comments give the units and code
 * tables.
 */
package com.belbetra.nv.guide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outer class has no fields of its own and serves as a namespace for the nested records.
 */
public class CldHudModel { 
	
	
	/**
	 * Carries up to two cameras, each by name and distance, plus a total count.
	 */
	public static class HudSA implements Parcelable  {
		public static final Parcelable.Creator<HudSA> CREATOR = new Parcelable.Creator<HudSA>() {
			@Override
			public HudSA createFromParcel(Parcel in) {
				return new HudSA(in);
			}
	
			@Override
			public HudSA[] newArray(int size) {
				return new HudSA[size];
			}
		};
		
		/**
		 * 距离第一个电子眼距离
		 */
		public int sa1Distance;
		/**
		 * 距离第二个电子眼距离
		 */
		public int sa2Distance;
		/**
		 * 第一个电子眼名称
		 */
		public String sa1Name;
		/**
		 * 第二个电子眼名称
		 */
		public String sa2Name;
		/**
		 * 电子眼数量
		 */
		public int count;
		
		public HudSA() {
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			// The wire order is count, then the first name and distance, then the second pair.
			// writeString accepts null, and readString returns it as null.
			out.writeInt(count); 
			out.writeString(sa1Name);
			out.writeInt(sa1Distance);
			out.writeString(sa2Name);
			out.writeInt(sa2Distance);
		}
		
		public HudSA(Parcel in) {
			count = in.readInt();
			sa1Name = in.readString();
			sa1Distance = in.readInt();
			sa2Name = in.readString();
			sa2Distance = in.readInt();
		}

	}
	

	/**
	 * 语音播报模块
	 */
	public static class HudTTS  implements Parcelable {
		public static final Parcelable.Creator<HudTTS> CREATOR = new Parcelable.Creator<HudTTS>() {
			@Override
			public HudTTS createFromParcel(Parcel in) {
				return new HudTTS(in);
			}
	
			@Override
			public HudTTS[] newArray(int size) {
				return new HudTTS[size];
			}
		};
		/**
		 * 播报类型：0表示固定语音调用，1表示传递文字给TTS
		 */
		public int type = -1;
		/**
		 * type=1时, voiceText为播报的文字，中控需要将文字传给TTS模块进行播报
		 */
		public String voiceText;
		
		public HudTTS() {
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			// If nothing sets type after the no-arg constructor, it keeps its default of -1, and
			// that -1 is sent as is.
			out.writeInt(type);  
			out.writeString(voiceText);  
		}
		
		public HudTTS(Parcel in) {
			type = in.readInt();
			// Reads in the same order as writeToParcel: type first, then voiceText.
			voiceText = in.readString();
		}
 
	}
	
 
	/**
	 * 车道线
	 */
	public static class HudLane  implements Parcelable {
		public static final Parcelable.Creator<HudLane> CREATOR = new Parcelable.Creator<HudLane>() {
			@Override
			public HudLane createFromParcel(Parcel in) {
				return new HudLane(in);
			}
	
			@Override
			public HudLane[] newArray(int size) {
				return new HudLane[size];
			}
		};
		/**
		 * 车道数量
		 */
		public int count;
//		统一约定车道类型（所有可能出现的车道类型）,车道类型是可按位或之后的值：
//0x00:之字，因为之字就不可能有其他
//0x01:直行；
//0x02:左转；
//0x04:左调头；
//0x08:右转；
//0x10:右调头；
//0x20:鸭子头；
//0x40:直行优先；
//0x80:右转优先，即便同时有直行标志；
		/**
		 * 车道列表
		 */
		public byte[] lane_list = new byte[16];
		
		public HudLane() {
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			// count travels separately from lane_list, and writeByteArray sends the array's length
			// before its bytes. Each byte is a bitwise OR of the lane codes listed above; for
			// example, 0x01 | 0x02 gives 0x03 for a lane marked both straight and left.
			out.writeInt(count); 
			out.writeByteArray(lane_list);
		}
		
		public HudLane(Parcel in) {
			count = in.readInt();
			// readByteArray fills the existing 16-byte lane_list and throws a RuntimeException
			// when the incoming length differs, so a writer must keep lane_list at 16 bytes.
			in.readByteArray(lane_list);
		}
 
	}

	/**
	 * 放大图放大方式
	 */
	public static class HudJv  implements Parcelable{
		public static final Parcelable.Creator<HudJv> CREATOR = new Parcelable.Creator<HudJv>() {
			@Override
			public HudJv createFromParcel(Parcel in) {
				return new HudJv(in);
			}
	
			@Override
			public HudJv[] newArray(int size) {
				return new HudJv[size];
			}
		};
		/**
		 * id 0表示隐藏，1表示显示高德导航内容，2表示显示百度导航内容
		 */
		public int id;

		/**
		 * jv  id=1表示高德导航，高德放大图放大方式：
			SERVICE_AND_GAS						    = 1,
			ENLARGE								    = 2,
			MAIN_SIDE								= 3,
			MULTI_MAIN								= 4,
			MULTI_LINK								= 5,
			TURN_AROUND								= 6,
			TUNNEL									= 7,
			ELEVATED_ROAD							= 8,
			SA_TOLL_GATE							= 9
		 * jv id=2表示百度导航，HPGDTYPE：
			HPGDTYPE_ENLARGE_NONE               = 0,
			HPGDTYPE_CROSS                      = 1,
			HPGDTYPE_HIGHWAY                    = 2,
			HPGDTYPE_PARKINGLOT                 = 3,
			HPGDTYPE_SURFACE                    = 4,
			HPGDTYPE_TUNNEL                     = 5,
			HPGDTYPE_REALCHANGE_ENLARGE         = 6,
			HPGDTYPE_INNER_ENLARGE              = 7,
			HPGDTYPE_SATEGATE                   = 8,
			HPGDTYPE_SAPROVINCE                 = 9,
			HPGDTYPE_INTERTYPE                  = 10,
			HPGDTYPE_UNKONW                     = 11
		 */
		public int type;
		
		public int index;
		
		public HudJv() {
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			// The wire order is id, index, type, which differs from the declaration order; the
			// constructor must read in that same id, index, type order.
			out.writeInt(id); 
			out.writeInt(index);
			out.writeInt(type);
		}
		
		public HudJv(Parcel in) {
			id = in.readInt();
			index = in.readInt();
			type = in.readInt();
		}
 
	}

	
	/**
	 * Guidance for the next manoeuvre, including distances, remaining time, the next road's name
	 * and type, speed, the arrow direction and angle, a road description code, and 15 reserved
	 * bytes.
	 */
	public static class HudGuide  implements Parcelable {
		
		public static final Parcelable.Creator<HudGuide> CREATOR = new Parcelable.Creator<HudGuide>() {
			@Override
			public HudGuide createFromParcel(Parcel in) {
				return new HudGuide(in);
			}
	
			@Override
			public HudGuide[] newArray(int size) {
				return new HudGuide[size];
			}
		};
		
		/**
		 * 当前转向直行距离  (米)
		 */
		public int distance;
		/**
		 * 导航剩余距离  (米)
		 * 车辆现在位置到目的地的距离
		 */
		public int remDistance;
		/**
		 * 导航路线剩余时间 (秒)
		 */
		public int remTime; 
		
		/**
		 * 下一条路名称
		 */
		public String roadName;
		
		
		/**
		 * 车速
		 */
		public int speed;
		
		/**
		 * 预计到达时间距离当前时间的秒数
		 */
		public int time;
		
		/**
		 * 表示箭头方向
		 * <p>
		 * 备注：箭头方向和角度是一个组合，这里仅仅是方向标识，转角请看angle的说明
		 */
		public short direction;
		
		/**
		 * 直行线夹角（单位是度），请看上面direction的说明
		 */
		public short angle;
 
		/**
		 * 道路描述类型 0 上高速并去XX   1下高速去XX  2进入高速  3到达途经点1  4到达XX 5进隧道6出隧道7隧道一条10进入环岛m11离开环岛n12驶入XX
		 */
		public byte roadDescType;
		
		/**
		 * 保留位
		 */
		public byte[] reserver = new byte[15];
		
		/**
		 * 下一条路的路类型
		 */
		public int roadType;

		
		public HudGuide() {
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			out.writeInt(distance); 
			out.writeInt(remDistance);
			out.writeInt(remTime);
			out.writeString(roadName);
			out.writeInt(speed);
			out.writeInt(time);
			// direction and angle are shorts widened by writeInt without loss, and the constructor
			// narrows them back with a cast, so a value such as -30 round-trips unchanged.
			out.writeInt(direction);
			out.writeInt(angle);
			out.writeByte(roadDescType); 
			// reserver goes out as length-prefixed bytes. The reading side fills its own 15-byte
			// array and throws if the sender's array does not hold exactly 15 bytes.
			out.writeByteArray(reserver);
			out.writeInt(roadType);
		}
		
		public HudGuide(Parcel in) {
			distance = in.readInt();
			remDistance = in.readInt();
			remTime = in.readInt();
			roadName = in.readString();
			speed = in.readInt();
			time = in.readInt();
			direction = (short) in.readInt();
			angle = (short) in.readInt();
			// roadDescType was written with writeByte, so it must be read with readByte here to
			// stay aligned with the roadType int that follows.
			roadDescType = in.readByte();   
			in.readByteArray(reserver); 
			roadType = in.readInt(); 
		}

	}  
	

	/**
	 * A GPS fix held entirely as integers. Per their 0.001 unit, speed and course are scaled, so a
	 * stored 12345 stands for 12.345.
	 */
	public static class HudGps  implements Parcelable {
		
		public static final Parcelable.Creator<HudGps> CREATOR = new Parcelable.Creator<HudGps>() {
			@Override
			public HudGps createFromParcel(Parcel in) {
				return new HudGps(in);
			}
	
			@Override
			public HudGps[] newArray(int size) {
				return new HudGps[size];
			}
		};
		
		/**
		 * 经度
		 */
		public int x;
		/**
		 * 纬度
		 */
		public int y;
		/**
		 * 高度
		 */
		public int z;
		/**
		 * 速度 （单位为0.001）
		 */
		public int speed;
		/**
		 * 朝向 (单位为0.001)
		 */
		public int course;
		/**
		 * 时间，单位为秒，用来判断坐标的推送时间 4byte
		 */
		public int time;
		/**
		 * Gps定位卫星数
		 */
		public int satalitenum; 
		/**
		 * 年月日信息，用来判断跨年时间
		 */
		public int date;
		
		public HudGps() {
		}
	
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			// All eight fields are plain ints, written and read in declaration order.
			out.writeInt(x); 
			out.writeInt(y);
			out.writeInt(z);
			out.writeInt(speed);
			out.writeInt(course);
			out.writeInt(time);
			out.writeInt(satalitenum);
			out.writeInt(date);
		}
		
		public HudGps(Parcel in) {
			x = in.readInt();
			y = in.readInt();
			z = in.readInt();
			speed = in.readInt();
			course = in.readInt();
			time = in.readInt();
			satalitenum = in.readInt();
			date = in.readInt();
		}

	}  
	
	
	
	/**
	 * A single camera ahead: type says whether one exists, followed by its limit, its distance and
	 * the data for a section-speed range. Per the field comment, the other fields carry no meaning
	 * when type is 0.
	 */
	public static class HudCamera  implements Parcelable {
		
		public static final Parcelable.Creator<HudCamera> CREATOR = new Parcelable.Creator<HudCamera>() {
			@Override
			public HudCamera createFromParcel(Parcel in) {
				return new HudCamera(in);
			}
	
			@Override
			public HudCamera[] newArray(int size) {
				return new HudCamera[size];
			}
		};
		 
		/**
		 * type =1 表示有电子眼  =0表示无电子眼，后面属性无效
		 */
		public short type;
		/**
		 * 电子眼限速（单位：km/h）
		 */
		public short speed; 
		/**
		 * 距离电子眼距离 （单位m）
		 */
		public int distance;
		/**
		 * 带：测速段开始，无：
		 */
		public int rangeSpeed;
		/**
		 * 带：测速段全长，无：0
		 */
		public int rangeDistance;
		
		public HudCamera() {
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) { 
			// type and speed are shorts sent as ints and cast back when read, the same pattern
			// HudGuide uses for direction and angle.
			out.writeInt(type); 
			out.writeInt(speed);
			out.writeInt(distance);
			out.writeInt(rangeSpeed);
			out.writeInt(rangeDistance);
		}
		
		public HudCamera(Parcel in) {
			type = (short) in.readInt();
			speed = (short) in.readInt();
			distance = in.readInt();
			rangeSpeed = in.readInt();
			rangeDistance = in.readInt();
		}
 
	}  
	
	
}
