/*
 * A flat record with many nullable fields, filled by Gson through its @SerializedName keys and
 * passed between Android components as a Parcelable. The same object feeds a multi-type list
 * adapter through itemType and a checkable selection through checked. copy() clones it by
 * serializing to JSON and parsing back. The Parcel constructor and writeToParcel move a fixed
 * subset of the fields in one shared order, so the two must change together. priceByType picks one
 * nullable price field by a numeric code and returns it through getOe.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.ItemCheckable
import com.torvivo.www.utils.getOe


/**
 * Only these five primary-constructor properties take part in the generated equals, hashCode and
 * toString. Two instances with the same id, sex, category, techCode and clockType compare equal
 * even when every body field differs.
 */
data class PersonItem(
    @SerializedName("Id")
    var id: String?,
    @SerializedName("Sex")
    var sex: Int? = null,
    @SerializedName("Category")
    var category: Int? = null,

    var techCode: String? = null,
    var clockType: Int = 0
) : ItemCheckable, MultiItemEntity, Parcelable {
    /**
     * letter, selSpec and selType have no JSON key and writeToParcel does not write them. After a
     * parcel round trip they fall back to null, null and 0.
     */
    var letter: String? = null

    var selSpec: SkuModel? = null
    var selType: Int = 0

    /**
     * Read from JSON but left out of the parcel, so it is null on an instance rebuilt from a
     * Parcel.
     */
    @SerializedName("ItemTypeSort")
    var itemTypeSort: Int? = null


    @SerializedName("AddDuration")
    var addDuration: Int? = null

    @SerializedName("AddPrice")
    var addPrice: Double? = null

    @SerializedName("BasePoint")
    var basePoint: Double? = null

    @SerializedName("BusinessPoint")
    var businessPoint: Double? = null

    @SerializedName("BuyDuration")
    var buyDuration: Int? = null

    @SerializedName("BuyPrice")
    var buyPrice: Double? = null

    @SerializedName("CallDuration")
    var callDuration: Int? = null

    @SerializedName("CallPrice")
    var callPrice: Double? = null

    @SerializedName("CheckPoint")
    var checkPoint: Double? = null

    @SerializedName("ChooseDuration")
    var chooseDuration: Int? = null

    @SerializedName("ChoosePrice")
    var choosePrice: Double? = null

    @SerializedName("ItemCode")
    var itemCode: String? = null

    @SerializedName("ItemId")
    var itemId: String? = null

    @SerializedName("ItemName")
    var itemName: String? = null

    /**
     * Unlike the other price fields this one is a String, so priceByType never returns it.
     */
    @SerializedName("ItemPrice")
    var itemPrice: String? = null

    @SerializedName("JobType")
    var jobType: Int? = null

    @SerializedName("Operator")
    var operator: String? = null

    @SerializedName("OptTime")
    var optTime: String? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("PersonCode")
    var personCode: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("PersonName")
    var personName: String? = null

    @SerializedName("PointDuration")
    var pointDuration: Int? = null

    @SerializedName("PointPrice")
    var pointPrice: Double? = null

    @SerializedName("PostId")
    var postId: String? = null

    @SerializedName("State")
    var state: Int? = null

    @SerializedName("WagePoint")
    var wagePoint: Double? = null

    @SerializedName("WheelDuration")
    var wheelDuration: Int? = null

    @SerializedName("WheelPrice")
    var wheelPrice: Double? = null

    @SerializedName("Units")
    var units: String? = null

    @SerializedName("AdvanceFall")
    var advanceFall: Int?= null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("FirstLevel")
    var firstLevel: Int? = null

    @SerializedName("ImgUrl")
    var imgUrl: String? = null

    @SerializedName("IsCheckSale")
    var isCheckSale: Boolean? = null

    @SerializedName("IsDisc")
    var isDisc: Boolean? = null

    @SerializedName("IsDownAIarm")
    var isDownAIarm: Boolean? = null

    @SerializedName("IsEnabled")
    var isEnabled: Boolean? = null

    @SerializedName("IsFavourShare")
    var isFavourShare: Int? = null

    @SerializedName("IsInStock")
    var isInStock: Boolean? = null

    @SerializedName("IsOnlyCash")
    var isOnlyCash: Boolean? = null

    @SerializedName("IsPrint")
    var isPrint: Boolean? = null

    @SerializedName("IsQuickGood")
    var isQuickGood: Int? = null

    @SerializedName("IsSelf")
    var isSelf: Int? = null

    @SerializedName("IsSetMeal")
    var isSetMeal: Int? = null

    @SerializedName("IsShare")
    var isShare: Boolean? = null

    @SerializedName("IsWheelCheck")
    var isWheelCheck: Boolean? = null

    @SerializedName("ItemTypeId")
    var itemTypeId: String? = null

    @SerializedName("ItemTypeName")
    var itemTypeName: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("NameAbbr")
    var nameAbbr: String? = null

    @SerializedName("ProduceId")
    var produceId: String? = null

    @SerializedName("SexArea")
    var sexArea: Int? = null

    @SerializedName("ShareMoney")
    var shareMoney: Double? = null

    @SerializedName("ShowArea")
    var showArea: String? = null

    @SerializedName("Sort")
    var sort: Int? = null

    @SerializedName("UrgeDuration")
    var urgeDuration: Int? = null

    /**
     * Typed Int, unlike the Double price fields above.
     */
    @SerializedName("YJPrice")
    var yJPrice: Int? = null

    /**
     * Non-null with a 0.0 default, so it goes through writeDouble and never carries a null across
     * a parcel.
     */
    var num: Double = 0.0

    /**
     * These three counters are plain ints defaulting to 0 and are parceled with writeInt in this
     * order: male, female, all.
     */
    var countTechMale: Int = 0
    var countTechFemale: Int = 0
    var countTechAll: Int = 0

    var techName: String? = null

    /**
     * Selection flag required by ItemCheckable. It travels in the parcel as a single byte, 1 for
     * true and 0 for false.
     */
    override var checked: Boolean = false

    /**
     * Bound to the JSON key "Count" but declared non-null with a 0.0 default, unlike the nullable
     * Double fields above.
     */
    @SerializedName("Count")
    var count: Double = 0.0
    /**
     * Parceled as a byte next to checked, so it keeps its value across a parcel round trip.
     */
    var isForce: Boolean = false

    // 临时加班 (the add-class switch of the consume picker)
    var isAddClassTemp: Boolean = false

    /**
     * Nested ItemModel entries, parceled with writeTypedList and rebuilt with the ItemModel
     * creator.
     */
    @SerializedName("BindItemList")
    var bindItemList: List<ItemModel> ?= null

    /**
     * Defaults to 1, not 0, and is the last value in the parcel.
     */
    @SerializedName("SpecType")
    var specType: Int = 1

    /**
     * View-type key that MultiItemEntity hands to the multi-type adapter to choose a layout. It is
     * not parceled, so a restored instance reports type 0.
     */
    override var itemType: Int = 0

    // Deep copy via a JSON round trip
    fun copy(): PersonItem {
        // Uses the shared GSON instance, so field names and @SerializedName keys decide what
        // survives the copy.
        val json = GSON.toJson(this)
        return GSON.fromJson(json, PersonItem::class.java)
    }

    /**
     * Passes null for id, sex, category and techCode and leaves clockType at 0, giving a
     * no-argument constructor that Gson can call when parsing.
     */
    constructor() : this(null, null, null, null)

    /**
     * Maps a code to one price field: 1 wheel, 2 point, 3 call, 4 add, 5 choose, 6 buy. Any other
     * code, such as 0 or 7, falls back to pointPrice, so priceByType(7) gives the same result as
     * priceByType(2).
     */
    fun priceByType(type: Int): Double{
        return when (type) {
            1 -> getOe(wheelPrice)
            2 -> getOe(pointPrice)
            3 -> getOe(callPrice)
            4 -> getOe(addPrice)
            5 -> getOe(choosePrice)
            6 -> getOe(buyPrice)
            else -> getOe(pointPrice)
        }

    }

    /**
     * A separate property from isAddClassTemp, differing only in case, with its own default of
     * true. Neither of the two is written to the parcel.
     */
    var IsAddClassTemp: Boolean = true

    /**
     * Reads must follow writeToParcel value for value. The first five reads fill the primary
     * constructor in the same order that writeToParcel uses for id, sex, category, techCode and
     * clockType, and everything after them is assigned in the body.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readInt()
    ) {
        // readValue returns the boxed value written by writeValue, or null for a written null. The
        // as? cast gives null instead of throwing when the type does not match.
        addDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        addPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        basePoint = parcel.readValue(Double::class.java.classLoader) as? Double
        businessPoint = parcel.readValue(Double::class.java.classLoader) as? Double
        buyDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        buyPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        callDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        callPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        checkPoint = parcel.readValue(Double::class.java.classLoader) as? Double
        chooseDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        choosePrice = parcel.readValue(Double::class.java.classLoader) as? Double
        itemCode = parcel.readString()
        itemId = parcel.readString()
        itemName = parcel.readString()
        itemPrice = parcel.readString()
        jobType = parcel.readValue(Int::class.java.classLoader) as? Int
        operator = parcel.readString()
        optTime = parcel.readString()
        orgId = parcel.readString()
        personCode = parcel.readString()
        personId = parcel.readString()
        personName = parcel.readString()
        pointDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        pointPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        postId = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        wagePoint = parcel.readValue(Double::class.java.classLoader) as? Double
        wheelDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        wheelPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        units = parcel.readString()
        advanceFall = parcel.readValue(Int::class.java.classLoader) as? Int
        code = parcel.readString()
        firstLevel = parcel.readValue(Int::class.java.classLoader) as? Int
        imgUrl = parcel.readString()
        isCheckSale = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isDisc = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isDownAIarm = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isFavourShare = parcel.readValue(Int::class.java.classLoader) as? Int
        isInStock = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isOnlyCash = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isPrint = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isQuickGood = parcel.readValue(Int::class.java.classLoader) as? Int
        isSelf = parcel.readValue(Int::class.java.classLoader) as? Int
        isSetMeal = parcel.readValue(Int::class.java.classLoader) as? Int
        isShare = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isWheelCheck = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        itemTypeId = parcel.readString()
        itemTypeName = parcel.readString()
        name = parcel.readString()
        nameAbbr = parcel.readString()
        produceId = parcel.readString()
        sexArea = parcel.readValue(Int::class.java.classLoader) as? Int
        shareMoney = parcel.readValue(Int::class.java.classLoader) as? Double
        showArea = parcel.readString()
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
        urgeDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        yJPrice = parcel.readValue(Int::class.java.classLoader) as? Int
        // From here on the non-null fields come back through typed reads that match the
        // writeDouble, writeInt and writeByte calls.
        num = parcel.readDouble()
        countTechMale = parcel.readInt()
        countTechFemale = parcel.readInt()
        countTechAll = parcel.readInt()
        techName = parcel.readString()
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel emits.
        checked = parcel.readByte() != 0.toByte()
        count = parcel.readDouble()
        isForce = parcel.readByte() != 0.toByte()
        // A null list written by writeTypedList comes back as null here, and an empty list comes
        // back empty.
        bindItemList = parcel.createTypedArrayList(ItemModel)
        specType = parcel.readInt()
    }

    /**
     * Nullable numbers and Booleans go through writeValue, which stores a type tag so that null
     * survives. Non-null primitives use the fixed-width writers. Inserting or reordering a line
     * here shifts every later read in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(sex)
        parcel.writeValue(category)
        parcel.writeString(techCode)
        parcel.writeInt(clockType)
        parcel.writeValue(addDuration)
        parcel.writeValue(addPrice)
        parcel.writeValue(basePoint)
        parcel.writeValue(businessPoint)
        parcel.writeValue(buyDuration)
        parcel.writeValue(buyPrice)
        parcel.writeValue(callDuration)
        parcel.writeValue(callPrice)
        parcel.writeValue(checkPoint)
        parcel.writeValue(chooseDuration)
        parcel.writeValue(choosePrice)
        parcel.writeString(itemCode)
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(itemPrice)
        parcel.writeValue(jobType)
        parcel.writeString(operator)
        parcel.writeString(optTime)
        parcel.writeString(orgId)
        parcel.writeString(personCode)
        parcel.writeString(personId)
        parcel.writeString(personName)
        parcel.writeValue(pointDuration)
        parcel.writeValue(pointPrice)
        parcel.writeString(postId)
        parcel.writeValue(state)
        parcel.writeValue(wagePoint)
        parcel.writeValue(wheelDuration)
        parcel.writeValue(wheelPrice)
        parcel.writeString(units)
        parcel.writeValue(advanceFall)
        parcel.writeString(code)
        parcel.writeValue(firstLevel)
        parcel.writeString(imgUrl)
        parcel.writeValue(isCheckSale)
        parcel.writeValue(isDisc)
        parcel.writeValue(isDownAIarm)
        parcel.writeValue(isEnabled)
        parcel.writeValue(isFavourShare)
        parcel.writeValue(isInStock)
        parcel.writeValue(isOnlyCash)
        parcel.writeValue(isPrint)
        parcel.writeValue(isQuickGood)
        parcel.writeValue(isSelf)
        parcel.writeValue(isSetMeal)
        parcel.writeValue(isShare)
        parcel.writeValue(isWheelCheck)
        parcel.writeString(itemTypeId)
        parcel.writeString(itemTypeName)
        parcel.writeString(name)
        parcel.writeString(nameAbbr)
        parcel.writeString(produceId)
        parcel.writeValue(sexArea)
        parcel.writeValue(shareMoney)
        parcel.writeString(showArea)
        parcel.writeValue(sort)
        parcel.writeValue(urgeDuration)
        parcel.writeValue(yJPrice)
        parcel.writeDouble(num)
        parcel.writeInt(countTechMale)
        parcel.writeInt(countTechFemale)
        parcel.writeInt(countTechAll)
        parcel.writeString(techName)
        // Kotlin Booleans have no direct Parcel writer in this code, so checked is stored as the
        // byte 1 or 0.
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeDouble(count)
        parcel.writeByte(if (isForce) 1 else 0)
        // Each ItemModel writes itself, which requires ItemModel to be Parcelable with a matching
        // creator.
        parcel.writeTypedList(bindItemList)
        parcel.writeInt(specType)
    }

    /**
     * Returns 0, declaring that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, and naming the
     * companion CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<PersonItem> {
        override fun createFromParcel(parcel: Parcel): PersonItem {
            return PersonItem(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<PersonItem?> {
            return arrayOfNulls(size)
        }
    }
}
