/*
 * Holds a point count, an expiry date string and an expiring point count, filled by Gson from
 * "point", "expiredate" and "expirepoint", and written to a Parcel as int, string, int.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MemberLevel(
		@SerializedName("point")
		val point: Int,
		@SerializedName("expiredate")
		val expireDate: String,
		@SerializedName("expirepoint")
		val expirePoint: Int
): Parcelable {
	companion object {
		@JvmField @Suppress("UNUSED")
		val CREATOR: Parcelable.Creator<MemberLevel> = MemberLevelCreator()
	}

	class MemberLevelCreator: Parcelable.Creator<MemberLevel> {
		/**
		 * Arguments are read positionally, so their order must match writeToParcel; a null date
		 * string throws through !!.
		 */
		override fun createFromParcel(parcel: Parcel): MemberLevel {
			return MemberLevel(
				parcel.readInt(),
				parcel.readString()!!,
				parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<MemberLevel?> {
			return arrayOfNulls(size)
		}

	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MemberLevel) return false

		if (point != other.point) return false
		if (expireDate != other.expireDate) return false
		if (expirePoint != other.expirePoint) return false

		return true
	}

	/**
	 * For point 10, a date hash h and expirePoint 5 the result is 31 * (310 + h) + 5, with Int
	 * overflow wrapping.
	 */
	override fun hashCode(): Int {
		var result = point
		result = 31 * result + expireDate.hashCode()
		result = 31 * result + expirePoint
		return result
	}

	override fun toString(): String {
		return "MemberLevel(point=$point, expireDate=$expireDate, expirePoint=$expirePoint)"
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.run {
			writeInt(point)
			writeString(expireDate)
			writeInt(expirePoint)
		}
	}

}
