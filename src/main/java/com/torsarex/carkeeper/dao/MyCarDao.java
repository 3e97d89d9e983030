/*
 * Inserts, updates, deletes and looks up UserCar rows through an ORMLite Dao taken from DBOpenHelp
 * when constructed. Each method logs and swallows SQLException and returns -1 for writes or null
 * for queries on failure, so callers must check those values.
 */
package com.torsarex.carkeeper.dao;

import android.content.Context;
import android.util.Log;

import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.util.DBOpenHelp;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class MyCarDao
{
	private Dao<UserCar, Integer>	myCarDaoOpe;

	/**
	 * 引入上下文对象, 获取DBOpenHelp中的Dao
	 * 
	 * @param context
	 */
	public MyCarDao (Context context)
	{
		try
		{
			this.myCarDaoOpe = DBOpenHelp.newInstance (context)
					.getDao (UserCar.class); // 得到 Dao
		} catch (SQLException e)
		{
			Log.e ("MyCarDao", e.getMessage ());
		}
	}

	public int add (UserCar userCar)
	{
		int result = -1;
		try
		{
			result = myCarDaoOpe.create (userCar);
		} catch (SQLException e)
		{
			Log.e ("MyCarDao", e.getMessage ());
		}
		return result;
	}

	public int update (UserCar userCar)
	{
		int result = -1;
		try
		{
			// Update and delete find the row by the generated id, so the UserCar passed in must
			// carry the id read back from the database.
			result = myCarDaoOpe.update (userCar);
		} catch (SQLException e)
		{
			Log.e ("MyCarDao", e.getMessage ());
		}
		return result;
	}

	/**
	 * conditionName is used as a column name exactly as given, e.g. "carTypeCode", and rows must
	 * equal value in that column.
	 */
	public List<UserCar> query (String conditionName, Object value)
	{
		List<UserCar> userCars = null;
		try
		{
			// Only one equality condition is applied and no ordering is set, so the row order is
			// not fixed.
			userCars = myCarDaoOpe.queryBuilder ().where ()
					.eq (conditionName, value).query ();
		} catch (SQLException e)
		{
			Log.e ("MyCarDao", e.getMessage ());
		}
		return userCars;
	}

	public int delete (UserCar userCar)
	{
		int result = -1;
		try
		{
			result = myCarDaoOpe.delete (userCar);
		} catch (SQLException e)
		{
			Log.e ("MyCarDao", e.getMessage ());
		}
		return result;
	}

	public List<UserCar> queryAll ()
	{
		List<UserCar> userCars = null;
		try
		{
			// addTime is a String column, so descending order is textual and puts the newest first
			// only if its format sorts lexically.
			userCars = myCarDaoOpe.queryBuilder ().orderBy ("addTime", false)
					.query ();
		} catch (SQLException e)
		{
			Log.e ("MyCarDao", e.getMessage ());
		}
		return userCars;
	}

}
