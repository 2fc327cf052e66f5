/*
 * Converts model objects, lists, numbers and date-times to and from column values that Room can
 * store. Model objects and typed lists become JSON through one shared Gson instance, while number
 * and string lists use plain comma-joined text and SearchType uses an integer. Each reader has a
 * matching writer, and most pass null straight through so a null field stays a null column; the
 * BigInteger pair and categoriesToGson handle null differently.
 */
package com.calderen.core.util

import androidx.room.TypeConverter
import com.calderen.core.api.communities.model.Content
import com.calderen.core.api.main.model.Ad
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.FeedAd
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.response.ItemsResponse
import com.calderen.core.model.SearchMeta
import com.calderen.core.model.SearchType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.math.BigInteger

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object BunzTypeConverters {
        /**
         * One Gson instance serves every JSON converter below, so all of them share its default
         * field naming and null handling.
         */
        private val gson = Gson()

        @TypeConverter
        @JvmStatic
        fun stringToDoubleArray(value: String?): DoubleArray? =
                value?.split(",")
                        ?.dropLastWhile { it.isEmpty() }
                        ?.toTypedArray()
                        ?.map { it.toDouble() }
                        ?.toDoubleArray()

        @TypeConverter
        @JvmStatic
        fun doubleArrayToString(list: DoubleArray?): String? = when {
            list == null -> null
            list.isEmpty() -> ""
            // Handle if less than two elements in the array
            else -> StringBuilder().apply {
                // Every element except the last is followed by a comma, so [1.0, 2.5] becomes
                // "1.0,2.5". A single element skips the loop and is written alone.
                for (i in 0 until list.size - 1) {
                    append(list[i].toString())
                            .append(",")
                }
                append(list[list.size - 1].toString())
            }.toString()
        }

        /**
         * This is a plain comma split, not JSON. An element that contains a comma comes back as
         * several elements. "" is what stringsToGson writes for an empty list, so it gives an
         * empty list.
         */
        @TypeConverter
        @JvmStatic
        fun gsonToStrings(data: String?): List<String>? =
                data?.let { if (it.isEmpty()) emptyList() else it.split(",") }

        @TypeConverter
        @JvmStatic
        fun stringsToGson(list: List<String>?): String? = list?.joinToString(",")

        /**
         * Unlike stringToDoubleArray, a bad piece is skipped rather than thrown: "1,x,3" gives [1,
         * 3]. "" splits into one empty piece that fails to parse, so it reads back as an empty
         * list.
         */
        @TypeConverter
        @JvmStatic
        fun stringToIntList(value: String?): List<Int>? =
                value?.split(",")
                        ?.map {
                            try {
                                it.toInt()
                            } catch (e: NumberFormatException) {
                                null
                            }
                        }
                        ?.filterNotNull()

        /**
         * Ints never contain commas, so joining needs no escaping. An empty list is written as "",
         * which stringToIntList reads back as an empty list.
         */
        @TypeConverter
        @JvmStatic
        fun intListToString(list: List<Int>?): String? = list?.joinToString(",")

        @TypeConverter
        @JvmStatic
        fun gsonToAd(data: String?): Ad? = data?.let { gson.fromJson(it, Ad::class.java) }

        @TypeConverter
        @JvmStatic
        fun adToGson(data: Ad?): String? = data?.let { gson.toJson(it, Ad::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToFeedAd(data: String?): FeedAd? = data?.let { gson.fromJson(it, FeedAd::class.java) }

        @TypeConverter
        @JvmStatic
        fun feedAdToGson(data: FeedAd?): String? = data?.let { gson.toJson(it, FeedAd::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToImage(data: String?): Image? = data?.let { gson.fromJson(it, Image::class.java) }

        @TypeConverter
        @JvmStatic
        fun imageToGson(data: Image?): String? = data?.let { gson.toJson(it, Image::class.java) }

        /**
         * The anonymous TypeToken subclass carries the generic element type to Gson at runtime.
         * With a plain class literal, Gson would not know the elements are Image and would not
         * build Image objects. The same pattern is used for the Category and Item lists.
         */
        @TypeConverter
        @JvmStatic
        fun gsonToImages(data: String?): ArrayList<Image>? =
                data?.let { gson.fromJson(it, object : TypeToken<ArrayList<Image>>() {}.type) }

        @TypeConverter
        @JvmStatic
        fun imagesToGson(data: ArrayList<Image>?): String? = data?.let { gson.toJson(it, object : TypeToken<ArrayList<Image>>() {}.type) }

        /**
         * Fixed mapping for 0 to 3. Any other value, including negatives and 4, falls through to
         * SearchType.Community.
         */
        @TypeConverter
        @JvmStatic
        fun intToSearchType(value: Int): SearchType =
                when(value) {
                    0 -> SearchType.Post
                    1 -> SearchType.ISO
                    2 -> SearchType.User
                    3 -> SearchType.Topic
                    else -> SearchType.Community
                }

        /**
         * The stored value is the enum's ordinal. The round trip through intToSearchType holds
         * only while the enum's declaration order matches the 0 to 3 mapping there.
         */
        @TypeConverter
        @JvmStatic
        fun searchTypeToInt(type: SearchType): Int = type.ordinal

        @TypeConverter
        @JvmStatic
        fun gsonToSearchMeta(data: String?): SearchMeta? = data?.let { gson.fromJson(it, SearchMeta::class.java) }

        @TypeConverter
        @JvmStatic
        fun searchMetaToGson(data: SearchMeta?): String? = data?.let { gson.toJson(it, SearchMeta::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToCategories(data: String?): ArrayList<Category>? =
                data?.let { gson.fromJson(it, object : TypeToken<ArrayList<Category>>() {}.type) }

        /**
         * There is no null guard here. A null list goes to Gson, which writes the JSON text null
         * instead of leaving the column NULL. gsonToCategories turns that text back into null.
         */
        @TypeConverter
        @JvmStatic
        fun categoriesToGson(someObjects: ArrayList<Category>?): String? =
                gson.toJson(someObjects, object : TypeToken<ArrayList<Category>>() {}.type)

        @TypeConverter
        @JvmStatic
        fun gsonToSearchFilter(data: String?): SearchFilters? = data?.let { gson.fromJson(it, SearchFilters::class.java) }

        /**
         * This shares its name with the List<String> writer. Kotlin resolves the overload by the
         * SearchFilters parameter type.
         */
        @TypeConverter
        @JvmStatic
        fun stringsToGson(filters: SearchFilters?): String? = filters?.let { gson.toJson(it, SearchFilters::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToPerson(data: String?): Person? = data?.let { gson.fromJson(it, Person::class.java) }

        @TypeConverter
        @JvmStatic
        fun personToGson(someObject: Person?): String? = someObject?.let { gson.toJson(it, Person::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToSimplePerson(data: String?): SimplePerson? = data?.let { gson.fromJson(it, SimplePerson::class.java) }

        @TypeConverter
        @JvmStatic
        fun simplePersonToGson(someObject: SimplePerson?): String? = someObject?.let { gson.toJson(it, SimplePerson::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToSocialLinks(data: String?): Person.SocialLinks? = data?.let { gson.fromJson(it, Person.SocialLinks::class.java) }

        @TypeConverter
        @JvmStatic
        fun socialLinksToGson(someObject: Person.SocialLinks?): String? =
                someObject?.let { gson.toJson(it, Person.SocialLinks::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToLocation(data: String?): Location? = data?.let { gson.fromJson(it, Location::class.java) }

        @TypeConverter
        @JvmStatic
        fun locationToGson(someObject: Location?): String? = someObject?.let { gson.toJson(it, Location::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToRating(data: String?): Person.Rating? = data?.let { gson.fromJson(it, Person.Rating::class.java) }

        @TypeConverter
        @JvmStatic
        fun ratingToGson(someObject: Person.Rating?): String? = someObject?.let { gson.toJson(it, Person.Rating::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToMeta(data: String?): ItemsResponse.Meta? = data?.let { gson.fromJson(it, ItemsResponse.Meta::class.java) }

        @TypeConverter
        @JvmStatic
        fun metaToGson(someObject: ItemsResponse.Meta?): String? = someObject?.let { gson.toJson(it, ItemsResponse.Meta::class.java) }

        @TypeConverter
        @JvmStatic
        fun gsonToItems(data: String?): ArrayList<Item>? = data?.let { gson.fromJson(it, object : TypeToken<ArrayList<Item>>() {}.type) }

        @TypeConverter
        @JvmStatic
        fun itemsToGson(someObjects: ArrayList<Item>?): String? = someObjects?.let { gson.toJson(it, object : TypeToken<ArrayList<Item>>() {}.type) }

        @TypeConverter
        @JvmStatic
        fun gsonToItem(data: String?): Item? = data?.let { gson.fromJson(it, Item::class.java) }

        @TypeConverter
        @JvmStatic
        fun itemToGson(someObject: Item?): String? = someObject?.let { gson.toJson(it, Item::class.java) }

        /**
         * A null value is stored as "0", so it reads back as BigInteger.ZERO rather than null.
         */
        @TypeConverter
        @JvmStatic
        fun bigIntegerToString(integer: BigInteger?): String = integer?.toString() ?: BigInteger.ZERO.toString()

        /**
         * Null text gives ZERO. Text that is not a decimal integer makes the BigInteger
         * constructor throw NumberFormatException.
         */
        @TypeConverter
        @JvmStatic
        fun stringToBigInteger(string: String?): BigInteger = string?.let { BigInteger(it) } ?: BigInteger.ZERO

        /**
         * The zone-less value is taken as local time in the device's current default zone. The
         * text is written with that zone's offset attached.
         */
        @TypeConverter
        @JvmStatic
        fun fromDateTime(value: LocalDateTime?): String? =
                value?.let { DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.of(it, ZoneId.systemDefault())) }

        /**
         * Parsing is delegated to TimeUtils.parseISODateTime. That method must accept the offset
         * form that fromDateTime writes for stored values to read back.
         */
        @TypeConverter
        @JvmStatic
        fun toDateTime(value: String?): LocalDateTime? = value?.let { TimeUtils.parseISODateTime(it) }

        @TypeConverter
        @JvmStatic
        fun stringToTopicContent(data: String?): Content? = data?.let { gson.fromJson(it, Content::class.java) }

        @TypeConverter
        @JvmStatic
        fun topicContentToString(someObject: Content?): String? = someObject?.let { gson.toJson(it, Content::class.java) }
}
