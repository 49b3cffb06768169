/*
 * Represents one user account: a numeric pk, names, a picture URL, privacy and verification flags,
 * a phone number and a like count. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same
 * order, first through the four-argument constructor and then by direct field assignment. equals
 * and hashCode cover the same eight fields; phone_number travels through the parcel but is left
 * out of both.
 */
package tr.norbelor.trackernew.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class LoginUser implements Parcelable {
    private String full_name;
    private boolean has_anonymous_profile_picture;
    private int likeCount;
    private boolean is_private;
    private boolean is_verified;
    private String phone_number;
    private long pk;
    private String profile_pic_url;
    private String username;

    /**
     * Reads must mirror writeToParcel exactly: pk, username, full_name and profile_pic_url, then
     * likeCount, the three flags as ints and phone_number last. Adding a field means inserting it
     * at the same position in both methods.
     */
    public static final Creator<LoginUser> CREATOR = new Creator<LoginUser>() {
        public LoginUser createFromParcel(Parcel parcel) {
            LoginUser user = new LoginUser(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
            user.likeCount = parcel.readInt();
            // Booleans travel as ints, so only a 1 reads back as true; 0 or any other value gives
            // false.
            user.has_anonymous_profile_picture = parcel.readInt() == 1;
            user.is_private = parcel.readInt() == 1;
            user.is_verified = parcel.readInt() == 1;
            user.phone_number = parcel.readString();
            return user;
        }

        public LoginUser[] newArray(int size) {
            return new LoginUser[size];
        }
    };

    /**
     * Returns 0 because writeToParcel writes only primitives and strings, with no file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pk);
        dest.writeString(username);
        dest.writeString(full_name);
        dest.writeString(profile_pic_url);
        dest.writeInt(likeCount);
        dest.writeInt(has_anonymous_profile_picture ? 1 : 0);
        dest.writeInt(is_private ? 1 : 0);
        dest.writeInt(is_verified ? 1 : 0);
        dest.writeString(phone_number);
    }

    /**
     * Two users are equal only if all eight of pk, username, full_name, profile_pic_url, likeCount
     * and the three boolean flags match. Objects.equals treats two null strings as equal, and the
     * getClass check means a subclass instance never equals a LoginUser.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LoginUser user = (LoginUser) obj;
        if (has_anonymous_profile_picture != user.has_anonymous_profile_picture || pk != user.pk || is_private != user.is_private || is_verified != user.is_verified || likeCount != user.likeCount || !Objects.equals(username, user.username) || !Objects.equals(full_name, user.full_name) || !Objects.equals(profile_pic_url, user.profile_pic_url)) {
            return false;
        }
        return true;
    }



    /**
     * The remaining fields keep Java defaults here: likeCount is 0, the three flags are false and
     * phone_number is null.
     */
    public LoginUser(long pk,  String username, String full_name, String profile_pic_url) {
        this.username = username;
        this.full_name = full_name;
        this.profile_pic_url = profile_pic_url;
        this.pk = pk;
    }


    public String getFull_name() {
        return this.full_name;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public long getPk() {
        return this.pk;
    }

    public String getProfile_pic_url() {
        return this.profile_pic_url;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Hashes the same eight fields that equals compares, so equal users give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(username, full_name, has_anonymous_profile_picture, profile_pic_url, pk, is_private, is_verified, likeCount);
    }

    public boolean isHas_anonymous_profile_picture() {
        return this.has_anonymous_profile_picture;
    }

    public boolean isIs_private() {
        return this.is_private;
    }

    public boolean isIs_verified() {
        return this.is_verified;
    }


    /**
     * Returns the same value as isIs_private.
     */
    public boolean is_private() {
        return is_private;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setHas_anonymous_profile_picture(boolean has_anonymous_profile_picture) {
        this.has_anonymous_profile_picture = has_anonymous_profile_picture;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public void setIs_verified(boolean is_verified) {
        this.is_verified = is_verified;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String toString() {
        return "LoginUser{username='" + this.username + '\'' + ", full_name='" + this.full_name + '\'' + ", has_anonymous_profile_picture=" + this.has_anonymous_profile_picture + ", profile_pic_url='" + this.profile_pic_url + '\'' + ", pk=" + this.pk + ", is_private=" + this.is_private + ", is_verified=" + this.is_verified + ", likeCount=" + this.likeCount + '}';
    }
}
