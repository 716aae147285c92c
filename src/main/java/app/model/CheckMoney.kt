/*
 * Holds two strings that Gson fills from the JSON keys "point" and "price", and carries them
 * through a Parcel in a fixed order. Equality and hashing use both strings, and the two checks
 * report whether either one is the literal "collect".
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CheckMoney(
        @SerializedName("point")
        private var checkIBCoin: String,
        @SerializedName("price")
        private var checkINCoin: String
): Parcelable {
	companion object {
		@JvmField @Suppress("UNUSED")
		val CREATOR: Parcelable.Creator<CheckMoney> = CheckMoneyCreator()
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.run {
			writeString(checkIBCoin)
			writeString(checkINCoin)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class CheckMoneyCreator: Parcelable.Creator<CheckMoney> {
		/**
		 * Reads back in the order writeToParcel writes, checkIBCoin first and then checkINCoin; a
		 * null string in the parcel throws NullPointerException through !!.
		 */
		override fun createFromParcel(parcel: Parcel): CheckMoney = with(parcel) {
			CheckMoney(
				checkIBCoin = readString()!!,
				checkINCoin = readString()!!,
			)
		}

		override fun newArray(size: Int): Array<CheckMoney?> {
			return arrayOfNulls(size)
		}

	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CheckMoney) return false

		if (checkIBCoin != other.checkIBCoin) return false
		if (checkINCoin != other.checkINCoin) return false

		return true
	}

	override fun hashCode(): Int {
		var result = checkIBCoin.hashCode()
		result = 31 * result + checkINCoin.hashCode()
		return result
	}

	override fun toString(): String {
		return "CheckMoney(checkIBCoin=$checkIBCoin, checkINCoin=$checkINCoin)"
	}

	/**
	 * Exact, case-sensitive match, so "Collect" returns false.
	 */
	fun isIBCollect(): Boolean {
		return checkIBCoin == "collect"
	}

	fun isINCollect(): Boolean {
		return checkINCoin == "collect"
	}

}
