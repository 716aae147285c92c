/*
 * Describes the kinds of empty or error screen that EmptyState draws, each pairing a fixed
 * drawable with title, description and action string ids. Every subclass implements Parcelable by
 * hand: writeToParcel writes the three ids in order, and its CREATOR reads them back in that same
 * order into the constructor. The image is not written, because each subclass passes its own
 * drawable to the superclass. Equality and hashing use only the three ids, and an instance never
 * equals one of another subclass.
 */
package app.ui.empty

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2

/**
 * Each subclass fixes image through this constructor argument, so callers cannot change it; only
 * the three ids below can vary.
 */
sealed class EmptyType(@DrawableRes val image: Int) : Parcelable {
    /**
     * Declared abstract so each subclass can declare it as a constructor property with its own
     * default; EmptyState passes it to stringResource.
     */
    abstract val title: Int
    abstract val description: Int
    /**
     * Shown only when EmptyState receives an onAction.
     */
    abstract val actionText: Int

    // 缺省页-系统错误
    class SystemError(
        override val title: Int = ResourceIds2.systemErrorTitle,
        override val description: Int = ResourceIds2.systemErrorDescription,
        override val actionText: Int = ResourceIds2.defaultActionText
    ) : EmptyType(DrawableIds.systemErrorImage) {
        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int = 0
        /**
         * Writes title, description, actionText; createFromParcel must read them in exactly this
         * order, or the ids land in the wrong fields; flags is not used.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            dest.writeInt(description)
            dest.writeInt(actionText)
        }

        /**
         * Compares only the three ids; image needs no check, because the is-test already ties both
         * sides to the same subclass and its drawable.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SystemError) return false

            return title == other.title &&
                    description == other.description &&
                    actionText == other.actionText
        }

        /**
         * Uses the 31-multiplier mix over the same fields as equals. Int.hashCode() is the value
         * itself, so title 1, description 2 and actionText 3 give 31*1+2 = 33, then 31*33+3 =
         * 1026.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + actionText.hashCode()
            return result
        }

        override fun toString(): String {
            return "SystemError(title=$title, description=$description, actionText=$actionText)"
        }

        /**
         * Named CREATOR because Android looks up a static field with that name to rebuild the
         * object from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<SystemError> {
            /**
             * Passes the ids by position, so the read order must match both the constructor's
             * parameter order and writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): SystemError {
                return SystemError(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            /**
             * Returns an array of nulls for the platform to fill.
             */
            override fun newArray(size: Int): Array<SystemError?> {
                return arrayOfNulls(size)
            }
        }
    }

    // 缺省页-页面不存在
    class PageNotExist(
        override val title: Int = ResourceIds2.pageNotExistTitle,
        override val description: Int = ResourceIds2.pageNotExistDescription,
        override val actionText: Int = ResourceIds2.defaultActionText
    ) : EmptyType(DrawableIds.pageNotExistImage) {
        override fun describeContents(): Int = 0
        /**
         * Uses the same layout as SystemError: three ints in title, description, actionText order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            dest.writeInt(description)
            dest.writeInt(actionText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageNotExist) return false

            return title == other.title &&
                    description == other.description &&
                    actionText == other.actionText
        }

        /**
         * Uses the same mix as SystemError, so equal PageNotExist objects hash alike.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + actionText.hashCode()
            return result
        }

        override fun toString(): String {
            return "PageNotExist(title=$title, description=$description, actionText=$actionText)"
        }

        companion object CREATOR : Parcelable.Creator<PageNotExist> {
            /**
             * Reads the ids back in the order writeToParcel wrote them.
             */
            override fun createFromParcel(parcel: Parcel): PageNotExist {
                return PageNotExist(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PageNotExist?> {
                return arrayOfNulls(size)
            }
        }
    }

    // 缺省页-没有记录
    class NoRecord(
        override val title: Int,
        override val description: Int,
        override val actionText: Int = ResourceIds2.defaultActionText
    ) : EmptyType(DrawableIds.noRecordImage) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            dest.writeInt(description)
            dest.writeInt(actionText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoRecord) return false

            return title == other.title &&
                    description == other.description &&
                    actionText == other.actionText
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + actionText.hashCode()
            return result
        }

        override fun toString(): String {
            return "NoRecord(title=$title, description=$description, actionText=$actionText)"
        }

        companion object CREATOR : Parcelable.Creator<NoRecord> {
            override fun createFromParcel(parcel: Parcel): NoRecord {
                // NoRecord is the only subclass with no default title or description, so other
                // callers must always pass both; here both come from the parcel.
                return NoRecord(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NoRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

    // 缺省页-找不到搜索结果
    class NoSearchResult(
        override val title: Int = ResourceIds2.noSearchResultTitle,
        override val description: Int = ResourceIds2.noSearchResultDescription,
        override val actionText: Int = ResourceIds2.defaultActionText
    ) : EmptyType(DrawableIds.noSearchResultImage) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            dest.writeInt(description)
            dest.writeInt(actionText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is-check keeps a NoSearchResult from ever equalling another subclass, even when
            // all three ids match.
            if (other !is NoSearchResult) return false

            return title == other.title &&
                    description == other.description &&
                    actionText == other.actionText
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + actionText.hashCode()
            return result
        }

        override fun toString(): String {
            return "NoSearchResult(title=$title, description=$description, actionText=$actionText)"
        }

        companion object CREATOR : Parcelable.Creator<NoSearchResult> {
            override fun createFromParcel(parcel: Parcel): NoSearchResult {
                return NoSearchResult(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NoSearchResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    // 缺省页-无网络
    class NoNetWork(
        override val title: Int = ResourceIds2.noNetworkTitle,
        override val description: Int = ResourceIds2.noNetworkDescription,
        override val actionText: Int = ResourceIds2.defaultActionText
    ) : EmptyType(DrawableIds.noNetworkImage) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            dest.writeInt(description)
            dest.writeInt(actionText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoNetWork) return false

            return title == other.title &&
                    description == other.description &&
                    actionText == other.actionText
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + actionText.hashCode()
            return result
        }

        override fun toString(): String {
            return "NoNetWork(title=$title, description=$description, actionText=$actionText)"
        }

        companion object CREATOR : Parcelable.Creator<NoNetWork> {
            /**
             * Restores the ids from the parcel even when they match the defaults; the image comes
             * back through the superclass call.
             */
            override fun createFromParcel(parcel: Parcel): NoNetWork {
                return NoNetWork(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            /**
             * The size comes from the caller, and entries stay null until filled.
             */
            override fun newArray(size: Int): Array<NoNetWork?> {
                return arrayOfNulls(size)
            }
        }
    }
}
