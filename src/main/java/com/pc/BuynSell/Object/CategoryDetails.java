/*
 * Sends one category and its menu through a Parcel. writeToParcel and the private Parcel
 * constructor must keep the same order, because a Parcel stores no field names. The order is the
 * category's own fields, then menuDetails' scalars, its nested category list and its two field
 * lists. JSON arrays travel as strings and are parsed back by json. FieldsDetails lists go through
 * writeFields and readFields.
 */
package com.pc.BuynSell.Object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Category data. subcategories and fieldsCateg start null, but menuDetails starts non-null.
 * Parcelable so a list of them can travel as the "subcategories" extra. Every field is written,
 * menuDetails field by field, and JSON arrays as their text.
 */
public class CategoryDetails implements Parcelable {
	public int id;
	public String name;
	public String icon;
	//menu
	public MenuDetails menuDetails = new MenuDetails();
	
	public String type;
	public boolean active;
	public JSONArray subcategories;
	public JSONArray  fieldsCateg;
	 
	public void setActive(boolean active) { this.active = active; }
	public void setIcon(String icon) { this.icon = icon; }
	public void setName(String name) { this.name = name; }
	public void setId(int id) { this.id = id; }
	public void setMenuDetails(MenuDetails menuDetails) { this.menuDetails = menuDetails; }

	public CategoryDetails() {
	}

	/**
	 * Starts from the default menuDetails and fills in its members. A category read from a parcel
	 * therefore always has a menu object, even when its lists come back null.
	 */
	private CategoryDetails(Parcel in) {
		id = in.readInt();
		name = in.readString();
		icon = in.readString();
		type = in.readString();
		active = in.readInt() != 0;
		subcategories = json(in.readString());
		fieldsCateg = json(in.readString());
		menuDetails.id = in.readInt();
		menuDetails.name = in.readString();
		menuDetails.icon = in.readString();
		menuDetails.category = in.readString();
		menuDetails.subcategories = json(in.readString());
		// Recursive. Each nested category is rebuilt by CREATOR, which reads that category's own
		// menu in turn.
		menuDetails.arrCategory = in.createTypedArrayList(CREATOR);
		menuDetails.fields = readFields(in);
		menuDetails.fieldsCateg = readFields(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeString(type);
		dest.writeInt(active ? 1 : 0);
		dest.writeString(text(subcategories));
		dest.writeString(text(fieldsCateg));
		dest.writeInt(menuDetails.id);
		dest.writeString(menuDetails.name);
		dest.writeString(menuDetails.icon);
		dest.writeString(menuDetails.category);
		dest.writeString(text(menuDetails.subcategories));
		dest.writeTypedList(menuDetails.arrCategory);
		writeFields(dest, menuDetails.fields);
		writeFields(dest, menuDetails.fieldsCateg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<CategoryDetails> CREATOR = new Parcelable.Creator<CategoryDetails>() {
		public CategoryDetails createFromParcel(Parcel in) {
			return new CategoryDetails(in);
		}

		public CategoryDetails[] newArray(int size) {
			return new CategoryDetails[size];
		}
	};

	/**
	 * Turns an array into its JSON text, for example an array of 1 and 2 becomes [1,2]. Null stays
	 * null, so json can restore it.
	 */
	private static String text(JSONArray array) {
		return array == null ? null : array.toString();
	}

	/**
	 * Reverses text. A string that fails to parse gives null, the same as a missing array.
	 */
	private static JSONArray json(String text) {
		try {
			return text == null ? null : new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}

	// A null list is written as size -1 and read back as null.
	private static void writeFields(Parcel dest, ArrayList<FieldsDetails> fields) {
		dest.writeInt(fields == null ? -1 : fields.size());
		if (fields != null)
			for (FieldsDetails f : fields) {
				dest.writeInt(f.id);
				dest.writeString(f.name);
				dest.writeString(text(f.choices));
			}
	}

	/**
	 * Reads the size first, then id, name and choices for each element, matching writeFields. A
	 * size of 2 reads six values after it.
	 */
	private static ArrayList<FieldsDetails> readFields(Parcel in) {
		int size = in.readInt();
		if (size < 0)
			return null;
		ArrayList<FieldsDetails> fields = new ArrayList<FieldsDetails>();
		for (int i = 0; i < size; i++) {
			FieldsDetails f = new FieldsDetails();
			f.id = in.readInt();
			f.name = in.readString();
			f.choices = json(in.readString());
			fields.add(f);
		}
		return fields;
	}
}
