/*
 * Parcelable sub-category of two strings, written by writeToParcel and read back by the Parcel
 * constructor in the same order: classCode, then className.
 */
package com.syrolia.market.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-category: its name and the classCode its app list is asked with.
 */
public class Category2nd implements Parcelable {

	private String classCode;
	private String className;

	public Category2nd() {
	}

	/**
	 * The order must match writeToParcel. Both values are strings, so swapping the two reads would
	 * quietly exchange code and name with no error.
	 */
	protected Category2nd(Parcel in) {
		classCode = in.readString();
		className = in.readString();
	}

	public String getClassCode() { return classCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(classCode);
		dest.writeString(className);
	}

	public static final Creator<Category2nd> CREATOR = new Creator<Category2nd>() {
		@Override
		public Category2nd createFromParcel(Parcel in) {
			return new Category2nd(in);
		}

		@Override
		public Category2nd[] newArray(int size) {
			return new Category2nd[size];
		}
	};
}
