/*
 * ORMLite table that maps a name and version string under a generated integer id.
 */
package com.torsarex.carkeeper.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据版本信息
 */
@DatabaseTable(tableName="DataVersion")
public class DataVersion
{
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private String name;
	
	@DatabaseField
	private String versionNumber;
}
