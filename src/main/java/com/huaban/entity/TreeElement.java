/*
 * Models one node of a tree view: the three-argument constructor builds a root department at level
 * 0, and the long constructor builds a node that may hang under a parent. Links run both ways, the
 * child keeping a parent reference and the parent's childList holding the child, added either by
 * the long constructor or by addChild. level is raised by attachment rather than set from depth:
 * each node attached through the long constructor raises every ancestor's level by one. Each node
 * may also carry a phone set, a gender and display flags for expansion and last position.
 */
package com.huaban.entity;

import java.util.LinkedList;
import java.util.Set;

/**
 * 树形控件的节点
 */
public class TreeElement {
	// 1---女 0--男
	public static final int FAMALE = 1;
	public static final int MALE = 0;
	public static final int DEPART = -1;
	/**
	 * The default -1 equals DEPART, so nodes from the three-argument constructor read as
	 * departments.
	 */
	private int gender = -1;
	public String headship = "";
	private String id;
	private String mapUserId;
	private String outlineName;
	private boolean hasParent;
	private boolean hasChild;
	private int level;
	private TreeElement parent;
	private LinkedList<TreeElement> childList = new LinkedList<TreeElement>();
	// 我是否是它的最后一个元素
	private boolean isLastElement = true;
	private boolean expanded = false;
	/**
	 * TlmPhoneInfo defines no equals or hashCode, so a hash-based set here tells phone objects
	 * apart by identity, not by number.
	 */
	private Set<TlmPhoneInfo> phones;
	private int grade = 0;
	
	/**
	 * hasParent and hasChild are stored as passed, and the parent's hasChild flag is not touched.
	 * Example: root R at level 0; a node A under R makes R.level 1; then B under A makes A.level 1
	 * and R.level 2.
	 */
	public TreeElement(String id, String mapuserid, String outlineName, boolean hasParent, boolean hasChild,
			TreeElement parent,boolean expanded,int gender,Set<TlmPhoneInfo> phones) {
		super();
		this.id = id;
		this.mapUserId = mapuserid;
		this.outlineName = outlineName;
		this.hasParent = hasParent;
		this.hasChild = hasChild;
		this.parent = parent;
		this.gender = gender;
		this.phones=phones;
		// With a null parent the node stays detached and no level changes.
		if(parent!=null){
			this.parent.getChildList().add(this);
			this.parent.level=this.parent.level+1;
			setParentLevel(this.parent);	
		}
		this.expanded=expanded;
	}
	public TreeElement(String id,String outlineName,boolean isLastNode){
		this.isLastElement=isLastNode;
		this.id=id;
		this.outlineName=outlineName;
		this.level=0;
		this.hasParent=false;
		this.hasChild=true; // 只要有partment，就有child
		this.parent=null;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOutlineName() {
		return outlineName;
	}
	public void setOutlineName(String outlineName) {
		this.outlineName = outlineName;
	}
	public boolean isHasParent() {
		return hasParent;
	}
	public void setHasParent(boolean hasParent) {
		this.hasParent = hasParent;
	}
	public boolean isHasChild() {
		return hasChild;
	}
	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	/**
	 * Returns the live list, so changes made by callers change the tree itself.
	 */
	public LinkedList<TreeElement> getChildList() {
		return childList;
	}

	public TreeElement getParent() {
		return parent;
	}
	public void setParent(TreeElement parent) {
		this.parent = parent;
	}
	public boolean isLastElement() {
		return isLastElement;
	}
	public void setLastElement(boolean isLastElement) {
		this.isLastElement = isLastElement;
	}
	/**
	 * Sets both links and both flags, but raises only this node's level, and only when the child's
	 * isLastElement is true, which is its default; ancestors are not walked. There is no duplicate
	 * check, so adding the same child twice lists it twice.
	 */
	public void addChild(TreeElement c){
		this.childList.add(c);
		c.hasParent=true;
		this.hasChild=true;
		c.parent=this;
		if( c.isLastElement)this.level++;
	}
	// 更新父级节点的层级关系
	public void setParentLevel(TreeElement parent){
		if(parent.parent!=null){
			parent.parent.level=parent.parent.level+1;
			setParentLevel(parent.parent);
		}
	}
	
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public Set<TlmPhoneInfo> getPhones() {
		return phones;
	}
	public void setPhones(Set<TlmPhoneInfo> phones) {
		this.phones = phones;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	/**
	 * The accessor names use getMapuserid and setMapuserid, so the bean property is mapuserid, not
	 * mapUserId.
	 */
	public String getMapuserid() {
		return mapUserId;
	}
	public void setMapuserid(String mapuserid) {
		this.mapUserId = mapuserid;
	}
		
}
