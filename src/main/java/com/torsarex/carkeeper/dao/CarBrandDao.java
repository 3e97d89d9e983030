/*
 * Wraps an ORMLite Dao for CarBrandDB, obtained from DBOpenHelp at construction, to insert rows
 * and read the whole table. Every SQLException is logged and swallowed, so callers get -1 or null
 * instead of an exception.
 */
package com.torsarex.carkeeper.dao;

import android.content.Context;
import android.util.Log;

import com.torsarex.carkeeper.entity.CarBrandDB;
import com.torsarex.carkeeper.util.DBOpenHelp;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CarBrandDao
{
	private Dao<CarBrandDB, Integer>	carBrandDaoOpe;

	/**
	 * 引入上下文对象, 获取DBOpenHelp中的Dao
	 * @param context
	 */
	public CarBrandDao (Context context)
	{
		try
		{
			this.carBrandDaoOpe = DBOpenHelp.newInstance (context)
					.getDao (CarBrandDB.class); // 得到 Dao
		} catch (SQLException e)
		{
			Log.e ("CarBrandDao", e.getMessage ());
		}
	}

	public int add (CarBrandDB carBrandDB)
	{
		// -1 marks failure; otherwise create returns the number of rows inserted.
		int result = -1;
		try
		{
			result = carBrandDaoOpe.create (carBrandDB);
		} catch (SQLException e)
		{
			Log.e ("CarBrandDao", e.getMessage ());
		}
		return result;
	}

	public List<CarBrandDB> queryAll ()
	{
		// A failed query returns null, not an empty list.
		List<CarBrandDB> carBrandDBs = null;
		try
		{
			carBrandDBs = carBrandDaoOpe.queryForAll ();
		} catch (SQLException e)
		{
			Log.e ("CarBrandDao", e.getMessage ());
		}
		return carBrandDBs;
	}
}
