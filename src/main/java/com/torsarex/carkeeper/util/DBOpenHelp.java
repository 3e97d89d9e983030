/*
 * newInstance hands out one helper per application context. onCreate builds the tables for
 * CarBrandDB, UserCar and DataVersion when the file is first made, and onUpgrade drops and
 * rebuilds them. Raising DB_VERSION is what makes the helper call onUpgrade on an existing file,
 * and that empties all three tables.
 */
package com.torsarex.carkeeper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torsarex.carkeeper.entity.CarBrandDB;
import com.torsarex.carkeeper.entity.DataVersion;
import com.torsarex.carkeeper.entity.UserCar;

import java.sql.SQLException;

/**
 * The local database (car brands, the user's cars, data versions), one helper per application.
 */
public class DBOpenHelp extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "carkeeper.db";
	private static final int DB_VERSION = 1;

	private static DBOpenHelp instance;
	private final Context appContext;

	private DBOpenHelp(Context appContext) {
		super(appContext, DB_NAME, null, DB_VERSION);
		this.appContext = appContext;
	}

	/**
	 * The same helper on every call while the application lives; a new application (the process
	 * restarted) gets its own.
	 */
	public static synchronized DBOpenHelp newInstance(Context context) {
		// synchronized, so two threads calling at once cannot each build a helper.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new DBOpenHelp(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, CarBrandDB.class);
			TableUtils.createTable(connectionSource, UserCar.class);
			TableUtils.createTable(connectionSource, DataVersion.class);
		} catch (SQLException e) {
			// The overridden method cannot throw the checked SQLException, so it is wrapped;
			// tables before the failing one are already created.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// ignoreErrors is true, so a table that does not exist is passed over instead of
			// stopping the upgrade.
			TableUtils.dropTable(connectionSource, CarBrandDB.class, true);
			TableUtils.dropTable(connectionSource, UserCar.class, true);
			TableUtils.dropTable(connectionSource, DataVersion.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Called last, so the tables are created empty in the current layout; rows held before the
		// upgrade are gone.
		onCreate(database, connectionSource);
	}
}
