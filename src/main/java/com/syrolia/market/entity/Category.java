/*
 * Parcelable top category that also carries its sub-categories. writeToParcel writes three strings
 * and then the c1 list. The Parcel constructor, reached via CREATOR, reads them back in that order
 * and rebuilds each Category2nd through that class's own CREATOR.
 */
package com.syrolia.market.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A top category with its icon and its sub-categories (c1).
 */
public class Category implements Parcelable {

	private String classCode;
	private String className;
	private String iconUrl;
	private List<Category2nd> c1;

	public Category() {
	}

	protected Category(Parcel in) {
		classCode = in.readString();
		className = in.readString();
		iconUrl = in.readString();
		// createTypedArrayList needs Category2nd.CREATOR to rebuild each item; a null c1 written
		// by writeTypedList comes back as null, not as an empty list.
		c1 = in.createTypedArrayList(Category2nd.CREATOR);
	}

	public String getClassCode() { return classCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

	public List<Category2nd> getC1() { return c1; }

	public void setC1(List<Category2nd> c1) { this.c1 = c1; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(classCode);
		dest.writeString(className);
		dest.writeString(iconUrl);
		// Must stay last, matching the read order in the Parcel constructor.
		dest.writeTypedList(c1);
	}

	public static final Creator<Category> CREATOR = new Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};
}
