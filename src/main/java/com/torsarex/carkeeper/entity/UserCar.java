package com.torsarex.carkeeper.entity;

import com.dandelion.serialization.JsonField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户绑定车
 */
@DatabaseTable(tableName = "UserCar")
public class UserCar
{

	/**
	 * Each field maps to a UserCar column through DatabaseField and to JSON through a JsonField
	 * name equal to the field name. id is the exception: it has no JsonField, and ORMLite
	 * generates it on create. So a car parsed from JSON has id 0 until it is inserted, and
	 * MyCarDao update and delete need that stored id. addTime is kept as text and sets the order
	 * in MyCarDao.queryAll. roadBeginDate is a long and isDefault an int, both copied as they are.
	 */
	@DatabaseField(generatedId = true)
	public int		id;
	/** 系统编号 */
	@JsonField (name = "autoId")
	@DatabaseField
	public String	autoId;

	/** 用户编号 */
	@JsonField (name = "userId")
	@DatabaseField
	public String	userId;

	/** 车辆型号编号 */
	@JsonField (name = "carTypeCode")
	@DatabaseField
	public String	carTypeCode;

	/** 车牌号 */
	@JsonField (name = "carNo")
	@DatabaseField
	public String	carNo;

	/** 行车总里程 */
	@JsonField (name = "runKm")
	@DatabaseField
	public double	runKm;

	/** 上路时间 */
	@JsonField (name = "roadBeginDate")
	@DatabaseField
	public long		roadBeginDate;

	/** 是否默认 */
	@JsonField (name = "isDefault")
	@DatabaseField
	public int		isDefault;

	/** 车加入时间 */
	@JsonField (name = "addTime")
	@DatabaseField
	public String	addTime;

	/** 发动机号 */
	@JsonField (name = "enginNo")
	@DatabaseField
	public String	enginNo;

	/** 车架号 */
	@JsonField (name = "frameNo")
	@DatabaseField
	public String	frameNo;

	/** 外观颜色 */
	@JsonField (name = "color")
	@DatabaseField
	public String	color;

	/** 状态 */
	@JsonField (name = "state")
	@DatabaseField
	public int		state;

	// 车辆型号信息
	/** 车辆型号系列编号 */
	@DatabaseField
	@JsonField (name = "carModelSeries")
	public String	carModelSeries;

	/** 车型号名称 */
	@DatabaseField
	@JsonField (name = "carModelName")
	public String	carModelName;

	/** 车型系列编号 */
	@DatabaseField
	@JsonField (name = "carTypeSeries")
	public String	carTypeSeries;

	/** 车型名称 */
	@DatabaseField
	@JsonField (name = "carTypeName")
	public String	carTypeName;

	/** 车图片地址 */
	@DatabaseField
	@JsonField (name = "carImgUri")
	public String	carImgUri;

	/** 车排气量 */
	@DatabaseField
	@JsonField (name = "carEngineCapacity")
	public String	carEngineCapacity;

	/** 车品牌编号 */
	@DatabaseField
	@JsonField (name = "carBrandCode")
	public String	carBrandCode;

	// 扩展字段

	/** 车Code */
	@DatabaseField
	@JsonField (name = "carModelCode")
	public String	carModelCode;

	/** 车品牌首字母 */
	@DatabaseField
	@JsonField (name = "carBrandFirstChar")
	public String	carBrandFirstChar;

	/**
	 * This column has no JsonField, so it is set only through setLocal or when ORMLite loads the
	 * row. It defaults to false.
	 */
	@DatabaseField
	private boolean isLocal;

	/**
	 * @return the id
	 */
	public int getId ()
	{
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId (int id)
	{
		this.id = id;
	}

	/**
	 * @return the autoId
	 */
	public String getAutoId ()
	{
		return autoId;
	}

	/**
	 * @param autoId
	 *            the autoId to set
	 */
	public void setAutoId (String autoId)
	{
		this.autoId = autoId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId ()
	{
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId (String userId)
	{
		this.userId = userId;
	}

	/**
	 * @return the carTypeCode
	 */
	public String getCarTypeCode ()
	{
		return carTypeCode;
	}

	/**
	 * @param carTypeCode
	 *            the carTypeCode to set
	 */
	public void setCarTypeCode (String carTypeCode)
	{
		this.carTypeCode = carTypeCode;
	}

	/**
	 * @return the carNo
	 */
	public String getCarNo ()
	{
		return carNo;
	}

	/**
	 * @param carNo
	 *            the carNo to set
	 */
	public void setCarNo (String carNo)
	{
		this.carNo = carNo;
	}

	/**
	 * @return the runKm
	 */
	public double getRunKm ()
	{
		return runKm;
	}

	/**
	 * @param runKm
	 *            the runKm to set
	 */
	public void setRunKm (double runKm)
	{
		this.runKm = runKm;
	}

	/**
	 * @return the roadBeginDate
	 */
	public long getRoadBeginDate ()
	{
		return roadBeginDate;
	}

	/**
	 * @param roadBeginDate
	 *            the roadBeginDate to set
	 */
	public void setRoadBeginDate (long roadBeginDate)
	{
		this.roadBeginDate = roadBeginDate;
	}

	/**
	 * @return the isDefault
	 */
	public int getIsDefault ()
	{
		return isDefault;
	}

	/**
	 * @param isDefault
	 *            the isDefault to set
	 */
	public void setIsDefault (int isDefault)
	{
		this.isDefault = isDefault;
	}

	/**
	 * @return the addTime
	 */
	public String getAddTime ()
	{
		return addTime;
	}

	/**
	 * @param addTime
	 *            the addTime to set
	 */
	public void setAddTime (String addTime)
	{
		this.addTime = addTime;
	}

	/**
	 * @return the enginNo
	 */
	public String getEnginNo ()
	{
		return enginNo;
	}

	/**
	 * @param enginNo
	 *            the enginNo to set
	 */
	public void setEnginNo (String enginNo)
	{
		this.enginNo = enginNo;
	}

	/**
	 * @return the frameNo
	 */
	public String getFrameNo ()
	{
		return frameNo;
	}

	/**
	 * @param frameNo
	 *            the frameNo to set
	 */
	public void setFrameNo (String frameNo)
	{
		this.frameNo = frameNo;
	}

	/**
	 * @return the color
	 */
	public String getColor ()
	{
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor (String color)
	{
		this.color = color;
	}

	/**
	 * @return the state
	 */
	public int getState ()
	{
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState (int state)
	{
		this.state = state;
	}

	/**
	 * @return the carModelSeries
	 */
	public String getCarModelSeries ()
	{
		return carModelSeries;
	}

	/**
	 * @param carModelSeries
	 *            the carModelSeries to set
	 */
	public void setCarModelSeries (String carModelSeries)
	{
		this.carModelSeries = carModelSeries;
	}

	/**
	 * @return the carModelName
	 */
	public String getCarModelName ()
	{
		return carModelName;
	}

	/**
	 * @param carModelName
	 *            the carModelName to set
	 */
	public void setCarModelName (String carModelName)
	{
		this.carModelName = carModelName;
	}

	/**
	 * @return the carTypeSeries
	 */
	public String getCarTypeSeries ()
	{
		return carTypeSeries;
	}

	/**
	 * @param carTypeSeries
	 *            the carTypeSeries to set
	 */
	public void setCarTypeSeries (String carTypeSeries)
	{
		this.carTypeSeries = carTypeSeries;
	}

	/**
	 * @return the carTypeName
	 */
	public String getCarTypeName ()
	{
		return carTypeName;
	}

	/**
	 * @param carTypeName
	 *            the carTypeName to set
	 */
	public void setCarTypeName (String carTypeName)
	{
		this.carTypeName = carTypeName;
	}

	/**
	 * @return the carImgUri
	 */
	public String getCarImgUri ()
	{
		return carImgUri;
	}

	/**
	 * @param carImgUri
	 *            the carImgUri to set
	 */
	public void setCarImgUri (String carImgUri)
	{
		this.carImgUri = carImgUri;
	}

	/**
	 * @return the carEngineCapacity
	 */
	public String getCarEngineCapacity ()
	{
		return carEngineCapacity;
	}

	/**
	 * @param carEngineCapacity
	 *            the carEngineCapacity to set
	 */
	public void setCarEngineCapacity (String carEngineCapacity)
	{
		this.carEngineCapacity = carEngineCapacity;
	}

	/**
	 * @return the carBrandCode
	 */
	public String getCarBrandCode ()
	{
		return carBrandCode;
	}

	/**
	 * @param carBrandCode
	 *            the carBrandCode to set
	 */
	public void setCarBrandCode (String carBrandCode)
	{
		this.carBrandCode = carBrandCode;
	}

	/**
	 * @return the carModelCode
	 */
	public String getCarModelCode ()
	{
		return carModelCode;
	}

	/**
	 * @param carModelCode
	 *            the carModelCode to set
	 */
	public void setCarModelCode (String carModelCode)
	{
		this.carModelCode = carModelCode;
	}

	/**
	 * @return the carBrandFirstChar
	 */
	public String getCarBrandFirstChar ()
	{
		return carBrandFirstChar;
	}

	/**
	 * @param carBrandFirstChar
	 *            the carBrandFirstChar to set
	 */
	public void setCarBrandFirstChar (String carBrandFirstChar)
	{
		this.carBrandFirstChar = carBrandFirstChar;
	}

	/**
	 * @return the isLocal
	 */
	public boolean isLocal ()
	{
		// ORMLite reads fields directly by default, so these accessor names do not have to follow
		// bean naming.
		return isLocal;
	}

	/**
	 * @param isLocal
	 *            the isLocal to set
	 */
	public void setLocal (boolean isLocal)
	{
		this.isLocal = isLocal;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString ()
	{
		// Lists the persisted fields in declaration order, except isLocal, which is left out.
		final StringBuilder sb = new StringBuilder ("UserCar{");
		sb.append ("id=").append (id);
		sb.append (", autoId='").append (autoId).append ('\'');
		sb.append (", userId='").append (userId).append ('\'');
		sb.append (", carTypeCode='").append (carTypeCode).append ('\'');
		sb.append (", carNo='").append (carNo).append ('\'');
		sb.append (", runKm=").append (runKm);
		sb.append (", roadBeginDate=").append (roadBeginDate);
		sb.append (", isDefault=").append (isDefault);
		sb.append (", addTime='").append (addTime).append ('\'');
		sb.append (", enginNo='").append (enginNo).append ('\'');
		sb.append (", frameNo='").append (frameNo).append ('\'');
		sb.append (", color='").append (color).append ('\'');
		sb.append (", state=").append (state);
		sb.append (", carModelSeries='").append (carModelSeries).append ('\'');
		sb.append (", carModelName='").append (carModelName).append ('\'');
		sb.append (", carTypeSeries='").append (carTypeSeries).append ('\'');
		sb.append (", carTypeName='").append (carTypeName).append ('\'');
		sb.append (", carImgUri='").append (carImgUri).append ('\'');
		sb.append (", carEngineCapacity='").append (carEngineCapacity).append (
				'\'');
		sb.append (", carBrandCode='").append (carBrandCode).append ('\'');
		sb.append (", carModelCode='").append (carModelCode).append ('\'');
		sb
				.append (", carBrandFirstChar='")
				.append (carBrandFirstChar)
				.append ('\'');
		sb.append ('}');
		return sb.toString ();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals (Object o)
	{
		// Identity depends on carTypeCode alone. Two cars with different id, userId or carNo but
		// the same carTypeCode are equal, so a HashSet keeps only one of them.
		if (this == o)
			return true;
		// Requires an exact class match, so a subclass instance never equals a UserCar.
		if (o == null || getClass () != o.getClass ())
			return false;

		UserCar car = (UserCar) o;

		// A car without a carTypeCode equals only itself.
		return carTypeCode != null && carTypeCode.equals (car.carTypeCode);

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode ()
	{
		// Must use the same field as equals. If carTypeCode changes after the object is stored in
		// a HashSet or used as a HashMap key, later lookups will not find it.
		return carTypeCode == null ? 0 : carTypeCode.hashCode ();
	}
}
