/*
 * Models one task or shop entry that Gson builds from a JSON object and that can be sent through a
 * Parcel. writeToParcel and InvoiceTaskCreator must keep the same field order. trackingLog,
 * taskCategory, productPrice and exchangeMethod are each preceded by a 0/1 presence int. The
 * derived members classify the entry: type splits tasks from shop items, then taskState, action,
 * externalJs and targetPage, or productPrice and point, pick a TaskType.
 */
package app.model

import app.model2.AudienceFilter
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class InvoiceTask(
        @SerializedName("tid")
        val taskId: Int,
        @SerializedName("title")
        val taskTitle: String,
        @SerializedName("desc")
        val description: String?,
        @SerializedName("action")
        val action: String?,
        @SerializedName("point")
        val point: Int,
        @SerializedName("end")
        val endDate: String,
        @SerializedName("limit")
        val limit: Int,
        @SerializedName("cdown")
        val countDown: Int,
        @SerializedName("target")
        val targetPage: String?,
        @SerializedName("nums")
        private val numToComplete: Int,
        @SerializedName("score")
        private val score: Int,
        @SerializedName("state")
        val taskState: String,
        @SerializedName("listnum")
        val listNum: Int,
        @SerializedName("extjs")
        val externalJs: String?,
        @SerializedName("log")
        val trackingLog: AudienceFilter?,
        @SerializedName("tags")
        val taskTags: List<String>?,
        @SerializedName("cates")
        val taskCategory: List<Int>?,
        @SerializedName("priztxt")
        val taskPriceContent: String?,
        @SerializedName("actiontxt")
        val taskBtnContent: String?,
        @SerializedName("cexpire")
        val priceUseExpire: Int,
        @SerializedName("otherimg")
        private val otherImg: List<String>,
        @SerializedName("storename")
        val storeName: String?,
        @SerializedName("storeimg")
        val storeImg: String?,
        @SerializedName("price")
        val productPrice: Int?,
        @SerializedName("buy")
        val exchangeMethod: CheckMoney?,
        @SerializedName("prizecate")
        val prizeCategory: Int,
        @SerializedName("gleft")
        val collectNum: Int,
        @SerializedName("func")
        val type: String,
        @SerializedName("got")
        private val collectedNum: Int
): Parcelable {
	// Android looks up a static CREATOR field to rebuild the object from a Parcel; @JvmField
	// exposes this companion property as that static field.
	companion object {
		@JvmField @Suppress("UNUSED")
		val CREATOR: Parcelable.Creator<InvoiceTask> = InvoiceTaskCreator()
	}

	class InvoiceTaskCreator: Parcelable.Creator<InvoiceTask> {
		/**
		 * Reads fields positionally, mirroring writeToParcel. A presence int read first decides
		 * whether the next value exists; for taskCategory a 1 is followed by the size and then
		 * that many ints. Non-null strings and otherImg use !!, so a null in those slots throws
		 * NullPointerException.
		 */
		override fun createFromParcel(parcel: Parcel): InvoiceTask = with(parcel) {
			InvoiceTask(
					taskId = readInt(),
					taskTitle = readString()!!,
					description = readString(),
					action = readString(),
					point = readInt(),
					endDate = readString()!!,
					limit = readInt(),
					countDown = readInt(),
					targetPage = readString(),
					numToComplete = readInt(),
					score = readInt(),
					taskState = readString()!!,
					listNum = readInt(),
					externalJs = readString(),
					trackingLog = if (readInt() == 0) null else AudienceFilter.CREATOR.createFromParcel(this),
					taskTags = createStringArrayList(),
					taskCategory = if (readInt() == 0) null else MutableList(readInt()) { readInt() },
					taskPriceContent = readString(),
					taskBtnContent = readString(),
					priceUseExpire = readInt(),
					otherImg = createStringArrayList()!!,
					storeName = readString(),
					storeImg = readString(),
					productPrice = if (readInt() == 0) null else readInt(),
					exchangeMethod = if (readInt() == 0) null else CheckMoney.CREATOR.createFromParcel(this),
					prizeCategory = readInt(),
					collectNum = readInt(),
					type = readString()!!,
					collectedNum = readInt(),
			)
		}

		override fun newArray(size: Int): Array<InvoiceTask?> {
			return arrayOfNulls(size)
		}

	}

	// Compares every constructor field, private ones included, so two entries differing only in
	// collectedNum are not equal.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is InvoiceTask) return false

		if (taskId != other.taskId) return false
		if (taskTitle != other.taskTitle) return false
		if (description != other.description) return false
		if (action != other.action) return false
		if (point != other.point) return false
		if (endDate != other.endDate) return false
		if (limit != other.limit) return false
		if (countDown != other.countDown) return false
		if (targetPage != other.targetPage) return false
		if (numToComplete != other.numToComplete) return false
		if (score != other.score) return false
		if (taskState != other.taskState) return false
		if (listNum != other.listNum) return false
		if (externalJs != other.externalJs) return false
		if (trackingLog != other.trackingLog) return false
		if (taskTags != other.taskTags) return false
		if (taskCategory != other.taskCategory) return false
		if (taskPriceContent != other.taskPriceContent) return false
		if (taskBtnContent != other.taskBtnContent) return false
		if (priceUseExpire != other.priceUseExpire) return false
		if (otherImg != other.otherImg) return false
		if (storeName != other.storeName) return false
		if (storeImg != other.storeImg) return false
		if (productPrice != other.productPrice) return false
		if (exchangeMethod != other.exchangeMethod) return false
		if (prizeCategory != other.prizeCategory) return false
		if (collectNum != other.collectNum) return false
		if (type != other.type) return false
		if (collectedNum != other.collectedNum) return false

		return true
	}

	// Seeds with taskId and folds each field as 31 * result + hash, with Int overflow wrapping. A
	// null field adds 0, so productPrice null and productPrice 0 hash alike even though equals
	// tells them apart.
	override fun hashCode(): Int {
		var result = taskId
		result = 31 * result + taskTitle.hashCode()
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (action?.hashCode() ?: 0)
		result = 31 * result + point
		result = 31 * result + endDate.hashCode()
		result = 31 * result + limit
		result = 31 * result + countDown
		result = 31 * result + (targetPage?.hashCode() ?: 0)
		result = 31 * result + numToComplete
		result = 31 * result + score
		result = 31 * result + taskState.hashCode()
		result = 31 * result + listNum
		result = 31 * result + (externalJs?.hashCode() ?: 0)
		result = 31 * result + (trackingLog?.hashCode() ?: 0)
		result = 31 * result + (taskTags?.hashCode() ?: 0)
		result = 31 * result + (taskCategory?.hashCode() ?: 0)
		result = 31 * result + (taskPriceContent?.hashCode() ?: 0)
		result = 31 * result + (taskBtnContent?.hashCode() ?: 0)
		result = 31 * result + priceUseExpire
		result = 31 * result + otherImg.hashCode()
		result = 31 * result + (storeName?.hashCode() ?: 0)
		result = 31 * result + (storeImg?.hashCode() ?: 0)
		result = 31 * result + (productPrice?.hashCode() ?: 0)
		result = 31 * result + (exchangeMethod?.hashCode() ?: 0)
		result = 31 * result + prizeCategory
		result = 31 * result + collectNum
		result = 31 * result + type.hashCode()
		result = 31 * result + collectedNum
		return result
	}

	override fun toString(): String {
		return "InvoiceTask(taskId=$taskId, taskTitle=$taskTitle, description=$description, action=$action, point=$point, endDate=$endDate, limit=$limit, countDown=$countDown, targetPage=$targetPage, numToComplete=$numToComplete, score=$score, taskState=$taskState, listNum=$listNum, externalJs=$externalJs, trackingLog=$trackingLog, taskTags=$taskTags, taskCategory=$taskCategory, taskPriceContent=$taskPriceContent, taskBtnContent=$taskBtnContent, priceUseExpire=$priceUseExpire, otherImg=$otherImg, storeName=$storeName, storeImg=$storeImg, productPrice=$productPrice, exchangeMethod=$exchangeMethod, prizeCategory=$prizeCategory, collectNum=$collectNum, type=$type, collectedNum=$collectedNum)"
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.run {
			writeInt(taskId)
			writeString(taskTitle)
			writeString(description)
			writeString(action)
			writeInt(point)
			writeString(endDate)
			writeInt(limit)
			writeInt(countDown)
			writeString(targetPage)
			writeInt(numToComplete)
			writeInt(score)
			writeString(taskState)
			writeInt(listNum)
			writeString(externalJs)
			// A 0 marks an absent trackingLog; a 1 is followed by the nested object's own fields,
			// which the creator reads back through AudienceFilter.CREATOR.
			if (trackingLog == null) writeInt(0) else {
				writeInt(1)
				trackingLog.writeToParcel(this, flags)
			}
			// writeStringList also encodes a null list, which createStringArrayList reads back as
			// null, so taskTags needs no presence int.
			writeStringList(taskTags)
			// Layout is flag, size, elements: the list [3, 7] writes 1, 2, 3, 7, and null writes
			// only 0.
			if (taskCategory == null) writeInt(0)
			else {
				writeInt(1)
				writeInt(taskCategory.size)
				taskCategory.forEach(this::writeInt)
			}
			writeString(taskPriceContent)
			writeString(taskBtnContent)
			writeInt(priceUseExpire)
			writeStringList(otherImg)
			writeString(storeName)
			writeString(storeImg)
			// The flag keeps null apart from 0, which taskAction treats differently.
			if (productPrice == null) writeInt(0) else {
				writeInt(1)
				writeInt(productPrice)
			}
			if (exchangeMethod == null) writeInt(0) else {
				writeInt(1)
				exchangeMethod.writeToParcel(this, flags)
			}
			writeInt(prizeCategory)
			writeInt(collectNum)
			writeString(type)
			writeInt(collectedNum)
		}
	}

	// Returns an empty string instead of throwing when otherImg has no elements.
	val firstOtherImg: String
		get() = otherImg.getOrElse(0) { "" }
	// Recomputed on each read. For tasks the first matching branch wins, so a collect state
	// overrides any link fields.
	val taskAction: TaskType
		get() = if (isTask()){
			when {
				taskState == Action.Collect.value -> {
					TaskType.TASK_COLLECT
				}

				// A non-empty action with externalJs present gives TASK_GO_WEB; without externalJs
				// the next branch gives TASK_GO_CHROME.
				!action.isNullOrEmpty() && externalJs != null ->{
					TaskType.TASK_GO_WEB
				}

				!action.isNullOrEmpty() && externalJs == null ->{
					TaskType.TASK_GO_CHROME
				}

				// Reached only when action is null or empty; a non-empty targetPage then selects
				// TASK_GO_TARGET.
				action.isNullOrEmpty() && targetPage.isNullOrEmpty().not() ->{
					TaskType.TASK_GO_TARGET
				}
				else ->{
					TaskType.TASK_GO_CHROME
				}

			}
		}else{
			// Needs productPrice exactly 0. With productPrice null and point 0 the entry is SHOP,
			// yet isClaimable returns true for it.
			if (productPrice == 0 && point == 0){
				TaskType.SHOP_COLLECT
			}else{
				TaskType.SHOP
			}
		}

	// Any type other than TaskCategory.Task.value is handled as a shop entry by taskAction.
	fun isTask() = type == TaskCategory.Task.value
	// True only when productPrice is null or 0 and point is 0.
	fun isClaimable() = !hasPrice() && !hasPoint()
	fun hasPoint(): Boolean {
		return point != 0
	}
	fun hasPrice(): Boolean = productPrice != null && productPrice != 0
	// Converts taskState through Action.fromValue on each call, while taskAction compares the raw
	// string.
	fun getTaskStateKind(): Action {
		return Action.fromValue(taskState)
	}
}
