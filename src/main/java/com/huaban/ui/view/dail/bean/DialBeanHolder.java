/*
 * Wraps a DialBean with a checked flag so a list can track which rows are selected. Ordering is
 * delegated to DialBean.compareTo. Equality and hashing look only at dialBean, so two holders of
 * the same bean are equal whatever their checked state.
 */
package com.huaban.ui.view.dail.bean;

public class DialBeanHolder implements Comparable<DialBeanHolder> {
	private DialBean dialBean;
	private boolean isChecked;

	public DialBeanHolder(DialBean dialBean, boolean isChecked) {
		super();
		this.dialBean = dialBean;
		this.isChecked = isChecked;
	}
	public DialBeanHolder() {
	}
	public DialBean getDialBean() {
		return dialBean;
	}
	public void setDialBean(DialBean dialBean) {
		this.dialBean = dialBean;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	@Override
	public int compareTo(DialBeanHolder another) {
		// This holder's dialBean must be non-null, otherwise this throws NullPointerException.
		return dialBean.compareTo(another.dialBean);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dialBean == null) ? 0 : dialBean.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DialBeanHolder other = (DialBeanHolder) obj;
		if (dialBean == null) {
			if (other.dialBean != null)
				return false;
		} else if (!dialBean.equals(other.dialBean))
			return false;
		return true;
	}
}
