/*
 * Carries two matching sets of update fields, one for the apk and one for the database: a version
 * name, a numeric code, a file name, a download address, a change log and a need-update flag. The
 * values are set and read one by one through plain accessors, with no logic between them.
 */
package com.myapp.update;

/**
 * The apk and db versions read from an update-info XML.
 */
public class UpdateInfo {
	private String apkVersion;
	/**
	 * Numeric counterpart of apkVersion, kept apart from the display name.
	 */
	private int apkCode;
	private String apkName;
	private String downApkUrl;
	private String apkLog;
	private boolean needUpdateApk;
	/**
	 * The db fields mirror the apk fields above one to one.
	 */
	private String dbVersion;
	/**
	 * Numeric counterpart of dbVersion.
	 */
	private int dbCode;
	private String dbName;
	private String downDbUrl;
	private String dbLog;
	private boolean needUpdateDb;

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public int getApkCode() {
		return apkCode;
	}

	public void setApkCode(int apkCode) {
		this.apkCode = apkCode;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getDownApkUrl() {
		return downApkUrl;
	}

	public void setDownApkUrl(String downApkUrl) {
		this.downApkUrl = downApkUrl;
	}

	public String getApkLog() {
		return apkLog;
	}

	public void setApkLog(String apkLog) {
		this.apkLog = apkLog;
	}

	public void setNeedUpdateApk(boolean needUpdateApk) {
		this.needUpdateApk = needUpdateApk;
	}

	public String getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}

	public int getDbCode() {
		return dbCode;
	}

	public void setDbCode(int dbCode) {
		this.dbCode = dbCode;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDownDbUrl() {
		return downDbUrl;
	}

	public void setDownDbUrl(String downDbUrl) {
		this.downDbUrl = downDbUrl;
	}

	public String getDbLog() {
		return dbLog;
	}

	public void setDbLog(String dbLog) {
		this.dbLog = dbLog;
	}

	public void setNeedUpdateDb(boolean needUpdateDb) {
		this.needUpdateDb = needUpdateDb;
	}
}
