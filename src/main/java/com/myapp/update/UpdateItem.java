/*
 * Describes one downloadable file and carries it between components as a Parcelable. writeToParcel
 * flattens the eleven fields in a fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The other members are plain accessors.
 */
package com.myapp.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of the update list: an apk, a db or a file, sent to DownLoadService.
 */
public class UpdateItem implements Parcelable {
	private String name;
	private String cname;
	private String type;
	private String verName;
	private int verCode;
	private String url;
	private String disDir;
	private String fileSize;
	private String log;
	/**
	 * An int rather than a boolean, written with writeInt.
	 */
	private int needUpdate;
	private String oldVerName;

	public UpdateItem() {
	}

	/**
	 * Reads must follow writeToParcel exactly; a field added to one side and not the other shifts
	 * every later value.
	 */
	private UpdateItem(Parcel in) {
		name = in.readString();
		cname = in.readString();
		type = in.readString();
		verName = in.readString();
		verCode = in.readInt();
		url = in.readString();
		disDir = in.readString();
		fileSize = in.readString();
		log = in.readString();
		needUpdate = in.readInt();
		oldVerName = in.readString();
	}

	/**
	 * This order is the layout the constructor above expects.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(cname);
		out.writeString(type);
		out.writeString(verName);
		out.writeInt(verCode);
		out.writeString(url);
		out.writeString(disDir);
		out.writeString(fileSize);
		out.writeString(log);
		out.writeInt(needUpdate);
		out.writeString(oldVerName);
	}

	/**
	 * 0: the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable requires this public static field named CREATOR; without it an UpdateItem can't
	 * be rebuilt from an Intent extra or a Bundle.
	 */
	public static final Parcelable.Creator<UpdateItem> CREATOR = new Parcelable.Creator<UpdateItem>() {
		public UpdateItem createFromParcel(Parcel in) {
			return new UpdateItem(in);
		}

		// Used when an array of items is unparceled.
		public UpdateItem[] newArray(int size) {
			return new UpdateItem[size];
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDisDir() {
		return disDir;
	}

	public void setDisDir(String disDir) {
		this.disDir = disDir;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public int getNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getOldVerName() {
		return oldVerName;
	}

	public void setOldVerName(String oldVerName) {
		this.oldVerName = oldVerName;
	}
}
