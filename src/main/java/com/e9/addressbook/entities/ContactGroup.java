/*
 * Contact group entity that extends Group with a group type, a sort order, a deletion flag,
 * modification and contact-deletion timestamps, a user id and a permission set. toString prints
 * only the non-null fields, including id and name inherited from Group.
 */
package com.e9.addressbook.entities;

import com.e9.addressbook.constants.E9ABContactGroupType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 联系人分组
 */
public class ContactGroup extends Group {

    private static final long serialVersionUID = 4735615705370738769L;

    private E9ABContactGroupType type;

    private Integer order;

    private Boolean deleted;

    private Date modifyTimestamp;

    /**
     * Final and created with the object, so it is never null; with no setter, callers change
     * permissions through the returned set.
     */
    @Getter
    private final Set<E9ABHuabanOpPerm> huabanOpPerm = new HashSet<E9ABHuabanOpPerm>();

    @Getter
    @Setter
    private Integer userId;

    /**
     * Kept apart from modifyTimestamp; only the Lombok accessors and toString use it here.
     */
    @Getter
    @Setter
    private Date deleteContactTimestamp;

    public E9ABContactGroupType getType() {
        return type;
    }


    public void setType(E9ABContactGroupType type) {
        this.type = type;
    }


    public Integer getOrder() {
        return order;
    }


    public void setOrder(Integer order) {
        this.order = order;
    }


    public Boolean getDeleted() {
        return deleted;
    }


    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }


    public Date getModifyTimestamp() {
        return modifyTimestamp;
    }


    public void setModifyTimestamp(Date modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    @Override
    public String toString() {
        // Same layout as Contact's toString, so a group with only the name "A" set prints
        // "ContactGroup [\nhuabanOpPerm=[], \nname=A, \n\n]", because the permission set is always
        // non-null.
        final StringBuilder builder = new StringBuilder();
        builder.append("ContactGroup [\n");
        if (type != null) builder.append("type=").append(type).append(", \n");
        if (order != null) builder.append("order=").append(order).append(", \n");
        if (userId != null) builder.append("userId=").append(userId).append(", \n");
        if (deleted != null) builder.append("deleted=").append(deleted).append(", \n");
        if (modifyTimestamp != null) builder.append("modifyTimestamp=").append(modifyTimestamp).append(", \n");
        if (huabanOpPerm != null) builder.append("huabanOpPerm=").append(huabanOpPerm).append(", \n");
        // id and name are Group fields read directly, so they must remain visible to this
        // subclass.
        if (id != null) builder.append("id=").append(id).append(", \n");
        if (name != null) builder.append("name=").append(name).append(", \n");
        // The last entry has no trailing separator, so a null deleteContactTimestamp leaves the
        // previous ", \n" before the closing bracket.
        if (deleteContactTimestamp != null) builder.append("deleteContactTimestamp=").append(deleteContactTimestamp);
        builder.append("\n]");
        return builder.toString();
    }

}
