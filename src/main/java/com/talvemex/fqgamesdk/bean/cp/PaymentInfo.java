/*
 * Carries the game's payment order as eleven strings. As a Parcelable, writeToParcel writes
 * productCode through tdAppId, and the Parcel constructor reads them back in the same order.
 */
package com.talvemex.fqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order for FqGame.pay, payPalPay and huaweiPay; cpBillNo, orderAmount and uid are required.
 * Parcelable, as the pay activities receive it as an Intent extra.
 */
public class PaymentInfo implements Parcelable {

    private String productCode;
    /**
     * The amount is kept as a string; nothing here parses or checks it.
     */
    private String orderAmount;
    private String subject;
    private String roleId;
    private String roleName;
    private String serverId;
    private String remark;
    private String cpBillNo;
    private String uid;
    private String extraInfo;
    private String tdAppId;

    public PaymentInfo() {
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch silently swaps values such as
     * orderAmount and subject.
     */
    protected PaymentInfo(Parcel in) {
        productCode = in.readString();
        orderAmount = in.readString();
        subject = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        serverId = in.readString();
        remark = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        extraInfo = in.readString();
        tdAppId = in.readString();
    }

    /**
     * Android rebuilds the order from an Intent extra through this CREATOR.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, so keep both in step when adding
        // a field.
        dest.writeString(productCode);
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(serverId);
        dest.writeString(remark);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(extraInfo);
        dest.writeString(tdAppId);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTdAppId(String tdAppId) {
        this.tdAppId = tdAppId;
    }
}
