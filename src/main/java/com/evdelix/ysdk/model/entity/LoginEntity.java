/*
 * Carries one login result as six fields with getters and setters, and can be flattened into an
 * Android Parcel and rebuilt from it. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Both must
 * change together whenever a field is added, removed or moved.
 */
package com.evdelix.ysdk.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 登录实体类
 */
public class LoginEntity implements Parcelable {
    private String authorize_code;
    private String union_user_account;

    private boolean is_new_user;
    private String uid;
    private String union_password;
    private String open_id;

    /**
     * Leaves every string null and the flag false until the setters fill them.
     */
    public LoginEntity() {

    }

    protected LoginEntity(Parcel in) {
        authorize_code = in.readString();
        union_user_account = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        is_new_user = in.readByte() != 0;
        uid = in.readString();
        union_password = in.readString();
        open_id = in.readString();
    }

    /**
     * Android finds this field by name to recreate instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<LoginEntity> CREATOR = new Creator<LoginEntity>() {
        @Override
        public LoginEntity createFromParcel(Parcel in) {
            return new LoginEntity(in);
        }

        @Override
        public LoginEntity[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new LoginEntity[size];
        }
    };

    public String getAuthorize_code() {
        return authorize_code;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public boolean is_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnion_password() {
        return union_password;
    }

    public void setUnion_password(String union_password) {
        this.union_password = union_password;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    @Override
    public String toString() {
        // Prints only the authorize code and the account; the other four fields are left out of
        // the text.
        return "LoginEntity{" +
                "authorize_code='" + authorize_code + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorize_code);
        dest.writeString(union_user_account);
        dest.writeByte((byte) (is_new_user ? 1 : 0));
        dest.writeString(uid);
        dest.writeString(union_password);
        dest.writeString(open_id);
    }
}
