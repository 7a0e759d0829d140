/*
 * Converts a Department entity to and from the V502 TLV wire form. setByDepartment copies the
 * entity's fields into this holder and packs the READ/WRITE/DELETE permission set into a bitmask
 * byte. serializeBody then writes each field as its own tagged field, and serializeDepartment
 * wraps that body under the DEPARTMENT_TLV tag with a length filled in afterwards. On the way in,
 * deserializeDepartment checks the outer field, deserializeBody fills fields by tag, and
 * toDepartment unpacks the bitmask into a new entity. The static pair builds a fresh instance on
 * every call, so calls share no state.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * V502 格式部门
 */
public class V502Department extends E9ABMessage {
	private static final long serialVersionUID = -5061593735098849914L;
	
	private String deptId;
	private String parentDeptId;
    private String name;
    private String oid;
    private Integer order;
    /**
     * Bitmask of operation permissions: 1 is READ, 2 is WRITE and 4 is DELETE. It is null when the
     * mask was never set or received.
     */
    private Byte permission;
    private Date modifyTimestamp;
    private Date deleteContactTimestamp;
    
    public V502Department() {
        super(null);
    }
    
    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getParentDeptId() {
        return parentDeptId;
    }

    public void setParentDeptId(String parentDeptId) {
        this.parentDeptId = parentDeptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Byte getPermission() {
        return permission;
    }

    public void setPermission(Byte permission) {
        this.permission = permission;
    }

    public Date getModifyTimestamp() {
        return modifyTimestamp;
    }

    public void setModifyTimestamp(Date modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    public Date getDeleteContactTimestamp() {
        return deleteContactTimestamp;
    }

    public void setDeleteContactTimestamp(Date deleteContactTimestamp) {
        this.deleteContactTimestamp = deleteContactTimestamp;
    }

    /**
     * 将Department写入当前对象
     * @param department
     */
    public void setByDepartment(Department department) {
    	// A null department leaves every field as it was, so a reused instance keeps its old
    	// values.
    	if (department != null) {
    		this.deptId = department.getDeptId();
    		this.parentDeptId = department.getParentDeptId();
    		this.name = department.getName();
    		this.oid = department.getOid();
    		this.order = department.getOrder();
    		
    		// Starting from 0 means the byte is never null once a department is copied. For
    		// example, READ plus DELETE gives 1 | 4 = 5, and an empty permission set stays 0.
    		this.permission = 0;
    		if (department.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ))
        		this.permission = (byte) (this.permission | 1);
    		if (department.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE))
        		this.permission = (byte) (this.permission | 2);
    		if (department.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE))
        		this.permission = (byte) (this.permission | 4);
    		
    		this.modifyTimestamp = department.getModifyTimestamp();
    		this.deleteContactTimestamp = department.getDeleteContactTimestamp();
    	}
    }
    
    /**
     * 转换为Department
     * @return
     */
    public Department toDepartment() {
    	// A new entity is built on each call, and permissions are added into the set that this new
    	// Department returns from getHuabanOpPerm.
    	Department department = new Department();
    	department.setDeptId(deptId);
    	department.setParentDeptId(parentDeptId);
    	department.setName(name);
    	department.setOid(oid);
    	department.setOrder(order);
    	
    	// A null mask adds no permissions. Otherwise each bit is tested on its own, so 5 yields
    	// READ and DELETE, and bits above 4 are ignored.
    	if (permission != null) {
    		if ((permission.byteValue() & 1) == 1)
    			department.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
    		
    		if ((permission.byteValue() & 2) == 2)
    			department.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
    		
    		if ((permission.byteValue() & 4) == 4)
    			department.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
    	}
    	
    	department.setModifyTimestamp(modifyTimestamp);
    	department.setDeleteContactTimestamp(deleteContactTimestamp);
    	
    	return department;
    }
    
    /**
     * Returns null instead of bytes; the framed encoding is produced by serializeDepartment
     * through serializeBody.
     */
    @Deprecated
    @Override
    public byte[] serialize() throws E9ABException {
        return null;
    }

    /**
     * Does nothing; decoding goes through deserializeBody instead.
     */
    @Override
    @Deprecated
    public void deserialize(byte[] bytes) throws E9ABException {
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx bodyOut) throws Exception {
    	// Each field is written as its own tagged field in a fixed order, and each string is given
    	// the maximum length from LengthEnum. A null stream writes nothing.
    	if (bodyOut != null) {
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.DEPT_ID, deptId, LengthEnum.VLEN_DEPT_ID_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.PARENT_DEPT_ID, parentDeptId, LengthEnum.VLEN_PARENT_DEPT_ID_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.NAME, name, LengthEnum.VLEN_NAME_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
	        TlvFieldSerializationUtils.serializeInteger(bodyOut, TagEnum.ORDER, order);
	        TlvFieldSerializationUtils.serializeByte(bodyOut, TagEnum.PERMISSION, permission);
	
	        // Timestamps are turned into text with the inherited getDateString and written as
	        // fixed-length strings rather than variable-length ones.
	        String modifyTimestampString = getDateString(modifyTimestamp);
	        TlvFieldSerializationUtils.serializeFixedLengthString(bodyOut, TagEnum.MODIFY_TIMESTAMP, modifyTimestampString, LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
	        
	        String deleteContactTimestampString = getDateString(deleteContactTimestamp);
	        TlvFieldSerializationUtils.serializeFixedLengthString(bodyOut, TagEnum.DELETE_CONTACT_TIMESTAMP, deleteContactTimestampString, LengthEnum.VLEN_DELETE_CONTACT_TIMESTAMP.getLength());
    	}
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
    	if (in != null) {
	        // Reads tagged fields until the stream reports no bytes left. Fields are matched by
	        // tag, so their order on the wire does not matter. A repeated tag overwrites the
	        // earlier value, unknown tags are read and dropped, and absent tags leave their fields
	        // null.
	        while (in.available() > 0) {
	            TlvField<byte[]> first = TlvFieldSerializationUtils.deserialize(in);
	            if (first != null) {
	                if (TagEnum.DEPT_ID.equals(first.getTag())) {
	                    this.deptId = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.PARENT_DEPT_ID.equals(first.getTag())) {
	                	this.parentDeptId = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.NAME.equals(first.getTag())) {
	                	this.name = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.OID.equals(first.getTag())) {
	                	this.oid = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.ORDER.equals(first.getTag())) {
	                	this.order = TlvFieldSerializationUtils.deserializeInteger(first);
	                } else if (TagEnum.PERMISSION.equals(first.getTag())) {
	                	this.permission = TlvFieldSerializationUtils.deserializeByte(first);
	                } else if (TagEnum.MODIFY_TIMESTAMP.equals(first.getTag())) {
	                	this.modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(first));
	                } else if (TagEnum.DELETE_CONTACT_TIMESTAMP.equals(first.getTag())) {
	                	this.deleteContactTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(first));
	                }
	            } else {
	                // A null field ends decoding early, keeping whatever was already read.
	                break;
	            }
	        }
    	}
    }
    
    /**
     * 序列化部门
     * @param bytesOut
     * @param department
     * @return 序列化的请求总长度
     * @throws IOException
     */
    public static int serializeDepartment(ByteArrayOutputStreamEx bytesOut, Department department) throws IOException {
		// Stays 0 when either argument is null, since nothing is written then.
		int ret = 0;

		if (bytesOut != null && department != null) {
			try {
				DataOutputStream dataOut = new DataOutputStream(bytesOut);

				int tagWritePos = bytesOut.size();
		    	dataOut.writeShort(TagEnum.DEPARTMENT_TLV.getTag());
		    	// The length is not known until the body has been written, so its offset is
		    	// recorded and -1 is written as a four-byte placeholder.
		    	int lenWritePos = bytesOut.size();
		    	dataOut.writeInt(-1);
		    	int valueWritePos = bytesOut.size();

		        V502Department v502Department = new V502Department();
		        v502Department.setByDepartment(department);
		        v502Department.serializeBody(bytesOut);

				int endWritePos = bytesOut.size();
				int len = endWritePos - valueWritePos;
				// Puts the real body length at the recorded placeholder offset; for a 30-byte
				// body, len is 30.
				bytesOut.write(ByteArrayUtils.int2byteArray(len), lenWritePos);

				// The total counts the 2-byte tag and the 4-byte length as well as the body, so a
				// 30-byte body gives 36.
				ret = endWritePos - tagWritePos;
			} catch (Exception e) {
				// Any failure, including one from the body encoders, is rethrown as an IOException
				// carrying only the original message.
				throw new IOException(e.getMessage());
			}
		}

		return ret;
    }
    
    /**
     * 反序列化部门
     * @param tlvField
     * @return Department
     * @throws IOException
     */
    public static Department deserializeDepartment(TlvField<byte[]> tlvField) throws IOException {
    	try {
			Department ret = null;
			
	    	// Returns null unless the field has a non-negative length that equals the size of its
	    	// value array. For example, length 30 with a 29-byte value is rejected.
	    	if (tlvField != null
	    			&& tlvField.getLength() != null && tlvField.getLength() >= 0
	    			&& tlvField.getValue() != null && tlvField.getValue().length == tlvField.getLength()) {
	    		InputStream in = new ByteArrayInputStream(tlvField.getValue());
	    		V502Department v502Department = new V502Department();
	    		v502Department.deserializeBody(in);
	    		ret = v502Department.toDepartment();
	    	}
	    	
	    	return ret;
    	} catch (Exception e) {
    		throw new IOException(e.getMessage());
    	}
    }
}
