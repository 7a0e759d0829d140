package com.huaban.entity;

/**
 * Result codes of an organisation-data download, each a number with a description: 0 to 2 for
 * empty org, department or personal-group data, then 200, 300 and 400.
 */
public enum LoadReturnCode {
	LOAD_ORG_NOTEXIST(0,"下载组织信息为空"),
	LOAD_DEPARTMENT_NOTEXIST(1,"下载组织部门信息为空"),
	LOAD_PERSON_GROUP_NOTEXIST(2,"下载个人组信息为空"),
	LOAD_SUCCESS(200,"下载信息成功"),
	LOAD_IS_LOADING(300,"正在下载"),
	LOAD_FAILURE(400,"下载信息失败");
	
	private int code;
	private String desc;
	
	private LoadReturnCode(int code,String desc){
		this.code=code;
		this.desc=desc;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Enum constants are shared across the process, so this setter changes the value that every
	 * user of the constant sees.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
