/*
 * Defines the one-shot results the contact view model emits, each written to and read from an
 * Android Parcel by hand. Every subclass pairs writeToParcel with a CREATOR whose reads must
 * follow the same order and types, or later fields are misread. Lists and nullable objects are
 * written with a leading count or presence flag, so the reader knows how much data follows.
 * FollowFailed is a singleton, so reading it back returns the same object.
 */
package app.auth.state

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * Sealed, so every action kind is declared here; each must supply its own CREATOR to be read back
 * from a Parcel.
 */
sealed class ContactAction : Parcelable {

    class NumberSelected(val selectedNumber: String) : ContactAction() {
        /** The number to dial. */
        val number: String get() = selectedNumber

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(selectedNumber)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NumberSelected> {

                // The !! rejects a null string; writeToParcel never writes one, because
                // selectedNumber is non-null.
                override fun createFromParcel(parcel: Parcel) =
                    NumberSelected(parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<NumberSelected>(size)
            }
        }
    }

    /**
     * A list of contacts that was selected from a list, put together in one class.
     */
    class ContactListSelected(
        val selectedContacts: List<ModelUserWrapper>,
        val count: Int,
        val label: String?,
        val xitiEvent: ModelXiti?
    ) : ContactAction() {
        /** The contacts the message goes to. */
        val contacts: List<ModelUserWrapper> get() = selectedContacts

        override fun describeContents(): Int = 0

        /**
         * Layout is the contact count, each contact, count, label, and then 0 for no xitiEvent or
         * 1 followed by its data; for example, two contacts without an event write size 2, both
         * contacts, count, label and 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(selectedContacts.size)
            selectedContacts.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeInt(count)
            parcel.writeString(label)
            if (xitiEvent == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                xitiEvent.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ContactListSelected> {

                // Reads the fields back in the same order, presizing the list to the written size.
                override fun createFromParcel(parcel: Parcel): ContactListSelected {
                    val size = parcel.readInt()
                    val contacts = ArrayList<ModelUserWrapper>(size)
                    repeat(size) {
                        contacts.add(ModelUserWrapper.CREATOR.createFromParcel(parcel))
                    }
                    val count = parcel.readInt()
                    val label = parcel.readString()
                    // A flag of 0 marks an absent xitiEvent; any other value means its data
                    // follows.
                    val event = if (parcel.readInt() == 0) {
                        null
                    } else {
                        ModelXiti.CREATOR.createFromParcel(parcel)
                    }
                    return ContactListSelected(contacts, count, label, event)
                }

                override fun newArray(size: Int) = arrayOfNulls<ContactListSelected>(size)
            }
        }
    }

    class ContactSelected(val contact: ModelUserWrapper, val items: Array<String>) : ContactAction() {
        override fun describeContents(): Int = 0

        /**
         * The contact comes first and the options array second, matching createFromParcel below.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            contact.writeToParcel(parcel, flags)
            parcel.writeStringArray(items)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ContactSelected> {

                // createStringArray returns null only for an array written as null, and items is
                // non-null, so the !! holds for parcels written by this class.
                override fun createFromParcel(parcel: Parcel) =
                    ContactSelected(
                        ModelUserWrapper.CREATOR.createFromParcel(parcel),
                        parcel.createStringArray()!!
                    )

                override fun newArray(size: Int) = arrayOfNulls<ContactSelected>(size)
            }
        }
    }

    /**
     * Carries the account id of a follow or unfollow call that succeeded, parcelled as one int.
     */
    class AccountFollowed(val accountId: Int) : ContactAction() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(accountId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AccountFollowed> {

                override fun createFromParcel(parcel: Parcel) = AccountFollowed(parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<AccountFollowed>(size)
            }
        }
    }

    /**
     * Carries the owner account id once the account is ready, parcelled as one int.
     */
    class AccountReady(val accountId: Int) : ContactAction() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(accountId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AccountReady> {

                override fun createFromParcel(parcel: Parcel) = AccountReady(parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<AccountReady>(size)
            }
        }
    }

    object FollowFailed : ContactAction() {

        override fun describeContents(): Int = 0

        /**
         * Writes a placeholder int that createFromParcel reads and discards, so reads stay in step
         * with writes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FollowFailed> {

            // Returns the singleton rather than a new instance, so identity checks against
            // FollowFailed still hold after unparcelling.
            override fun createFromParcel(parcel: Parcel): FollowFailed {
                parcel.readInt()
                return FollowFailed
            }

            override fun newArray(size: Int) = arrayOfNulls<FollowFailed>(size)
        }
    }
}
